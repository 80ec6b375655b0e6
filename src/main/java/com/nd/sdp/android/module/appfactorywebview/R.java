package com.nd.sdp.android.module.appfactorywebview;

public final class R {
    public static final class color {
        /**  关闭按钮背景色 
         */
        public static final int webcomponent_btn_close_bg_color=0x7f09023f;
        /**  关闭按钮字体颜色 
         */
        public static final int webcomponent_btn_close_color=0x7f090240;
        /**  重试按钮字体颜色 
         */
        public static final int webcomponent_btn_retry_color=0x7f090241;
        /**  popupmenu字体背景色 
         */
        public static final int webcomponent_popupmenu_item_text_bg=0x7f090242;
        /**  popupmenu字体颜色 
         */
        public static final int webcomponent_popupmenu_item_text_color=0x7f090243;
        /**  进度条背景色 
         */
        public static final int webcomponent_progressbar_bg_color=0x7f090244;
        /**  进度条颜色 
         */
        public static final int webcomponent_progressbar_color=0x7f090245;
        /**  二级进度条渐变中心颜色 
         */
        public static final int webcomponent_secondaryprogress_centercolor=0x7f090246;
        /**  二级进度条渐变结束颜色 
         */
        public static final int webcomponent_secondaryprogress_endcolor=0x7f090247;
        /**  二级进度条渐变起始颜色 
         */
        public static final int webcomponent_secondaryprogress_startcolor=0x7f090248;
        /**  标题字体颜色 
         */
        public static final int webcomponent_title_color=0x7f090249;
        /**   visit_error 没网络字体颜色
         */
        public static final int webcomponent_tv_network_error=0x7f09024a;
        /**  标题栏背景色 
         */
        public static final int webcomponent_tv_title_bg=0x7f09024b;
    }
    public static final class dimen {
        /**   关闭按钮字体大小 
         */
        public static final int webcomponent_btn_close_text_size=0x7f0a03b3;
        /**   重试按钮高度 
         */
        public static final int webcomponent_btn_retry_height=0x7f0a03b4;
        /**   重试按钮宽度 
         */
        public static final int webcomponent_btn_retry_width=0x7f0a03b5;
        /**   10dp 
         */
        public static final int webcomponent_dip_size_10=0x7f0a03b6;
        /**   20dp  
         */
        public static final int webcomponent_dip_size_20=0x7f0a03b7;
        /**   popupmenu字体大小 
         */
        public static final int webcomponent_popupmenu_item_text_size=0x7f0a03b8;
        /**   popupmenu宽度 
         */
        public static final int webcomponent_popupmenu_width=0x7f0a03b9;
        /**   进度条背景radius 
         */
        public static final int webcomponent_progressbar_bg_radius=0x7f0a03ba;
        /**   进度条高度 
         */
        public static final int webcomponent_progressbar_height=0x7f0a03bb;
        /**   进度条圆角radius 
         */
        public static final int webcomponent_progressbar_radius=0x7f0a03bc;
        /**   二级进度条圆角radius 
         */
        public static final int webcomponent_secondaryProgress_radius=0x7f0a03bd;
        /**  14sp 
         */
        public static final int webcomponent_text_size_14sp=0x7f0a03be;
        /**   标题栏高度 
         */
        public static final int webcomponent_title_height=0x7f0a03bf;
        /**   标题字体大小 
         */
        public static final int webcomponent_title_text_size=0x7f0a03c0;
    }
    public static final class drawable {
        /**  分割线 
         */
        public static final int webcomponent_divider=0x7f020316;
        /**  菜单按钮 
         */
        public static final int webcomponent_menu_btn=0x7f020317;
        /**  菜单按钮点击状态 
         */
        public static final int webcomponent_menu_click=0x7f020318;
        /**  菜单按钮正常状态 
         */
        public static final int webcomponent_menu_normal=0x7f020319;
        /**   没网络的图标 
         */
        public static final int webcomponent_no_network=0x7f02031a;
        /**  popupmenu的背景 
         */
        public static final int webcomponent_popmenu_bg=0x7f02031b;
        /**  进度条颜色 
         */
        public static final int webcomponent_progressbar_color=0x7f02031c;
        /**  重试按钮背景 
         */
        public static final int webcomponent_retry_btn_bg=0x7f02031d;
        /**  返回按钮 
         */
        public static final int webcomponent_title_btn_go_back=0x7f02031e;
        /**   404的图标 
         */
        public static final int webcomponent_visit_404=0x7f02031f;
        /**   访问失败的图标 
         */
        public static final int webcomponent_visit_fail=0x7f020320;
    }
    public static final class id {
        /**  标题栏的关闭按钮 
         */
        public static final int btn_close=0x7f0b034f;
        /**   列表项按钮 
         */
        public static final int btn_item=0x7f0b034d;
        /**   重试按钮的id 
         */
        public static final int btn_retry=0x7f0b018c;
        /**  返回按钮 
         */
        public static final int ib_back=0x7f0b034e;
        /**  菜单按钮 
         */
        public static final int ib_menu=0x7f0b0350;
        /**   列表项图标 
         */
        public static final int iv_item=0x7f0b034c;
        /**   访问异常时的图标的id 
         */
        public static final int iv_visitException=0x7f0b0352;
        /**   popupwindow的listview 
         */
        public static final int list_view=0x7f0b02d6;
        /**   进度条的id 
         */
        public static final int pb=0x7f0b01eb;
        /**   访问异常时的容器id 
         */
        public static final int rl_exception=0x7f0b0351;
        /**   标题栏 
         */
        public static final int title_view=0x7f0b0263;
        /**   标题 
         */
        public static final int tv_title=0x7f0b0277;
        /**   访问异常提示文字 
         */
        public static final int tv_visit_error=0x7f0b0353;
        /**   网页内容 
         */
        public static final int wb_content=0x7f0b0092;
    }
    public static final class layout {
        /**  webview 布局 
         */
        public static final int app_facrory_common_webview_fragment=0x7f04001f;
        /**  菜单的页面 
         */
        public static final int webcomponent_popmenu=0x7f0400f3;
        /**  菜单item的页面 
         */
        public static final int webcomponent_popmenu_item=0x7f0400f4;
        /**  webview 页面 
         */
        public static final int webcomponent_webview_activity=0x7f0400f5;
    }
    public static final class string {
        /**   应用名字 
         */
        public static final int app_name=0x7f0d009e;
        /**   关闭 
         */
        public static final int webcomponent_close=0x7f0d030e;
        /**   加载页面失败
         */
        public static final int webcomponent_load_page_fail=0x7f0d030f;
        /**   当前网络不可用
         */
        public static final int webcomponent_network_is_useless=0x7f0d0310;
        /**   重试 
         */
        public static final int webcomponent_retry=0x7f0d0311;
        /**   返回上一页
         */
        public static final int webcomponent_return=0x7f0d0312;
    }
}
