/*
 * Shared constants for the store module: intent-extra and parameter keys, a login broadcast
 * action, log tag strings, preference keys and address-editing codes, grouped into nested static
 * classes by use. Every field is a compile-time constant except mCategoryId, a mutable static that
 * any code may overwrite and that StoreComponent resets to 0 on logout. StoreComponent relies on
 * TAG_IS_ACTIVITY_ROOT_LEVER, KEY_COMMODITY_ID, BROADCAST_LOGIN and CACHE_NAME when it launches
 * pages, broadcasts login and reports its cache directory.
 */
package com.nd.android.store;

public class NDConstants {
    public static final boolean LOG_STATUS = true;
    public static final int ROOT_CATEGORY_ID = 0;
    public static final int AREAS_CHINA_CODE = 100000;
    /**
     * Key whose value is the string "true" or "false", not a boolean: StoreComponent sets "false"
     * for pages opened through goPage and "true" for pages wrapped by getPage.
     */
    public static final String TAG_IS_ACTIVITY_ROOT_LEVER = "TAG_IS_ACTIVITY_ROOT_LEVER";
    /**
     * Passed to StorageUtils.getIndividualCacheDirectory, so it names the cache directory whose
     * path StoreComponent reports in the cache-info event.
     */
    public static final String CACHE_NAME = "store";
    /**
     * Not final and shared process-wide; it starts at the same value as ROOT_CATEGORY_ID and is
     * set back to 0 in StoreComponent.logOutEvent.
     */
    public static long mCategoryId = 0;
    public static final String CATEGOTY_ID = "GOODS_LIST_CATEGORY_ID";
    /**
     * Action of the broadcast StoreComponent.loginInEvent sends through the application context
     * after each login.
     */
    public static final String BROADCAST_LOGIN = "com.nd.android.store.LOGIN";
    public static final String KEY_COMMODITY_ID = "KEY_COMMODITY_ID";
    public static final String KEY_COMMODITY_BUY_AMOUNT = "KEY_COMMODITY_BUY_AMOUNT";
    public static final String KEY_COMMODITY_INFO = "KEY_COMMODITY_INFO";
    public static final String KEY_SHOPPING_CART_INT = "KEY_SHOPPING_CART_INT";
    public static final String ORDER_INDEX = "ORDER_INDEX";
    public static final String ORDER_ID = "ORDER_ID";
    /**
     * Boxed Integer rather than int, so it is not a compile-time constant and unboxes when used as
     * a number.
     */
    public final static Integer UC_SITE = 4;

    public static final class MALL_ADDRESS_CONSTANTS {
        public static final String KEY_EDIT_ADDRESS_MODE = "KEY_EDIT_ADDRESS_MODE";
        /**
         * Values stored under KEY_EDIT_ADDRESS_MODE to tell a new address (1) from an edit of an
         * existing one (2).
         */
        public static final int EDIT_ADDRESS_MODE_NEW = 1;
        public static final int EDIT_ADDRESS_MODE_MODIFY = 2;
        public static final String KEY_ADDRESS_INFO = "KEY_ADDRESS_INFO";
        public static final String KEY_CUR_CHOOSE_ADDRESS_ID = "KEY_CUR_CHOOSE_ADDRESS_ID";
        public static final String KEY_ADD_FIRST_ADDRESS = "KEY_ADD_FIRST_ADDRESS";
        /**
         * District levels numbered from 1 for province through 3 for town.
         */
        public static final int DISTRICT_TYPE_PROVINCE = 1;
        public static final int DISTRICT_TYPE_CITY = 2;
        public static final int DISTRICT_TYPE_TOWN = 3;
        public static final String EDIT_ADDRESS_EMPTY = "delete_to_empty";
    }

    public static final class LOG_TAG {
        public static final String TAG_VERSION = "TAG_VERSION";
        public static final String TAG_PERSONAL_HOMEPAGE = "TAG_PERSONAL_HOMEPAGE";
        public static final String TAG_MALL = "TAG_MALL";
        public static final String TAG_MEINFO = "TAG_MEINFO";
        public static final String TAG_SOCIAL = "TAG_SOCIAL";
        public static final String TAG_UMENT_EVENT = "TAG_UMENT_EVENT";
        public static final String TAG_ADDRESS = "TAG_ADDRESS_LIST";
        public static final String TAG_HONOR = "TAG_HONOR";
        public static final String TAG_SEND_FLOWER = "TAG_SEND_FLOWER";
        public static final String TAG_SIGN = "TAG_SIGN";
        public static final String TAG_MALL_DETAIL = "TAG_MALL_DETAIL";
        public static final String TAG_RANK = "TAG_RANK";
        public static final String TAG_RANK_DETAIL = "TAG_RANK_DETAIL";
        public static final String TAG_REPLAY = "TAG_REPLAY";
        public static final String TAG_PAY = "TAG_PAY";
        public static final String TAG_PAY_ENTITY = "TAG_PAY_ENTITY";
        public static final String TAG_IMAGE_PRE_LOAD = "TAG_IMAGE_PRE_LOAD";
        public static final String TAG_CHANNEL = "TAG_CHANNEL";
        public static final String TAG_PARAM_ERROR = "TAG_PARAM_NULL_OR_EMPTY";
        public static final String TAG_TIME_UTIL = "TAG_TIME_UTIL";
        public static final String TAG_FLOWER = "TAG_FLOWER";
        public static final String TAG_AUTHORIY_SIGNATURE = "TAG_AUTHORIY_SIGNATURE";
        public static final String TAG_ERROR = "TAG_ERROR";
    }

    public static final class ACTIVITY_INPUT_TAG {
        public static final String TAG_STORE_TITLE = "TAG_STORE_TITLE";
        public static final String TAG_GOODS_TYPE = "TAG_GOODS_TYPE";
    }

    public static final class ACTIVITY_OUTPUT_TAG {
        public static final String TAG_SHOPPING_CART_INTO = "TAG_SHOPPING_CART_INTO";
        public static final String TAG_PAY_IS_SUCCESS = "TAG_PAY_IS_SUCCESS";
    }

    public static final class SHARE_PREFERENCES_TAG {
        public static final String TAG_DONATION_VERSION = "TAG_DONATION_VERSION";
        public static final String TAG_FIRST_CATEGORY_INDEX = "TAG_FIRST_CATEGORY_INDEX";
    }
}
