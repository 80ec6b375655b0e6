/*
 * Holds the shared string keys and enums of the appfactory protocol layer. These cover keys of
 * JSON result messages, node and attribute names read from component configuration files, trace
 * and app start-up timing labels, and numeric environment codes. The class cannot be instantiated
 * and is used only through its static members. In this document, both config parsers read
 * COMPONENT, VALUE and KEY, the JS bridge replies under EXIST, and the event-register keys are
 * compared with a handler's sync or async attribute.
 */
package com.nd.smartcan.appfactory.keying;

/**
 * <p>Title: appfactory 协议层中使用的一些key</p>
 * <p>Description:这个类中封装的是用作key的字符串或者常量</p>
 */
public final class ProtocolConstant {
    /**
     * The INT_ codes near the end of this class are separate ints, and no mapping between them and
     * these constants is defined here.
     */
    public enum ENV_TYPE {
        DEV,
        TEST,
        PRESSUER_TEST,
        INTEGRATION,
        FORMAL,
        FORMAL_B,
        UNKNOWN,
        PRE_FORMAL,

        /** 走AWS配置文件*/
        AWS,

        /** 党建使用党建外网*/
        PARTY_HOME
    }

    public enum TYPE_BADGET {
        /**有新的消息，气泡圆点显示*/
        HAVE_MSG,
        /**没有新的消息，气泡不显示*/
        NOT_MSG
    }

    /**
     * The private constructor blocks instantiation, so the class is reached only through its
     * constants.
     */
    private ProtocolConstant() {

    }

    // 同步注册
    public static final String KEY_EVENT_REGISTER_SYNC = "1";

    // 异步注册
    public static final String KEY_EVENT_REGISTER_ASYNC = "1";


    /**
     * Each constant carries a short scheme-like string that toString returns. COMPONENT prints as
     * "cmp" and HTML as "http", which are the same values as KEY_COMPONENT_MANAGER and
     * KEY_HTML_PAGE_MANAGER below.
     */
    public enum TYPE_PROTOCOL {
        // Java的组件类型
        COMPONENT("cmp"),
        // H5 类型
        HTML("http");

        private String mType;

        TYPE_PROTOCOL(String type) {
            mType = type;
        }

        /**
         * This replaces the enum default, which would return the constant name. As a result,
         * concatenation and String.valueOf give "cmp" rather than "COMPONENT".
         */
        @Override
        public String toString() {
            return mType;
        }
    }

    /**
     * Key的值
     */
    public static final String KEY_HTTPS_PRO = "https";
    /**
     * Same text as TYPE_PROTOCOL.HTML. KEY_HTTPS_PRO above is a separate key for https.
     */
    public static final String KEY_HTML_PAGE_MANAGER = "http";
    public static final String KEY_COMPONENT_MANAGER = "cmp";


    /**
     * 内部消息全局Id，用来管理
     */
    public static final String ID_APP_FACTORY_SYSTEM_EVENT_COM = "KEY_APP_FACTORY_SystemEventCom_ID";

    /**
     * 返回值的常量 成功
     */
    public static final String SUCCESS_MAG = null;
    /**
     * 返回值，常量字符串
     */
    public static final String RESULT = "result";
    /**
     * 返回值 多数是JSONOBJECT 字符串的key
     */
    public static final String RETURNMESSAGE = "returnMessage";
    /**
     * These are keys of JSON results and config files. EXIST is where existComponent reports
     * "true" or "false", and VALUE names a property's value in both the JSON and the XML parser.
     * COMPONENT is both the node name and the handler attribute for component entries, and KEY is
     * the attribute that names a global param.
     */
    public static final String MESSAGE = "message";
    public static final String EXIST = "exist";
    public static final String VALUE = "value";
    public static final String COMPONENT = "component";
    public static final String KEY = "key";
    public static final String DEFAULTVALUE="defaultValue";
    public static final String IS_GUEST = "isGuest";

    /**
     * 广播当前是否有网络状态
     */
    public static final String KEY_IS_NETWORK_CONNECTIVITY = "key_is_network_connection";
    public static final String KEY_ADAPTER_LONIN_EVENT = "KEY_ADAPTER_LONIN_EVENT";
    public static final String KEY_ADAPTER_LONIN_OUT_EVENT = "KEY_ADAPTER_LONIN_OUT_EVENT";

    /**
     * 点
     */
    public static final String DOT = ".";

    /********************************
     * 埋点
     ********************************/
    public static final String TRACE_TAG = "appfactoryDao";
    /**
     * These are field names written with trace points under TRACE_TAG, so renaming a value changes
     * the recorded key, not just the constant.
     */
    public static final String TRACE_TAG_ID = "id";
    public static final String TRACE_TAG_ON_INITIAL = "onInit";
    public static final String TRACE_TAG_AFTER_INITIAL = "afterInit";
    public static final String TRACE_TAG_START_APP = "startApp";
    public static final String TRACE_TAG_START_TAB_VIEW = "startTabView";
    public static final String TRACE_TAG_ISSTART = "isStart";
    public static final String TRACE_TAG_EEND_TIME = "timeMillis";
    public static final String TRACE_TAG_EVENT_NAME = "eventName";
    public static final String TRACE_TAG_EXTENDINFO = "extendInfo";
    public static final String TRACE_TAG_LOGIN_IN = "loginInEvent";
    public static final String TRACE_TAG_LOGOUT = "logOutEvent";



    /**
     * 打开页面
     */
    public static final String APP_LIFE_END_GOPAGE = "app_life_timeend_go_page";
    // appfacotry 工程启动之后
    // 或者是开启mainActivity 之间的开销
    public static final String APP_LIFE_END_MAF = "app_life_timeend_maf";
    // 保存打开页面的url或者uri
    public static final String APP_LIFE_BEGIN_GOPAGE = "app_life_timebegin_go_page";
    /**
     * APP 启动
     */
    public static final String APP_LIFE = "app_life_time";
    /**
     * Labels that mark the end of each start-up stage. They share the "app_life_timeend_" prefix,
     * while APP_LIFE names the overall start-up time.
     */
    public static final String APP_LIFE_END_ATTACHBASECONTEXT = "app_life_timeend_attachBaseContext";
    public static final String APP_LIFE_END_APPFACTORY = "app_life_timeend_appfactory";
    public static final String APP_LIFE_END_BUSINESS_COM = "app_life_timeend_business_com";
    public static final String APP_LIFE_END_CREATE_FIRST_TAB = "app_life_timeend_create_first_tab";
    public static final String APP_LIFE_END_ONCREATE = "app_life_timeend_oncreate";
    public static final String APP_LIFE_END_BUSINESS_COM_AFTER_INI = "app_life_timeend_business_com_after_ini";
    public static final String APP_LIFE_END_BUSINESS_COM_ALL_LONGIN_EVENT="app_life_timeend_business_com_all_login";
    public static final String APP_LIFE_END_CHECK_STORE="app_life_timeend_check_sore";


    /**
     * The numbers are not consecutive (1, 2, 5, 6, 7, 8, 9, 10, 16), so code must compare against
     * these constants rather than treat them as positions in ENV_TYPE.
     */
    public static final int INT_DEV = 1;
    public static final int INT_TEST = 2;
    public static final int INT_PRE_FORMAL = 5;
    public static final int INT_PRESSUER_TEST = 6;
    public static final int INT_INTEGRATION = 7;
    public static final int INT_FORMAL = 8;
    public static final int INT_FORMAL_B = 9;
    public static final int INT_AWS = 10;
    public static final int INT_PARTY_HOME = 16;

}
