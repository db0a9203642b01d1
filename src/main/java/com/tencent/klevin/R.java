package com.tencent.klevin;

public final class R {
    private R() {
    } //prevents instantiation

    public static final class xml {
        private xml() {
        }

        public static final int klevin_provider_paths = 2131886083;
    }

    public static final class style {
        private style() {
        }

        public static final int klevin_anim_fade = 2131755384;
        public static final int klevin_interstitialStyle = 2131755385;
        public static final int klevin_noactionbar_style = 2131755386;
    }

    public static final class string {
        private string() {
        }

        public static final int klevin_ad_sign = 2131689545;
        public static final int klevin_apk_install_receiver_info = 2131689546;
        public static final int klevin_apknotification_delete_task = 2131689547;
        public static final int klevin_apknotification_download_complete = 2131689548;
        public static final int klevin_apknotification_progress_info = 2131689549;
        public static final int klevin_apknotification_receiver_pause_info = 2131689550;
        public static final int klevin_apknotification_receiver_restart_info = 2131689551;
        public static final int klevin_begin_download_task = 2131689552;
        public static final int klevin_download = 2131689553;
        public static final int klevin_download_complete = 2131689554;
        public static final int klevin_download_init_complete_not_delete_taskname = 2131689555;
        public static final int klevin_download_init_complete_taskname = 2131689556;
        public static final int klevin_download_notification_message = 2131689557;
        public static final int klevin_download_notification_title_prefix = 2131689558;
        public static final int klevin_download_now = 2131689559;
        public static final int klevin_init_apknotification = 2131689560;
        public static final int klevin_init_rewardpage_apk_installed = 2131689561;
        public static final int klevin_init_rewardpage_task_complete = 2131689562;
        public static final int klevin_notification_message = 2131689563;
        public static final int klevin_notification_pause_message = 2131689564;
        public static final int klevin_rewardpage_task_complete = 2131689565;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int klevin_close_icon = 2131558401;
        public static final int klevin_filling = 2131558402;
        public static final int klevin_icon_right_arrow = 2131558403;
        public static final int klevin_interstitial_close = 2131558404;
        public static final int klevin_interstitial_sign = 2131558405;
        public static final int klevin_logo = 2131558406;
        public static final int klevin_mute = 2131558407;
        public static final int klevin_notification_pause_icon = 2131558408;
        public static final int klevin_notification_restart_icon = 2131558409;
        public static final int klevin_notification_small_icon = 2131558410;
        public static final int klevin_reward_close = 2131558411;
        public static final int klevin_splash_sign = 2131558412;
        public static final int klevin_video_pause = 2131558413;
        public static final int klevin_video_resume = 2131558414;
    }

    public static final class layout {
        private layout() {
        }

        public static final int klevin_activity_ad_interstitial = 2131492924;
        public static final int klevin_activity_ad_reward = 2131492925;
        public static final int klevin_activity_ad_splash = 2131492926;
        public static final int klevin_activity_alertdialog = 2131492927;
        public static final int klevin_ad_reward_endcard = 2131492928;
        public static final int klevin_dialog_bottom_ad = 2131492929;
        public static final int klevin_dialog_confim = 2131492930;
        public static final int klevin_download_notification = 2131492931;
        public static final int klevin_download_notification_v2 = 2131492932;
        public static final int klevin_second_confirm_content = 2131492933;
    }

    public static final class id {
        private id() {
        }

