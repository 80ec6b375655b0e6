package com.nd.sdp.commonfeatures;

public final class R {

	public static final class attr {

		public static final int common_leftBtnBackground = 2130772106;
		public static final int common_leftBtnHeight = 2130772110;
		public static final int common_leftBtnText = 2130772107;
		public static final int common_leftBtnTextColor = 2130772108;
		public static final int common_leftBtnWidth = 2130772109;
		public static final int common_rightBtnBackground = 2130772115;
		public static final int common_rightBtnHeight = 2130772119;
		public static final int common_rightBtnText = 2130772116;
		public static final int common_rightBtnTextColor = 2130772117;
		public static final int common_rightBtnWidth = 2130772118;
		public static final int common_showLeftBtn = 2130772105;
		public static final int common_showRightBtn = 2130772114;
		public static final int common_titleBackground = 2130772104;
		public static final int common_titleText = 2130772111;
		public static final int common_titleTextBackground = 2130772113;
		public static final int common_titleTextColor = 2130772112;
	}

	public static final class color {

		public static final int black = 2131296268;
		public static final int common_title_background = 2131296339;
		public static final int transparent = 2131296760;
		public static final int white = 2131296844;
	}

	public static final class dimen {

		public static final int common_dip_size_10 = 2131361866;
		public static final int common_dip_size_25 = 2131361867;
	}

	public static final class drawable {

		public static final int common_title_btn_go_back = 2130837690;
		public static final int common_title_btn_yes = 2130837691;
	}

	public static final class id {

		public static final int btnTitleLeft = 2131427630;
		public static final int btnTitleRight = 2131427632;
		public static final int clip_circle_view = 2131427606;
		public static final int clip_title = 2131427604;
		public static final int iv_picture = 2131427605;
		public static final int matchContent = 2131427380;
		public static final int tvTitleText = 2131427631;
		public static final int wb_content = 2131427474;
		public static final int wrapContent = 2131427381;
	}

	public static final class layout {

		public static final int app_facrory_common_webview_fragment = 2130968607;
		public static final int common_clip_picture = 2130968630;
		public static final int common_title = 2130968635;
	}

	public static final class string {

		public static final int app_name = 2131558558;
		public static final int common_features_cancel = 2131558589;
		public static final int common_features_choose_from_gallery = 2131558590;
		public static final int common_features_clip = 2131558591;
		public static final int common_features_network_unavailable = 2131558592;
		public static final int common_features_take_from_camera = 2131558593;
		public static final int common_features_upload_avatar_fail = 2131558594;
		public static final int common_features_uploading_avatar = 2131558595;
	}

	public static final class style {

		public static final int Transparent = 2131624247;
	}

	public static final class styleable {

		public static final int[] CommonTitle = {2130772104, 2130772105, 2130772106,
												 2130772107, 2130772108, 2130772109,
												 2130772110, 2130772111, 2130772112,
												 2130772113, 2130772114, 2130772115,
												 2130772116, 2130772117, 2130772118, 2130772119};
		public static final int CommonTitle_common_leftBtnBackground = 2;
		public static final int CommonTitle_common_leftBtnHeight = 6;
		public static final int CommonTitle_common_leftBtnText = 3;
		public static final int CommonTitle_common_leftBtnTextColor = 4;
		public static final int CommonTitle_common_leftBtnWidth = 5;
		public static final int CommonTitle_common_rightBtnBackground = 11;
		public static final int CommonTitle_common_rightBtnHeight = 15;
		public static final int CommonTitle_common_rightBtnText = 12;
		public static final int CommonTitle_common_rightBtnTextColor = 13;
		public static final int CommonTitle_common_rightBtnWidth = 14;
		public static final int CommonTitle_common_showLeftBtn = 1;
		public static final int CommonTitle_common_showRightBtn = 10;
		public static final int CommonTitle_common_titleBackground = 0;
		public static final int CommonTitle_common_titleText = 7;
		public static final int CommonTitle_common_titleTextBackground = 9;
		public static final int CommonTitle_common_titleTextColor = 8;
	}
}
