package com.nd.component;

/**
 * <p>Title: MainContainerConstant</p>
 * <p>Description: 主窗口常量</p>
 */
public final class MainContainerConstant {

    /**
     * The private constructor keeps the class from being instantiated; it only carries constants.
     */
    private MainContainerConstant() {
    }

    // 宿主组件名
    public static final String KEY_MAIN_COMPONENT = "com.nd.smartcan.appfactory.demo.main_component";

    // 打开列表页事件
    public static final String EVENT_SEND_OPEN_TAB_ACTIVITY = "event_send_open_tab_activity";
    public final static String IS_OPEN_SELF_TAB = "is_open_self_tab";

    // 默认打开列表
    public static final String KEY_DEFAULT_TAB_INDEX = "default_tab_index";
    // 背景图片
    public static final String KEY_TAB_BG_IMAGE = "tabbar_background_image_android";
    // 背景颜色
    public static final String KEY_TAB_BG_COLOR = "tabbar_background_color";
    // 背景文字非选中
    public static final String KEY_TAB_TEXT_NORMAL_COLOR = "tabbar_item_text_color";
    // 背景文字选中
    public static final String KEY_TAB_TEXT_PRESS_COLOR = "tabbar_item_selected_text_color";
    // 是否显示TAB
    public static final String KEY_IS_SHOW_TAB = "is_show_tab";
    public static final String IS_USE_DATA_ANALYTICS = "is_use_data_analytics";

    // 事件相关
    public static final String KEY_MAINCOMPONENT_ID = "key_maincomponent_id";

    // 检查版本更新
    public static final String CHECK_UPDATE_VERSION = "cmp://com.nd.smartcan.appfactory.demo.main_component/check_have_new_version";
    // 检查版本更新回调结果
    public static final String CHECK_UPDATE_VERSION_BOOL_RESULT = "have_new_version";
    // 不再提示的间隔
    public static final String KEY_DONT_REMIND_UPDATE_INTERVAL = "dont_remind_update_interval";
    // 下一次提示时间
    public static final String KEY_NEXT_UPDATE_TIMEMILLIS = "next_update_timeMillis";

    // 标签修改事件
    public static final String TAGS_IS_MODIFIED = "cmp://com.nd.smartcan.appfactory.demo.main_component/tags_is_modified";
    public static final String EVENT_SEND_DRAG_TAB_COUNT = "event_send_drag_tab_count";

    //事件 调用 悬浮窗接口
    public static final String HANDLER_SUSPEND_VIEW_CHANGE_EVENT = "handler_suspend_view_change_event";
    /**
     * The status key carries a Boolean that receiveEvent unboxes and puts into the
     * "change.suspend.view.status" local broadcast under this same key.
     */
    public static final String KEY_HANDLER_SUSPEND_VIEW_CHANGE_STATUS_PARAM = "key_handler_suspend_view_change_status_param";
    public static final String KEY_HANDLER_SUSPEND_VIEW_CHANGE_VIEW_PARAM = "key_handler_suspend_view_change_view_param";
    public static final String KEY_HANDLER_SUSPEND_VIEW_WINDOW_MANAGER_PARAM = "key_handler_suspend_view_window_manager_param";


    // 角标改变
    public static final String HANDLER_BADGET_CHANGE_EVENT = "handler_badget_change_event";
    /**
     * getNewTabCount puts a BadgetStatus under the first key and the page name under the second,
     * and dealWithBadgetChange reads both back.
     */
    public static final String KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM = "key_handler_badget_change_event_param";
    public static final String KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM_PAGE_NAME = "key_handler_badget_change_event_param_page_name";

    // 执行版本检查更新
    public final static String BEGIN_CHECK_UPDATE = "cmp://com.nd.smartcan.appfactory.demo.main_component/check_new_version";
    // 执行版本检查更新
    public final static String BEGIN_CHECK_UPDATE_KEY_SHOW_MESSAGE = "key_check_new_version_show_message";
    // 执行版本检查更新
    public final static String BEGIN_CHECK_UPDATE_METHOD = "key_check_new_version_method";

    // action 广播，ICON
    public static final String ACTION_ICON_IS_SHOW = "action_icon_is_show";
    public static final String KEY_TYPE_ICON_IS_SHOW = "key_type_icon_is_show";
    public static final String KEY_ID_ICON_IS_SHOW = "key_id_icon_is_show";
    public static final String KEY_VALUE_ICON_IS_SHOW = "key_value_icon_is_show";

    //自组织列表统计 注册事件，组件触发事件
    public static final String EVENT_SEND_NEW_TAB_COUNT = "event_send_new_tab_count";

    //open_guest_mode
    public static final String OPEN_GUEST_MODE="open_guest_mode";
}
