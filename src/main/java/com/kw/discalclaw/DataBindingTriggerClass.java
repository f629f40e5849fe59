/*
 * Empty public class with no fields or methods, carrying no behaviour.
 */
package com.kw.discalclaw;

public class DataBindingTriggerClass {
}
