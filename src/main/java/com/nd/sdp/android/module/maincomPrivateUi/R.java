package com.nd.sdp.android.module.maincomPrivateUi;

public final class R {
    public static final class style {
        public static final int maincomponent_AppBaseTheme = 2131624349;
        public static final int maincomponent_AppTheme = 2131624350;
        public static final int maincomponent_jay_main_foot_count = 2131624351;
        public static final int maincomponent_main_foot_tab_title = 2131624352;
        public static final int maincomponent_setting_img = 2131624353;
        public static final int maincomponent_setting_layout_item = 2131624354;
        public static final int maincomponent_setting_txt = 2131624355;
        public static final int maincomponent_task_separateline_horizontal = 2131624356;
    }

    public static final class string {
        public static final int app_name_maincomPrivateUi = 2131558560;
    }

    public static final class drawable {
        public static final int maincomponent_btn_del = 2130837975;
        public static final int maincomponent_btn_gray_bg = 2130837976;
        public static final int maincomponent_btn_gray_normal = 2130837977;
        public static final int maincomponent_btn_gray_selected = 2130837978;
        public static final int maincomponent_btn_yellow_bg = 2130837979;
        public static final int maincomponent_btn_yellow_normal = 2130837980;
        public static final int maincomponent_btn_yellow_selected = 2130837981;
        public static final int maincomponent_dialog_bg = 2130837982;
        public static final int maincomponent_download_icon = 2130837983;
        public static final int maincomponent_new_tag = 2130837984;
        public static final int maincomponent_progress_bg = 2130837985;
        public static final int maincomponent_progress_color = 2130837986;
        public static final int maincomponent_red_round_bg = 2130837987;
        public static final int maincomponent_setting_arrow = 2130837988;
        public static final int maincomponent_setting_exit_normal = 2130837989;
        public static final int maincomponent_setting_exit_normal_selected = 2130837990;
        public static final int maincomponent_setting_exit_selected = 2130837991;
        public static final int maincomponent_setting_item_bg = 2130837992;
        public static final int maincomponent_setting_list_bg = 2130837993;
        public static final int maincomponent_setting_separateline_horizontal = 2130837994;
        public static final int maincomponent_tab_msgcount_bg = 2130837995;
        public static final int maincomponent_title_btn_go_back = 2130837996;
        public static final int maincomponent_trans_progress_bg = 2130837997;
    }

    public static final class dimen {
        public static final int maincomponent_10sp = 2131361933;
        public static final int maincomponent_12sp = 2131361934;
        public static final int maincomponent_14sp = 2131361935;
        public static final int maincomponent_16sp = 2131361936;
        public static final int maincomponent_20sp = 2131361937;
        public static final int maincomponent_5sp = 2131361938;
        public static final int maincomponent_dp10 = 2131361939;
        public static final int maincomponent_dp12 = 2131361940;
        public static final int maincomponent_dp15 = 2131361941;
        public static final int maincomponent_dp18 = 2131361942;
        public static final int maincomponent_dp2 = 2131361943;
        public static final int maincomponent_dp20 = 2131361944;
        public static final int maincomponent_dp25 = 2131361945;
        public static final int maincomponent_dp3 = 2131361946;
        public static final int maincomponent_dp30 = 2131361947;
        public static final int maincomponent_dp50 = 2131361948;
        public static final int maincomponent_dp6 = 2131361949;
        public static final int maincomponent_dp73 = 2131361950;
        public static final int maincomponent_dp8 = 2131361951;
    }

    public static final class color {
        public static final int maincomponent__foot_text_color = 2131296859;
        public static final int maincomponent_black = 2131296376;
        public static final int maincomponent_blue = 2131296377;
        public static final int maincomponent_gray = 2131296378;
        public static final int maincomponent_grey_bg = 2131296379;
        public static final int maincomponent_home_message_item_bg_selected = 2131296380;
        public static final int maincomponent_main_foot_text_press = 2131296381;
        public static final int maincomponent_mc_dialog_content = 2131296382;
        public static final int maincomponent_mc_dialog_title = 2131296383;
        public static final int maincomponent_source_font = 2131296384;
        public static final int maincomponent_tab_tip_bg = 2131296385;
        public static final int maincomponent_title_font = 2131296386;
        public static final int maincomponent_title_page_indicator = 2131296387;
        public static final int maincomponent_transparent = 2131296388;
        public static final int maincomponent_white = 2131296389;
    }
}
