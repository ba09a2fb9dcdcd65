package com.linecorp.trident.android.analytics.binding;

public final class R {
    private R(){}

    public static final class style {
        private style(){}

        public static final int AppBaseTheme=0x7f0a0346;

        public static final int AppTheme=0x7f0a0347;
    }

    public static final class string {
        private string(){}

        public static final int auth_line_button_cancel=0x7f0901f7;

        public static final int auth_line_button_close=0x7f0901f8;

        public static final int auth_line_button_ok=0x7f0901f9;

        public static final int auth_line_game_terms_allow=0x7f0901fa;

        public static final int auth_line_game_terms_cancel=0x7f0901fb;

        public static final int auth_line_game_terms_loading=0x7f0901fc;

        public static final int auth_line_game_terms_reload=0x7f0901fd;

        public static final int auth_line_game_terms_timeout=0x7f0901fe;

        public static final int auth_line_game_terms_title=0x7f0901ff;
    }

    public static final class layout {
        private layout(){}

        public static final int line_game_kr_terms=0x7f0700eb;

        public static final int line_game_terms=0x7f0700ec;
    }

    public static final class id {
        private id(){}

        public static final int auth_line_game_terms_bottom=0x7f06030a;

        public static final int auth_line_game_terms_content=0x7f06030b;

        public static final int auth_line_game_terms_progressbar=0x7f06030c;

        public static final int auth_line_game_terms_topbar=0x7f06030d;

        public static final int auth_line_game_terms_webview=0x7f06030e;

        public static final int termAgree=0x7f060332;

        public static final int termDisagree=0x7f060333;
    }

    public static final class drawable {
        private drawable(){}

        public static final int auth_line_guest_play_terms_bottom_line=0x7f050329;

        public static final int auth_line_guest_play_terms_button_allow=0x7f05032a;

        public static final int auth_line_guest_play_terms_button_cancel=0x7f05032b;

        public static final int auth_line_guest_play_terms_navbar_bg=0x7f05032c;

        public static final int auth_line_welcome_bg_land=0x7f050317;

        public static final int auth_line_welcome_bg_port=0x7f050318;

        public static final int ic_launcher=0x7f0502ad;

        public static final int ic_stat=0x7f05031e;

        public static final int lead_line_btn_small_normal=0x7f050330;

        public static final int lead_line_btn_small_pressed=0x7f050331;

        public static final int li_login_img=0x7f05031f;

        public static final int li_login_img_w=0x7f050320;

        public static final int login_btn_guest=0x7f050335;

        public static final int login_btn_icon_line=0x7f050336;

        public static final int login_btn_login_line_01g=0x7f050337;

        public static final int trident_close=0x7f050325;
    }

    public static final class dimen {
        private dimen(){}

        public static final int activity_horizontal_margin=0x7f040305;

        public static final int activity_vertical_margin=0x7f040306;
    }

    public static final class color {
        private color(){}

        public static final int auth_line_game_terms_allow_button_text_shadow=0x7f030166;

        public static final int auth_line_game_terms_bottom=0x7f030167;

        public static final int auth_line_game_terms_button_text=0x7f030168;

        public static final int auth_line_game_terms_cancel_button_text_shadow=0x7f030169;

        public static final int auth_line_game_terms_topbar_text=0x7f03016a;

        public static final int auth_line_game_welcome_background_land=0x7f03016b;

        public static final int auth_line_game_welcome_background_port=0x7f03016c;

        public static final int auth_line_game_welcome_guest_connect_button_shadow=0x7f03016d;

        public static final int auth_line_game_welcome_guest_connect_button_text=0x7f03016e;

        public static final int auth_line_game_welcome_line_connect_button_shadow=0x7f03016f;

        public static final int auth_line_game_welcome_line_connect_button_text=0x7f030170;

        public static final int auth_line_lead_message_1=0x7f030171;

        public static final int auth_line_lead_message_2=0x7f030172;

        public static final int black=0x7f030174;

        public static final int gray=0x7f030176;

        public static final int white=0x7f03018d;
    }
}
