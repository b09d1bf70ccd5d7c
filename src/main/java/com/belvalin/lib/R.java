package com.belvalin.lib;

public final class R {
    private R() {
    }
}
