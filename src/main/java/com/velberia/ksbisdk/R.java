package com.velberia.ksbisdk;

public final class R {
    private R() {}

    public static final class string
    {
        public static final int app_name=2131492902;

        private string() {}
    }

}
