package com.obnevio.damka.kmp;

public final class R {
    private R() {}

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131230720;
    }

    public static final class style {
        private style() {}

        public static int AppTheme = 2131361792;
    }
}
