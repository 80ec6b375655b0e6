/*
 * Acts as the SDK's single access point, an enum singleton with three jobs. It converts server
 * integer and string codes to the order, pay, goods and currency enums, and converts order status
 * back to its code. It holds an optional IPBLConfig and lazily creates one instance of each store
 * service. Each service getter uses double-checked locking on its own lock object, so concurrent
 * first calls build one instance per service, and later calls read the volatile field without
 * locking.
 */
package com.nd.android.storesdk;

import com.nd.android.storesdk.service.IAddressService;
import com.nd.android.storesdk.service.ICategoryService;
import com.nd.android.storesdk.service.IDeliveryService;
import com.nd.android.storesdk.service.IGoodsService;
import com.nd.android.storesdk.service.IOrdersService;
import com.nd.android.storesdk.service.IPayService;
import com.nd.android.storesdk.service.IShoppingCartService;
import com.nd.android.storesdk.service.impl.AddressService;
import com.nd.android.storesdk.service.impl.CategoryService;
import com.nd.android.storesdk.service.impl.DeliveryService;
import com.nd.android.storesdk.service.impl.GoodsService;
import com.nd.android.storesdk.service.impl.OrdersService;
import com.nd.android.storesdk.service.impl.PayService;
import com.nd.android.storesdk.service.impl.ShoppingCartService;

import java.util.concurrent.atomic.AtomicBoolean;

public enum ServiceFactory {
    INSTANCE;

    /**
     * Declaration order matches the codes 0 to 5 used by getOrderStatus and getOrderStatusValue,
     * though those methods map each value explicitly rather than by ordinal.
     */
    public static enum ORDER_STATUS {
        WAIT_PAY,
        WAIT_SEND,
        WAIT_RECEIVE,
        FINISH_RECEIVE,
        RETURN,
        CLOSE;
    }

    public static enum PAY_TYPE {
        VIRTUAL,
        REAL
    }

    /**
     * Codes 0 to 5 map in declaration order, and any other code, such as -1 or 9, also becomes
     * CLOSE, so getOrderStatusValue(getOrderStatus(9)) returns 5, not 9.
     */
    public ORDER_STATUS getOrderStatus(int nValue) {
        ORDER_STATUS orderStatus;
        switch (nValue) {
            case 0: {
                orderStatus = ORDER_STATUS.WAIT_PAY;
            } break;

            case 1: {
                orderStatus = ORDER_STATUS.WAIT_SEND;
            } break;

            case 2: {
                orderStatus = ORDER_STATUS.WAIT_RECEIVE;
            } break;

            case 3: {
                orderStatus = ORDER_STATUS.FINISH_RECEIVE;
            } break;

            case 4: {
                orderStatus = ORDER_STATUS.RETURN;
            } break;

            case 5: {
                orderStatus = ORDER_STATUS.CLOSE;
            } break;

            default:{
                orderStatus = ORDER_STATUS.CLOSE;
            } break;
        }
        return orderStatus;
    }

    public static enum GOODS_TYPE {
        VIRTUAL,
        REAL
    }

    public static enum CURRENCY_TYPE {
         RMB,
        GOLD,
        DIAM
    }
    /**
     * Here 1 means REAL and 2 means VIRTUAL, while getGoodsType uses 0 for REAL and 1 for VIRTUAL,
     * so the same integer 1 decodes differently in the two methods. Every unlisted code gives
     * REAL.
     */
    public PAY_TYPE getPayType(int nPayType) {
        PAY_TYPE payType;
        switch (nPayType) {
            case 1: {
                payType = PAY_TYPE.REAL;
            } break;

            case 2: {
                payType = PAY_TYPE.VIRTUAL;
            } break;

            default:{
                payType = PAY_TYPE.REAL;
            } break;
        }

        return payType;
    }
    /**
     * Matching is case-sensitive, so "CNY" falls to the default RMB, as does null.
     */
    public CURRENCY_TYPE getCurrencyType(String strCurrencyType) {
        CURRENCY_TYPE currencyType;
        // String.valueOf turns null into the text "null", so the switch gets a non-null string and
        // does not throw, and that text matches no case.
        switch (String.valueOf(strCurrencyType)) {
            case "cny": {
                currencyType = CURRENCY_TYPE.RMB;
            } break;

            case "gold": {
                currencyType = CURRENCY_TYPE.GOLD;
            } break;
            case "diam": {
                currencyType = CURRENCY_TYPE.DIAM;
            } break;

            default:{
                currencyType = CURRENCY_TYPE.RMB;
            } break;
        }

        return currencyType;
    }

    /**
     * Supplies org id, uid and base URL as strings. The factory only stores it and hands it back,
     * returning null until setPBLConfig is called.
     */
    public interface IPBLConfig {
        String getCurrentOrgId();
        String getCurrentUid();
        String getBaseUrl();
    }

