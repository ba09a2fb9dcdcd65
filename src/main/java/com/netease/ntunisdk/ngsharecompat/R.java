package com.netease.ntunisdk.ngsharecompat;

public final class R {
    public static final class bool {
        public static final int unisdk__config_landscape = 2130837510;
        public static final int unisdk_common_isTablet = 2130837504;
    }

    public static final class color {
        public static final int unisdk__anti_addiction_font_13 = 2130903335;
        public static final int unisdk__anti_addiction_font_15 = 2130903336;
        public static final int unisdk__font_h15 = 2130903337;
        public static final int unisdk__font_h15_pressed = 2130903338;
        public static final int unisdk__font_h16 = 2130903339;
        public static final int unisdk__transparent = 2130903340;
        public static final int unisdk_alert_dialog__selector_font_h15 = 2130903341;
    }

    public static final class dimen {
        public static final int unisdk__anti_addiction_dialog_width = 2130969205;
        public static final int unisdk__anti_addiction_font_13 = 2130969206;
        public static final int unisdk__anti_addiction_font_15 = 2130969207;
        public static final int unisdk__btn_02_height = 2130969208;
        public static final int unisdk__btn_02_width = 2130969209;
        public static final int unisdk__dialog_content_max_height = 2130969210;
        public static final int unisdk__font_h15 = 2130969211;
        public static final int unisdk__font_h16 = 2130969212;
        public static final int unisdk__shadow_btn_02_landscape_height = 2130969213;
        public static final int unisdk__space_10 = 2130969214;
        public static final int unisdk__space_15 = 2130969215;
        public static final int unisdk__space_20 = 2130969216;
        public static final int unisdk__space_5 = 2130969217;
        public static final int unisdk__space_53 = 2130969218;
        public static final int unisdk__space_6 = 2130969219;
        public static final int unisdk__space_9 = 2130969220;
        public static final int unisdk__window_inner_02_height = 2130969221;
        public static final int unisdk__window_inner_02_width = 2130969222;
    }

    public static final class drawable {
        public static final int unisdk_alert_dialog__img_bg = 2131034358;
        public static final int unisdk_alert_dialog__negative_btn = 2131034301;
        public static final int unisdk_alert_dialog__negative_btn_normal = 2131034359;
        public static final int unisdk_alert_dialog__negative_btn_pressed = 2131034360;
        public static final int unisdk_alert_dialog__positive_btn = 2131034302;
        public static final int unisdk_alert_dialog__positive_btn_normal = 2131034361;
        public static final int unisdk_alert_dialog__positive_btn_pressed = 2131034362;
        public static final int unisdk_webview_close = 2131034135;
        public static final int unishare_compat_floating_circle = 2131034796;
    }

    public static final class id {
        public static final int progressBar1 = 2131099662;
        public static final int unisdk__alert_btn_divider = 2131100283;
        public static final int unisdk__alert_dialog_footer = 2131100284;
        public static final int unisdk__alert_dialog_selector = 2131100285;
        public static final int unisdk__alert_message = 2131100286;
        public static final int unisdk__alert_negative = 2131100287;
        public static final int unisdk__alert_positive = 2131100288;
        public static final int unisdk__alert_title = 2131100289;
    }

    public static final class layout {
        public static final int unisdk_alert_dialog_view = 2131165374;
        public static final int unisdk_webview_progressdialog = 2131165186;
    }

    public static final class string {
        public static final int unisdk_alert_dialog_info = 2131296655;
        public static final int unisdk_alert_dialog_positive = 2131296656;
        public static final int unisdk_alert_dialog_tips = 2131296657;
        public static final int unishare_compat_float_again_to_back = 2131296733;
        public static final int unishare_compat_float_agree = 2131296734;
        public static final int unishare_compat_float_message = 2131296735;
        public static final int unishare_compat_float_reject = 2131296736;
        public static final int unishare_compat_noapp_btn_download = 2131296737;
        public static final int unishare_compat_noapp_message = 2131296738;
        public static final int unishare_compat_noapp_title = 2131296739;
    }

    public static final class style {
        public static final int NeteaseUniSDK = 2131362537;
        public static final int NeteaseUniSDK_AlertDialog = 2131362550;
        public static final int NeteaseUniSDK_AntiAddiction = 2131362538;
        public static final int NeteaseUniSDK_AntiAddiction_FontTheme = 2131362539;
        public static final int NeteaseUniSDK_AntiAddiction_FontTheme_H13 = 2131362540;
        public static final int NeteaseUniSDK_AntiAddiction_FontTheme_H15 = 2131362541;
        public static final int NeteaseUniSDK_FontTheme = 2131362542;
        public static final int NeteaseUniSDK_FontTheme_H15 = 2131362543;
        public static final int NeteaseUniSDK_FontTheme_H16 = 2131362544;
        public static final int NeteaseUniSDK_Shadow = 2131362545;
        public static final int NeteaseUniSDK_Shadow_02 = 2131362546;
        public static final int NeteaseUniSDK_Window = 2131362547;
        public static final int NeteaseUniSDK_Window_02 = 2131362548;
        public static final int NeteaseUniSDK_Window_02_Dialog = 2131362549;
        public static final int unisdk_webview_dialog = 2131361798;
    }

    public static final class xml {
        public static final int sharecompat_file_paths = 2131820553;
    }
}
