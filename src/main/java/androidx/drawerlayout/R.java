package androidx.drawerlayout;

public final class R {

    public static final class attr {
        public static final int drawerLayoutStyle = 2130968873;
        public static final int elevation = 2130968880;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int def_drawer_elevation = 2131165282;

        private dimen() {
        }
    }

    public static final class styleable {
        public static final int[] DrawerLayout;
        public static final int DrawerLayout_elevation = 0;

        static {
            DrawerLayout = new int[]{R.attr.elevation};
        }

        private styleable() {
        }
    }

    private R() {
    }
}
