/*
 * Holds binding id constants; the only one, _all, is 0.
 */
package com.kw.discalclaw;

public class BR {
    public static final int _all = 0;
}
