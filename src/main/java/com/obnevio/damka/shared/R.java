package com.obnevio.damka.shared;

public final class R {
    private R() {}
}
