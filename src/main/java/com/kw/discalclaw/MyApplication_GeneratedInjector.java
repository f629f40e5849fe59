/*
 * Declares one method accepting a MyApplication, with no return value.
 */
package com.kw.discalclaw;

public interface MyApplication_GeneratedInjector {
    void injectMyApplication(MyApplication myApplication);
}
