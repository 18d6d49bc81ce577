package com.welretia.sdk.channel.oppo;

public final class R {
    private R() {

    }

    public static final class anim {
        private anim() {
        }

        public static final int img_spin = 0x7f010000;
    }
    public static final class drawable {
        private drawable() {
        }

        public static final int black_dialog_shape = 0x7f020000;
        public static final int img_loading = 0x7f020002;
    }
    public static final class id {
        private id() {
        }

        public static final int loading_img = 0x7f030000;
        public static final int text_tips_tv = 0x7f030001;
    }
    public static final class layout {
        private layout() {
        }

        public static final int loading_dialog = 0x7f040000;
    }
    public static final class style {
        private style() {
        }

        public static final int AppBaseTheme = 0x7f050000;
        public static final int AppTheme = 0x7f050001;

        public static final int Theme_Dialog_Custom = 0x7f050002;
        public static final int loadingDialogStyle = 0x7f050003;
    }
    public static final class xml {
        private xml() {
        }

        public static final int file_paths = 0x7f060000;
        public static final int provider_paths = 0x7f060001;
    }
}
