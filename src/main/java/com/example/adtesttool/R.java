package com.example.adtesttool;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int ttt_ad_cover_btn_begin_bg=0x7f0802b4;
        public static final int ttt_ad_load_bg_selector=0x7f0802b5;
        public static final int ttt_ad_load_btn_bg_shape=0x7f0802b6;
        public static final int ttt_ad_load_fail_bg_shape=0x7f0802b7;
        public static final int ttt_ad_load_success_bg_shape=0x7f0802b8;
        public static final int ttt_ad_unload_bg_shape=0x7f0802b9;
        public static final int ttt_alert_selector=0x7f0802ba;
        public static final int ttt_arrow_selector=0x7f0802bb;
        public static final int ttt_btn_bg_blue=0x7f0802bc;
        public static final int ttt_btn_bg_creative=0x7f0802bd;
        public static final int ttt_btn_bg_red=0x7f0802be;
        public static final int ttt_card_bg=0x7f0802bf;
        public static final int ttt_dialog_bg_shape=0x7f0802c0;
        public static final int ttt_dislike_icon=0x7f0802c1;
        public static final int ttt_mediation_card_bg=0x7f0802c2;
        public static final int ttt_mute=0x7f0802c3;
        public static final int ttt_rit_bidding_bg_shape=0x7f0802c4;

        private drawable() {}
    }

    public static final class mipmap {
        public static final int ttt_alert_error=0x7f0d000f;
        public static final int ttt_alert_success=0x7f0d0010;
        public static final int ttt_alert_warning=0x7f0d0011;
        public static final int ttt_arrow_down=0x7f0d0012;
        public static final int ttt_arrow_right=0x7f0d0013;
        public static final int ttt_back_icon=0x7f0d0014;
        public static final int ttt_icon_admob=0x7f0d0015;
        public static final int ttt_icon_baidu=0x7f0d0016;
        public static final int ttt_icon_gdt=0x7f0d0017;
        public static final int ttt_icon_klevin=0x7f0d0018;
        public static final int ttt_icon_ks=0x7f0d0019;
        public static final int ttt_icon_mintegral=0x7f0d001a;
        public static final int ttt_icon_pangle=0x7f0d001b;
        public static final int ttt_icon_sigmob=0x7f0d001c;
        public static final int ttt_icon_unity=0x7f0d001d;

        private mipmap() {}
    }

    public static final class layout {
        public static final int ttt_activity_ad_rit=0x7f0c00f7;
        public static final int ttt_activity_ad_slot=0x7f0c00f8;
        public static final int ttt_activity_adn_detail=0x7f0c00f9;
        public static final int ttt_activity_adn_main=0x7f0c00fa;
        public static final int ttt_activity_base=0x7f0c00fb;
        public static final int ttt_activity_base_header=0x7f0c00fc;
        public static final int ttt_activity_test=0x7f0c00fd;
        public static final int ttt_activity_test_main=0x7f0c00fe;
        public static final int ttt_ad_list_child_item=0x7f0c00ff;
        public static final int ttt_ad_list_group_item=0x7f0c0100;
        public static final int ttt_adn_list_item=0x7f0c0101;
        public static final int ttt_callback_list_item=0x7f0c0102;
        public static final int ttt_dialog_orientation_select=0x7f0c0103;
        public static final int ttt_dialog_render_select=0x7f0c0104;
        public static final int ttt_listitem_ad_download_btn_layout=0x7f0c0105;
        public static final int ttt_listitem_ad_group_pic=0x7f0c0106;
        public static final int ttt_listitem_ad_icon_source_layout=0x7f0c0107;
        public static final int ttt_listitem_ad_large_pic=0x7f0c0108;
        public static final int ttt_listitem_ad_large_video=0x7f0c0109;
        public static final int ttt_listitem_ad_native_express=0x7f0c010a;
        public static final int ttt_listitem_ad_small_pic=0x7f0c010b;
        public static final int ttt_listitem_ad_title_creative_btn_layout=0x7f0c010c;
        public static final int ttt_listitem_ad_vertical_pic=0x7f0c010d;
        public static final int ttt_msdk_info_layout=0x7f0c010e;
        public static final int ttt_rit_info_layout=0x7f0c010f;
        public static final int ttt_slot_info_layout=0x7f0c0110;
        public static final int ttt_slot_list_item=0x7f0c0111;

        private layout() {}
    }

    public static final class color {
        public static final int ttt_callback_color_selector=0x7f0600e2;
        public static final int ttt_color_333=0x7f0600e3;
        public static final int ttt_color_666=0x7f0600e4;
        public static final int ttt_color_999=0x7f0600e5;
        public static final int ttt_color_title=0x7f0600e6;
        public static final int ttt_load_status_color_selector=0x7f0600e7;

        private color() {}
    }

    public static final class id {
        public static final int ad_contentPanel=0x7f09003c;
        public static final int ad_id=0x7f09003d;
        public static final int ad_id_tv=0x7f09003e;
        public static final int ad_list=0x7f09003f;
        public static final int ad_load_btn=0x7f090040;
        public static final int ad_load_desc=0x7f090041;
        public static final int ad_load_status=0x7f090042;
        public static final int ad_load_title=0x7f090043;
        public static final int ad_title_creative_btn_layout=0x7f090044;
        public static final int ad_type=0x7f090045;
        public static final int adapter_no_fit=0x7f090046;
        public static final int adapter_status=0x7f090047;
        public static final int adapter_version=0x7f090048;
        public static final int adn_icon=0x7f09004a;
        public static final int adn_info=0x7f09004b;
        public static final int adn_layout=0x7f09004c;
        public static final int adn_list=0x7f09004d;
        public static final int adn_name=0x7f09004e;
        public static final int adn_no_fit=0x7f09004f;
        public static final int adn_num=0x7f090050;
        public static final int adn_type=0x7f090051;
        public static final int adn_version=0x7f090052;
        public static final int adns_info=0x7f090053;
        public static final int app_id=0x7f090057;
        public static final int app_key=0x7f090058;
        public static final int back_view=0x7f09005b;
        public static final int banner_container=0x7f09005d;
        public static final int bidding_ad=0x7f090060;
        public static final int btn_listitem_creative=0x7f09006b;
        public static final int btn_listitem_remove=0x7f09006c;
        public static final int btn_listitem_stop=0x7f09006d;
        public static final int callback_content=0x7f090073;
        public static final int callback_info_layout=0x7f090074;
        public static final int callback_layout=0x7f090075;
        public static final int callback_list=0x7f090076;
        public static final int callback_name=0x7f090077;
        public static final int cancel_btn=0x7f09007a;
        public static final int config_is_load=0x7f090101;
        public static final int confirm_btn=0x7f090102;
        public static final int detail=0x7f09010e;
        public static final int device_id=0x7f09010f;
        public static final int feed_container=0x7f090118;
        public static final int icon_source_layout=0x7f09012d;
        public static final int iv_listitem_dislike=0x7f090139;
        public static final int iv_listitem_dislike_layout=0x7f09013a;
        public static final int iv_listitem_express=0x7f09013b;
        public static final int iv_listitem_icon=0x7f09013c;
        public static final int iv_listitem_image=0x7f09013d;
        public static final int iv_listitem_image1=0x7f09013e;
        public static final int iv_listitem_image2=0x7f09013f;
        public static final int iv_listitem_image3=0x7f090140;
        public static final int iv_listitem_video=0x7f090141;
        public static final int layout_image_group=0x7f0902f4;
        public static final int manifest_status=0x7f090300;
        public static final int msdk_version=0x7f09036d;
        public static final int orientation_info=0x7f09037c;
        public static final int orientation_layout=0x7f09037d;
        public static final int orientation_type=0x7f09037e;
        public static final int orientation_type_edit=0x7f09037f;
        public static final int os=0x7f090380;
        public static final int progress_bar=0x7f090389;
        public static final int progress_text=0x7f09038c;
        public static final int radio_express1=0x7f09038f;
        public static final int radio_express2=0x7f090390;
        public static final int radio_group=0x7f090391;
        public static final int radio_horizontal=0x7f090392;
        public static final int radio_native=0x7f090393;
        public static final int radio_vertical=0x7f090394;
        public static final int render_info=0x7f090398;
        public static final int render_type=0x7f090399;
        public static final int render_type_edit=0x7f09039a;
        public static final int right_arrow=0x7f09039d;
        public static final int rit_id=0x7f0903a0;
        public static final int sdk_status=0x7f0903ac;
        public static final int slot_id=0x7f0903df;
        public static final int slot_id_info=0x7f0903e0;
        public static final int slot_id_tv=0x7f0903e1;
        public static final int slot_layout=0x7f0903e2;
        public static final int slot_list=0x7f0903e3;
        public static final int slot_load_status=0x7f0903e4;
        public static final int space_bottom=0x7f0903e7;
        public static final int space_top=0x7f0903e8;
        public static final int splash_container=0x7f0903eb;
        public static final int test_app_name=0x7f090406;
        public static final int title=0x7f09040e;
        public static final int title_desc=0x7f090411;
        public static final int title_layout=0x7f090412;
        public static final int tt_ad_logo=0x7f090418;
        public static final int tv_content=0x7f090431;
        public static final int tv_listitem_ad_desc=0x7f090434;
        public static final int tv_listitem_ad_source=0x7f090435;
        public static final int tv_listitem_ad_title=0x7f090436;
        public static final int tv_source_desc_layout=0x7f09043d;
        public static final int type_info=0x7f090441;

        private id() {}
    }
}
