package com.nd.sdp.android.module.ucComponentPrivateUi;

public final class R {
    public static final class styleable {
        public static final int UcActivityTitle_uc_component_leftBtnBackground = 2;
        public static final int UcActivityTitle_uc_component_leftBtnHeight = 6;
        public static final int UcActivityTitle_uc_component_leftBtnText = 3;
        public static final int UcActivityTitle_uc_component_leftBtnTextColor = 4;
        public static final int UcActivityTitle_uc_component_leftBtnWidth = 5;
        public static final int UcActivityTitle_uc_component_rightBtnBackground = 11;
        public static final int UcActivityTitle_uc_component_rightBtnHeight = 15;
        public static final int UcActivityTitle_uc_component_rightBtnText = 12;
        public static final int UcActivityTitle_uc_component_rightBtnTextColor = 13;
        public static final int UcActivityTitle_uc_component_rightBtnWidth = 14;
        public static final int UcActivityTitle_uc_component_showLeftBtn = 1;
        public static final int UcActivityTitle_uc_component_showRightBtn = 10;
        public static final int UcActivityTitle_uc_component_titleBackground = 0;
        public static final int UcActivityTitle_uc_component_titleText = 7;
        public static final int UcActivityTitle_uc_component_titleTextBackground = 9;
        public static final int UcActivityTitle_uc_component_titleTextColor = 8;
        public static final int[] UcActivityTitle = {2130772398, 2130772399, 2130772400, 2130772401, 2130772402, 2130772403, 2130772404, 2130772405, 2130772406, 2130772407, 2130772408, 2130772409, 2130772410, 2130772411, 2130772412, 2130772413};
    }

    public static final class style {
        public static final int uc_component_Transparent = 2131624408;
    }

    public static final class string {
        public static final int app_name_ucComponentPrivateUi = 2131558561;
    }

    public static final class id {
        public static final int matchContent = 2131427380;
        public static final int wrapContent = 2131427381;
    }

    public static final class drawable {
        public static final int uc_component_avatar_default = 2130838274;
        public static final int uc_component_bg_toast = 2130838275;
        public static final int uc_component_btn_clear = 2130838276;
        public static final int uc_component_btn_normal = 2130838277;
        public static final int uc_component_btn_pressed = 2130838278;
        public static final int uc_component_btn_selector = 2130838279;
        public static final int uc_component_btn_unabled = 2130838280;
        public static final int uc_component_default_identity = 2130838281;
        public static final int uc_component_icon_loading_white = 2130838282;
        public static final int uc_component_logo_login = 2130838283;
        public static final int uc_component_pb_login = 2130838284;
        public static final int uc_component_third_login_logo_qq = 2130838285;
        public static final int uc_component_third_login_logo_wechat = 2130838286;
        public static final int uc_component_third_login_logo_weibo = 2130838287;
        public static final int uc_component_tick = 2130838288;
        public static final int uc_component_title_bar_background = 2130838289;
        public static final int uc_component_title_btn_go_back = 2130838290;
        public static final int uc_component_title_btn_yes = 2130838291;
    }

    public static final class dimen {
        public static final int uc_component_dip_size_10 = 2131362731;
        public static final int uc_component_dip_size_12 = 2131362732;
        public static final int uc_component_dip_size_25 = 2131362733;
        public static final int uc_component_dip_size_50 = 2131362734;
        public static final int uc_component_sp10 = 2131362735;
        public static final int uc_component_sp12 = 2131362736;
        public static final int uc_component_sp14 = 2131362737;
        public static final int uc_component_sp16 = 2131362738;
    }

