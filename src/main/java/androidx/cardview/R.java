package androidx.cardview;

public final class R {

    public static final class style {

        public static final int CardView = 2131886332;

        public static final int CardView_Dark = 2131886333;

        public static final int CardView_Light = 2131886334;

        public static final int Base_CardView = 2131886117;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] CardView = new int[]{16843071, 16843072, 2130968695, 2130968696, 2130968697, 2130968699, 2130968700, 2130968701, 2130968781, 2130968782, 2130968783, 2130968784, 2130968785};

        public static final int CardView_android_minWidth = 0x00000000;
        public static final int CardView_android_minHeight = 0x00000001;
        public static final int CardView_cardBackgroundColor = 0x00000002;
        public static final int CardView_cardCornerRadius = 0x00000003;
        public static final int CardView_cardElevation = 0x00000004;
        public static final int CardView_cardMaxElevation = 0x00000005;
        public static final int CardView_cardPreventCornerOverlap = 0x00000006;
        public static final int CardView_cardUseCompatPadding = 0x00000007;
        public static final int CardView_contentPadding = 0x00000008;
        public static final int CardView_contentPaddingLeft = 0x0000000A;
        public static final int CardView_contentPaddingRight = 0x0000000B;
        public static final int CardView_contentPaddingTop = 0x0000000C;
        public static final int CardView_contentPaddingBottom = 0x00000009;

        private styleable() {
        }
    }

    public static final class color {

        public static final int cardview_dark_background = 2131099690;

        public static final int cardview_light_background = 2131099691;

        public static final int cardview_shadow_end_color = 2131099692;

        public static final int cardview_shadow_start_color = 2131099693;

        private color() {
        }
    }

    public static final class dimen {

        public static final int cardview_compat_inset_shadow = 2131165271;

        public static final int cardview_default_elevation = 2131165272;

        public static final int cardview_default_radius = 2131165273;

        private dimen() {
        }
    }

    public static final class attr {

        public static final int cardBackgroundColor = 2130968695;

        public static final int cardCornerRadius = 2130968696;

        public static final int cardElevation = 2130968697;

        public static final int cardMaxElevation = 2130968699;

        public static final int cardPreventCornerOverlap = 2130968700;

        public static final int cardUseCompatPadding = 2130968701;

        public static final int cardViewStyle = 2130968702;

        public static final int contentPadding = 2130968781;

        public static final int contentPaddingLeft = 2130968783;

        public static final int contentPaddingRight = 2130968784;

        public static final int contentPaddingTop = 2130968785;

        public static final int contentPaddingBottom = 2130968782;

        private attr() {
        }
    }

    private R() {
    }
}
