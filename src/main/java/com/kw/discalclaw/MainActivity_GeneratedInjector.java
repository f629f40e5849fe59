/*
 * Declares one method accepting a MainActivity, with no return value.
 */
package com.kw.discalclaw;

public interface MainActivity_GeneratedInjector {
    void injectMainActivity(MainActivity mainActivity);
}