    public static final class color {
        public static final int uc_component_bg_color = 2131296763;
        public static final int uc_component_big_avatar_background = 2131296764;
        public static final int uc_component_black = 2131296765;
        public static final int uc_component_blue = 2131296766;
        public static final int uc_component_common_dark_gray = 2131296767;
        public static final int uc_component_common_light_gray = 2131296768;
        public static final int uc_component_edit_background_color = 2131296769;
        public static final int uc_component_edit_text_color = 2131296770;
        public static final int uc_component_edit_text_color_hint = 2131296771;
        public static final int uc_component_find_password_submit_button_text_color = 2131296772;
        public static final int uc_component_gray_line = 2131296773;
        public static final int uc_component_input_mobile_background_color = 2131296774;
        public static final int uc_component_input_mobile_text_color = 2131296775;
        public static final int uc_component_input_mobile_text_color_hint = 2131296776;
        public static final int uc_component_input_msg_code_background_color = 2131296777;
        public static final int uc_component_input_msg_code_get_msg_code_text_color = 2131296778;
        public static final int uc_component_input_msg_code_text_color = 2131296779;
        public static final int uc_component_input_msg_code_text_color_hint = 2131296780;
        public static final int uc_component_login_account_background_color = 2131296781;
        public static final int uc_component_login_account_text_color = 2131296782;
        public static final int uc_component_login_account_text_color_hint = 2131296783;
        public static final int uc_component_login_edit_layout_background_color = 2131296784;
        public static final int uc_component_login_forget_password_text_color = 2131296785;
        public static final int uc_component_login_login_button_text_color = 2131296786;
        public static final int uc_component_login_no_account_text_color = 2131296787;
        public static final int uc_component_login_org_background_color = 2131296788;
        public static final int uc_component_login_org_text_color = 2131296789;
        public static final int uc_component_login_org_text_color_hint = 2131296790;
        public static final int uc_component_login_password_background_color = 2131296791;
        public static final int uc_component_login_password_text_color = 2131296792;
        public static final int uc_component_login_password_text_color_hint = 2131296793;
        public static final int uc_component_login_register_text_color = 2131296794;
        public static final int uc_component_login_third_login_logo_text_color = 2131296795;
        public static final int uc_component_login_third_login_text_color = 2131296796;
        public static final int uc_component_main_background = 2131296797;
        public static final int uc_component_modify_password_background = 2131296798;
        public static final int uc_component_modify_password_input_check_password_background_color = 2131296799;
        public static final int uc_component_modify_password_input_check_password_label_text_color = 2131296800;
        public static final int uc_component_modify_password_input_check_password_text_color = 2131296801;
        public static final int uc_component_modify_password_input_check_password_text_color_hint = 2131296802;
        public static final int uc_component_modify_password_input_old_password_background_color = 2131296803;
        public static final int uc_component_modify_password_input_old_password_label_text_color = 2131296804;
        public static final int uc_component_modify_password_input_old_password_text_color = 2131296805;
        public static final int uc_component_modify_password_input_old_password_text_color_hint = 2131296806;
        public static final int uc_component_modify_password_input_password_background_color = 2131296807;
        public static final int uc_component_modify_password_input_password_label_text_color = 2131296808;
        public static final int uc_component_modify_password_input_password_text_color = 2131296809;
        public static final int uc_component_modify_password_input_password_text_color_hint = 2131296810;
        public static final int uc_component_modify_password_submit_button_text_color = 2131296811;
        public static final int uc_component_orange = 2131296812;
        public static final int uc_component_password_input_check_password_background_color = 2131296813;
        public static final int uc_component_password_input_check_password_label_text_color = 2131296814;
        public static final int uc_component_password_input_check_password_text_color = 2131296815;
        public static final int uc_component_password_input_check_password_text_color_hint = 2131296816;
        public static final int uc_component_password_input_password_background_color = 2131296817;
        public static final int uc_component_password_input_password_label_text_color = 2131296818;
        public static final int uc_component_password_input_password_text_color = 2131296819;
        public static final int uc_component_password_input_password_text_color_hint = 2131296820;
        public static final int uc_component_password_layout_background = 2131296821;
        public static final int uc_component_reg_background = 2131296822;
        public static final int uc_component_register_submit_button_text_color = 2131296823;
        public static final int uc_component_seperator_line = 2131296824;
        public static final int uc_component_title_background = 2131296825;
        public static final int uc_component_title_text_color = 2131296826;
        public static final int uc_component_transparent = 2131296827;
        public static final int uc_component_transparent2 = 2131296828;
        public static final int uc_component_white = 2131296829;
    }

    public static final class attr {
        public static final int uc_component_leftBtnBackground = 2130772400;
        public static final int uc_component_leftBtnHeight = 2130772404;
        public static final int uc_component_leftBtnText = 2130772401;
        public static final int uc_component_leftBtnTextColor = 2130772402;
        public static final int uc_component_leftBtnWidth = 2130772403;
        public static final int uc_component_rightBtnBackground = 2130772409;
        public static final int uc_component_rightBtnHeight = 2130772413;
        public static final int uc_component_rightBtnText = 2130772410;
        public static final int uc_component_rightBtnTextColor = 2130772411;
        public static final int uc_component_rightBtnWidth = 2130772412;
        public static final int uc_component_showLeftBtn = 2130772399;
        public static final int uc_component_showRightBtn = 2130772408;
        public static final int uc_component_titleBackground = 2130772398;
        public static final int uc_component_titleText = 2130772405;
        public static final int uc_component_titleTextBackground = 2130772407;
        public static final int uc_component_titleTextColor = 2130772406;
    }
}
