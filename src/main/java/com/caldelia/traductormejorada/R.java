package com.caldelia.traductormejorada;

public final class R {
    private R() {}

    public static final class color {
        public static int ic_launcher_background = 0x7f060041;
        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher_foreground = 0x7f080076;
        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0d0000;
        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f0f001e;
        private string() {}
    }

    public static final class style {
        public static int Theme_TraductorMejorada = 0x7f100119;
        private style() {}
    }
}
