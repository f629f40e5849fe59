/*
 * Empty final class with no fields, methods or declared constructors.
 */
package com.kw.discalclaw;

public final class MyApplication_ComponentTreeDeps {
}
