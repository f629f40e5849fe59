package com.kw.bluetooth;

public final class R {

    private R() {
    }
}
