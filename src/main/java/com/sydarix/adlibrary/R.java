package com.sydarix.adlibrary;

public final class R {
    private R() {}

    public static final class xml {
        public static final int gdt_file_path = 2131886082;

        private xml() {}
    }

    public static final class style {
        public static final int BaseUnityTheme = 2131755171;
        public static final int DialogAnimationRight = 2131755172;
        public static final int DialogAnimationUp = 2131755173;
        public static final int DialogFullScreen = 2131755174;
        public static final int UnityThemeSelector = 2131755300;
        public static final int UnityThemeSelector_Translucent = 2131755301;

        private style() {}
    }
    public static final class string {
        public static final int app_name = 2131689500;
        public static final int game_view_content_description = 2131689537;

        private string() {}
    }
    public static final class layout {
        public static final int activity_splash = 2131492892;
        public static final int activity_unified_banner = 2131492893;


        private layout() {}
    }

    public static final class integer {
        public static final int min_screen_width_bucket = 2131361797;

        private integer() {}
    }
    public static final class id {
        public static final int bannerContainer = 2131296348;
        public static final int buttonContainer = 2131296369;
        public static final int cbRefreshInterval = 2131296380;
        public static final int closeBanner = 2131296389;
        public static final int etRefreshInterval = 2131296533;
        public static final int id_spinner = 2131296559;
        public static final int isAdValid = 2131296564;
        public static final int posId = 2131297156;
        public static final int posIdContainer = 2131297157;
        public static final int refreshBanner = 2131297173;
        public static final int refreshIntervalContainer = 2131297174;
        public static final int request_token = 2131297179;
        public static final int splash_container = 2131297259;
        public static final int splash_container_half_size = 2131297260;
        public static final int splash_half_size_image = 2131297261;
        public static final int splash_half_size_layout = 2131297262;
        public static final int unitySurfaceView = 2131297353;



        private id() {}
    }

    public static final class drawable {
        public static final int gdt_ic_back = 2131230895;
        public static final int gdt_ic_browse = 2131230896;
        public static final int gdt_ic_download = 2131230897;
        public static final int gdt_ic_enter_fullscreen = 2131230898;
        public static final int gdt_ic_exit_fullscreen = 2131230899;
        public static final int gdt_ic_express_back_to_port = 2131230900;
        public static final int gdt_ic_express_close = 2131230901;
        public static final int gdt_ic_express_enter_fullscreen = 2131230902;
        public static final int gdt_ic_express_pause = 2131230903;
        public static final int gdt_ic_express_play = 2131230904;
        public static final int gdt_ic_express_volume_off = 2131230905;
        public static final int gdt_ic_express_volume_on = 2131230906;
        public static final int gdt_ic_gesture_arrow_down = 2131230907;
        public static final int gdt_ic_gesture_arrow_right = 2131230908;
        public static final int gdt_ic_gesture_hand = 2131230909;
        public static final int gdt_ic_native_back = 2131230910;
        public static final int gdt_ic_native_download = 2131230911;
        public static final int gdt_ic_native_volume_off = 2131230912;
        public static final int gdt_ic_native_volume_on = 2131230913;
        public static final int gdt_ic_pause = 2131230914;
        public static final int gdt_ic_play = 2131230915;
        public static final int gdt_ic_progress_thumb_normal = 2131230916;
        public static final int gdt_ic_replay = 2131230917;
        public static final int gdt_ic_seekbar_background = 2131230918;
        public static final int gdt_ic_seekbar_progress = 2131230919;
        public static final int gdt_ic_video_detail_close = 2131230920;
        public static final int gdt_ic_volume_off = 2131230921;
        public static final int gdt_ic_volume_on = 2131230922;

        private drawable() {}
    }

    public static final class color {
        public static final int tt_draw_btn_back = 2131099871;

        private color() {}
    }

    public static final class array {
        public static final int unified_banner = 2130903041;
        public static final int unified_banner_value = 2130903042;

        private array() {}
    }

    public static final class anim {
        public static final int slide_right_in = 2130772001;
        public static final int slide_up = 2130772002;

        private anim() {}
    }
}