        public static final int btn_close = 2131296362;
        public static final int btn_negative = 2131296366;
        public static final int btn_positive = 2131296367;
        public static final int btn_single = 2131296368;
        public static final int fl_dialog_content = 2131296540;
        public static final int fl_prgress = 2131296541;
        public static final int klevin_ad_iv_close = 2131296579;
        public static final int klevin_bar_loading = 2131296580;
        public static final int klevin_btn_download = 2131296581;
        public static final int klevin_close_button = 2131296582;
        public static final int klevin_close_message = 2131296583;
        public static final int klevin_close_negativeButton = 2131296584;
        public static final int klevin_close_positiveButton = 2131296585;
        public static final int klevin_close_title = 2131296586;
        public static final int klevin_dialog_content = 2131296587;
        public static final int klevin_iv_ad_logo = 2131296588;
        public static final int klevin_iv_back = 2131296589;
        public static final int klevin_iv_close = 2131296590;
        public static final int klevin_iv_image_ad = 2131296591;
        public static final int klevin_iv_image_bg = 2131296592;
        public static final int klevin_iv_interstitial = 2131296593;
        public static final int klevin_iv_sound = 2131296594;
        public static final int klevin_ll_compliance = 2131296595;
        public static final int klevin_ll_text_content = 2131296596;
        public static final int klevin_ll_toolbar = 2131296597;
        public static final int klevin_notify_icon = 2131296598;
        public static final int klevin_notify_message = 2131296599;
        public static final int klevin_notify_pause_restart = 2131296600;
        public static final int klevin_notify_title = 2131296601;
        public static final int klevin_reward_endcard_appdesc = 2131296602;
        public static final int klevin_reward_endcard_appicon = 2131296603;
        public static final int klevin_reward_endcard_appname = 2131296604;
        public static final int klevin_reward_endcard_download_btn = 2131296605;
        public static final int klevin_reward_endcard_logo = 2131296606;
        public static final int klevin_reward_endcard_root = 2131296607;
        public static final int klevin_rl_reward_ad_root = 2131296608;
        public static final int klevin_single_button = 2131296609;
        public static final int klevin_tv_ad_description = 2131296610;
        public static final int klevin_tv_ad_title = 2131296611;
        public static final int klevin_tv_compliance = 2131296612;
        public static final int klevin_tv_countdown = 2131296613;
        public static final int klevin_tv_sign = 2131296614;
        public static final int klevin_tv_tip = 2131296615;
        public static final int klevin_tv_title = 2131296616;
        public static final int klevin_vv_video_container = 2131296617;
        public static final int klevin_vv_videoview_container = 2131296618;
        public static final int klevin_webView = 2131296619;
        public static final int notify_download_progress = 2131297145;
        public static final int rl_title_content = 2131297185;
        public static final int tv_app_developer = 2131297324;
        public static final int tv_app_name = 2131297325;
        public static final int tv_app_updatetime = 2131297327;
        public static final int tv_app_version = 2131297328;
        public static final int tv_message = 2131297336;
        public static final int tv_permission_desc = 2131297337;
        public static final int tv_privacy_policy = 2131297340;
        public static final int tv_task_begin_time = 2131297342;
        public static final int tv_title = 2131297343;
        public static final int tv_wifi_tips = 2131297344;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int klevin_adlogo_bg = 2131230925;
        public static final int klevin_back = 2131230926;
        public static final int klevin_dialog_bg = 2131230927;
        public static final int klevin_dialog_bottom_bg = 2131230928;
        public static final int klevin_dialog_negative = 2131230929;
        public static final int klevin_dialog_positive = 2131230930;
        public static final int klevin_download_bg = 2131230931;
        public static final int klevin_notification_progress = 2131230932;
        public static final int klevin_reward_progress = 2131230933;
        public static final int klevin_reward_progress_content = 2131230934;
        public static final int klevin_rewardad_skip_bg = 2131230935;
        public static final int klevin_skip_bg = 2131230936;
        public static final int klevin_splashad_close = 2131230937;
        public static final int klevin_splashad_compliance_button_bg = 2131230938;
    }

    public static final class color {
        private color() {
        }

        public static final int klevin_native_video_progress_background_color = 2131099721;
        public static final int klevin_native_video_progress_foreground_color = 2131099722;
        public static final int klevin_notification_download_progress_background_color = 2131099723;
        public static final int klevin_notification_download_progress_color = 2131099724;
        public static final int klevin_reward_downloading_progressbar_content_color = 2131099725;
        public static final int klevin_reward_downloading_progressbar_default_content_color = 2131099726;
        public static final int klevin_reward_install_progressbar_content_color = 2131099727;
        public static final int klevin_second_confirm_content_explain_color = 2131099728;
        public static final int klevin_second_confirm_content_key_color = 2131099729;
        public static final int klevin_second_confirm_content_line_color = 2131099730;
        public static final int klevin_second_confirm_content_value_color = 2131099731;
    }

    public static final class anim {
        private anim() {
        }

        public static final int klevin_anim_fade_in = 2130771993;
        public static final int klevin_anim_fade_out = 2130771994;
    }
}