    private IPBLConfig mIPBLConfig;
    public IPBLConfig getPBLConfig() {
        return mIPBLConfig;
    }

    public void setPBLConfig(IPBLConfig iPBLConfig) {
        mIPBLConfig = iPBLConfig;
    }

    /**
     * 0 and every unlisted code give REAL, and only 1 gives VIRTUAL.
     */
    public GOODS_TYPE getGoodsType(int nGoodsType) {
        GOODS_TYPE goodsType;
        switch (nGoodsType) {
            case 0: {
                goodsType = GOODS_TYPE.REAL;
            } break;

            case 1: {
                goodsType = GOODS_TYPE.VIRTUAL;
            } break;

            default:{
                goodsType = GOODS_TYPE.REAL;
            } break;
        }
        return goodsType;
    }

    /**
     * Inverse of getOrderStatus for its six states, with CLOSE reached through the default to give
     * 5. A null argument makes the enum switch throw NullPointerException.
     */
    public int getOrderStatusValue(ORDER_STATUS orderStatus) {
        int orderStatusValue;
        switch (orderStatus) {
            case WAIT_PAY: {
                orderStatusValue = 0;
            } break;

            case WAIT_SEND: {
                orderStatusValue = 1;
            } break;

            case WAIT_RECEIVE: {
                orderStatusValue = 2;
            } break;

            case FINISH_RECEIVE: {
                orderStatusValue = 3;
            } break;

            case RETURN: {
                orderStatusValue = 4;
            } break;

            default:{
                orderStatusValue = 5;
            } break;
        }
        return orderStatusValue;
    }

    /**
     * Used only as a monitor for the goods service's lazy creation, and its boolean value is never
     * read or set.
     */
    private final AtomicBoolean mGoodsFlag = new AtomicBoolean();
    /**
     * Volatile, so a thread that sees a non-null reference outside the lock also sees the fully
     * built service.
     */
    private volatile IGoodsService mIGoodsService;
    public IGoodsService getGoodsService() {
        // The first check skips the lock once the service exists, and the second check inside the
        // lock stops two racing callers from each creating one.
        if (mIGoodsService == null) {
            synchronized (mGoodsFlag) {
                if (mIGoodsService == null) {
                    mIGoodsService = new GoodsService();
                }
            }
        }

        return mIGoodsService;
    }

    /**
     * Same double-checked pattern as the goods service, with a separate lock so creating one
     * service never blocks creation of another.
     */
    private final AtomicBoolean mOrdersFlag = new AtomicBoolean();
    private volatile IOrdersService mIOrdersService;
    public IOrdersService getOrdersService() {
        if (mIOrdersService == null) {
            synchronized (mOrdersFlag) {
                if (mIOrdersService == null) {
                    mIOrdersService = new OrdersService();
                }
            }
        }

        return mIOrdersService;
    }

    private final AtomicBoolean mPayFlag = new AtomicBoolean();
    private volatile IPayService mIPayService;
    public IPayService getPayService() {
        if (mIPayService == null) {
            synchronized (mPayFlag) {
                if (mIPayService == null) {
                    mIPayService = new PayService();
                }
            }
        }

        return mIPayService;
    }

    private final AtomicBoolean mAddressFlag = new AtomicBoolean();
    private volatile IAddressService mIAddressService;
    public IAddressService getAddressService() {
        if (mIAddressService == null) {
            synchronized (mAddressFlag) {
                if (mIAddressService == null) {
                    mIAddressService = new AddressService();
                }
            }
        }

        return mIAddressService;
    }

    private final AtomicBoolean mCategoryFlag = new AtomicBoolean();
    private volatile ICategoryService mICategoryService;
    public ICategoryService getCategoryService() {
        if (mICategoryService == null) {
            synchronized (mCategoryFlag) {
                if (mICategoryService == null) {
                    mICategoryService = new CategoryService();
                }
            }
        }

        return mICategoryService;
    }

    private final AtomicBoolean mDeliveryFlag = new AtomicBoolean();
    private volatile IDeliveryService mIDeliveryService;
    public IDeliveryService getDeliveryService() {
        if (mIDeliveryService == null) {
            synchronized (mDeliveryFlag) {
                if (mIDeliveryService == null) {
                    mIDeliveryService = new DeliveryService();
                }
            }
        }

        return mIDeliveryService;
    }

    private final AtomicBoolean mShoppingCartFlag = new AtomicBoolean();
    private volatile IShoppingCartService mIShoppingCartService;
    public IShoppingCartService getShoppingCartService() {
        if (mIShoppingCartService == null) {
            synchronized (mShoppingCartFlag) {
                if (mIShoppingCartService == null) {
                    mIShoppingCartService = new ShoppingCartService();
                }
            }
        }

        return mIShoppingCartService;
    }
}
