package cn.sylarex.android.grid;

public final class R {

    private R() {
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int colorAccent = 2131034172;
        public static final int colorPrimary = 2131034174;
        public static final int colorSecondary = 2131034176;
        public static final int color_bottom_navigation_text = 2131034177;
        public static final int divider = 2131034242;
        public static final int edit_text_hint = 2131034243;
        public static final int teal_200 = 2131034791;
        public static final int teal_700 = 2131034792;
        public static final int white = 2131034836;

        private color() {
        }
    }

    public static final class dimen {
        public static final int design_bottom_navigation_margin = 2131099754;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_login_top = 2131165273;
        public static final int divider_vertical_1px = 2131165300;
        public static final int ic_action_bar_back = 2131165303;
        public static final int ic_launcher_background = 2131165309;
        public static final int ic_launcher_foreground = 2131165310;
        public static final int ic_main_tab_home = 2131165314;
        public static final int ic_main_tab_mg = 2131165315;
        public static final int ic_main_tab_user = 2131165316;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btnActionBarBack = 2131230836;
        public static final int btnForgetPwd = 2131230838;
        public static final int btnLogin = 2131230839;
        public static final int btnScan = 2131230841;
        public static final int btnSmsCode = 2131230842;
        public static final int btnSubmit = 2131230843;
        public static final int container = 2131230882;
        public static final int etCode = 2131230943;
        public static final int etIdNum = 2131230944;
        public static final int etName = 2131230945;
        public static final int etPassword = 2131230946;
        public static final int etPhone = 2131230947;
        public static final int etSmsCode = 2131230948;
        public static final int ivBgTop = 2131231014;
        public static final int ivCode = 2131231015;
        public static final int ivTorch = 2131231021;
        public static final int layoutActionBar = 2131231031;
        public static final int layoutLogo = 2131231032;
        public static final int layuoutSmsCode = 2131231036;
        public static final int navView = 2131231111;
        public static final int navigation_home = 2131231119;
        public static final int navigation_statistics = 2131231120;
        public static final int navigation_user = 2131231121;
        public static final int space = 2131231236;
        public static final int surfaceView = 2131231267;
        public static final int tvActionBarTitle = 2131231329;
        public static final int viewfinderView = 2131231371;
        public static final int vpContent = 2131231374;
        public static final int webView = 2131231375;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_login = 2131427356;
        public static final int activity_main = 2131427357;
        public static final int activity_qrcode_scan = 2131427358;
        public static final int activity_reset_password = 2131427359;
        public static final int activity_splash = 2131427360;
        public static final int activity_web_view = 2131427361;
        public static final int frag_main = 2131427379;
        public static final int layout_action_bar = 2131427389;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int app_logo = 2131558400;
        public static final int bg_main_top = 2131558401;
        public static final int ic_logo_350582 = 2131558404;
        public static final int tab_icon_home_norl = 2131558411;
        public static final int tab_icon_home_sel = 2131558412;
        public static final int tab_icon_msg_norl = 2131558413;
        public static final int tab_icon_msg_sel = 2131558414;
        public static final int tab_icon_my_nor = 2131558415;
        public static final int tab_icon_my_sel = 2131558416;

        private mipmap() {
        }
    }

    public static final class menu {
        public static final int menu_main_nav = 2131492864;

        private menu() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755036;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131820555;
        public static final int AppTheme = 2131820556;
        public static final int AppTheme_TranslucentStatus = 2131820557;
        public static final int BottomNavigationTextActive = 2131820820;
        public static final int BottomNavigationTextInactive = 2131820821;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2131951616;
        public static final int data_extraction_rules = 2131951617;

        private xml() {
        }
    }
}
