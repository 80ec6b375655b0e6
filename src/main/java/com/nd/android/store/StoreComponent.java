/*
 * Plugs the store module into the app-factory component framework. After initialisation it sets up
 * the shared image loader, registers a cache-info event, copies two optional component properties
 * into a static map, and installs store and PBL configurations whose user id, organisation id and
 * server URL come from the current account and the environment captured at init. Page requests are
 * then dispatched by page name to the store activities. Login sends a broadcast; logout finishes
 * the tracked activities and resets the shared category id. getConfigValue serves the copied
 * properties to the rest of the module.
 */
package com.nd.android.store;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.store.util.ActivityStack;
import com.nd.android.store.view.activity.GoodsDetailActivity;
import com.nd.android.store.view.activity.GoodsListActivity;
import com.nd.android.store.view.activity.MyAddressListActivity;
import com.nd.android.store.view.activity.OrderListActivity;
import com.nd.android.storesdk.ConfigManager;
import com.nd.android.storesdk.IStoreConfig;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreComponent extends ComponentBase {

    /**
     * Names of component properties read in afterInit; they also serve as keys into
     * componentDataMap for getConfigValue.
     */
    public static final String SHOW_DETIAL_CATEGORY = "showDetailedCategory";
    public static final String STORE_TITLE_NAME = "title";
    private static final String GOODS_LIST = "goodsList";
    private static final String ORDER_LIST = "myOrder";
    private static final String ADDRESS_LIST = "myAddress";
    private static final String GOODS_DETAIL_PAGE = "goodsDetail";
    /**
     * Static, so it is shared by all instances; it holds only properties that were non-empty at
     * init, and getConfigValue yields null for any other key.
     */
    private static final HashMap componentDataMap = new HashMap();
    private static final String EVENT_GET_CACHE_INFO = "event_appsetting_get_cache_info";
    /**
     * receiveEvent matches incoming event ids against this method name, not against
     * EVENT_GET_CACHE_INFO.
     */
    private static final String METHOD_GET_CACHE_INFO = "method_get_cache_info";

    @Override
    public void onInit() {

    }

    @Override
    public void afterInit() {
        super.afterInit();
        // The application context goes to the process-wide ImageLoader singleton instead of the
        // component's own context.
        initImageLoader(getContext().getApplicationContext());
        AppFactory.instance().registerEvent(getContext(), EVENT_GET_CACHE_INFO, getId(), METHOD_GET_CACHE_INFO, true);
        // Empty or missing properties are not stored, so callers of getConfigValue see null rather
        // than an empty string.
        if (!TextUtils.isEmpty(getProperty(SHOW_DETIAL_CATEGORY))) {
            componentDataMap.put(SHOW_DETIAL_CATEGORY, getProperty(SHOW_DETIAL_CATEGORY));
        }
        if (!TextUtils.isEmpty(getProperty(STORE_TITLE_NAME))) {
            componentDataMap.put(STORE_TITLE_NAME, getProperty(STORE_TITLE_NAME));
        }

        // Read once here; both anonymous configs below capture this value, so a later change in
        // environment is not seen by them.
        final ProtocolConstant.ENV_TYPE env = getEnvironment();
        ConfigManager.INSTANCE.setStoreConfig(new IStoreConfig() {
            @Override
            public long getCurrentUid() {
                long uid = 0;
                try {
                    // Any exception along this call chain, such as a missing current user, leaves
                    // the id at 0.
                    uid = UCManager.getInstance().getCurrentUser().getUser().getUid();
                } catch (Exception e) {
                }
                return uid;
            }

            @Override
            public String getStoreUrl() {
                String url;
                // FORMAL and any environment not listed fall through to the production address.
                switch (env) {
                    case DEV:
                        url = "http://mall-dev.example/v0.1/";
                        break;
                    case TEST:
                        url = "http://mall-test.example/v0.1/";
                        break;
                    case PRE_FORMAL:
                        url = "http://mall-beta.example/v0.1/";
                        break;
                    case AWS:
                        url = "http://mall-aws.example/v0.1/";
                        break;
                    case FORMAL:
                    default:
                        url = "https://mall.example/v0.1/";
                }
                return url;
            }
        });

        ServiceFactory.INSTANCE.setPBLConfig(new ServiceFactory.IPBLConfig() {
            @Override
            public String getCurrentUid() {
                String uid = "";
                try {
                    // Same chain as getCurrentUid above, but the failure value is an empty string
                    // instead of 0.
                    uid = String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getUid());
                } catch (Exception e) {
                }
                return uid;
            }

            @Override
            public String getCurrentOrgId() {
                String orgId = "";
                try {
                    orgId = String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getOrganization().getOrgId());
                } catch (Exception e) {
                }
                return orgId;
            }

            @Override
            public String getBaseUrl() {
                String url;
                // Only FORMAL gets the production PBL address; every other environment uses the
                // beta one.
                switch (env) {
                    case FORMAL:
                        url = "https://pbl.example/v0.8/";
                        break;
                    case TEST:
                    case DEV:
                    case PRE_FORMAL:
                    case AWS:
                    default:
                        url = "http://pbl-beta.example/v0.8/";
                        break;

                }
                return url;
            }
        });
    }

    private void initImageLoader(Context context) {
        // Configures the loader only on the first call, so a configuration set by someone else is
        // kept.
        if (!ImageLoader.getInstance().isInited()) {

            // Priority NORM_PRIORITY - 2 is 3; the memory cache is capped at 4 * 1024 * 1024 =
            // 4,194,304 bytes; LIFO loads the most recently requested image first; disk files are
            // named by MD5.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .memoryCache(new LRULimitedMemoryCache(4 * 1024 * 1024))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
            ImageLoader.getInstance().init(config);
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Unknown page names start nothing; only goodsDetail reads parameters, and its goodsId
        // becomes KEY_COMMODITY_ID, absent when the URI has no parameters.
        if (GOODS_DETAIL_PAGE.equals(pageUri.getPageName())) {
            Intent intent = new Intent(context, GoodsDetailActivity.class);
            Map<String, String> params = pageUri.getParam();
            if (params != null) {
                intent.putExtra(NDConstants.KEY_COMMODITY_ID, params.get("goodsId"));
            }
            intent.putExtra(NDConstants.TAG_IS_ACTIVITY_ROOT_LEVER, "false");
            context.startActivity(intent);
        } else if (GOODS_LIST.equals(pageUri.getPageName())) {
            Intent intent = new Intent(context, GoodsListActivity.class);
            intent.putExtra(NDConstants.TAG_IS_ACTIVITY_ROOT_LEVER, "false");
            context.startActivity(intent);
        } else if (ORDER_LIST.equals(pageUri.getPageName())) {
            Intent intent = new Intent(context, OrderListActivity.class);
            intent.putExtra(NDConstants.TAG_IS_ACTIVITY_ROOT_LEVER, "false");
            context.startActivity(intent);
        } else if (ADDRESS_LIST.equals(pageUri.getPageName())) {
            Intent intent = new Intent(context, MyAddressListActivity.class);
            intent.putExtra(NDConstants.TAG_IS_ACTIVITY_ROOT_LEVER, "false");
            context.startActivity(intent);
        }

    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }


    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Returns null for goodsDetail and any unknown name, since only the three list pages are
        // wrapped here.
        PageWrapper pageWrapper = null;
        if (GOODS_LIST.equals(pageUri.getPageName())) {
            pageWrapper = new PageWrapper(GoodsListActivity.class.getName());
            pageWrapper.setParam(NDConstants.TAG_IS_ACTIVITY_ROOT_LEVER, "true");
        } else if (ORDER_LIST.equals(pageUri.getPageName())) {
            pageWrapper = new PageWrapper(OrderListActivity.class.getName());
            pageWrapper.setParam(NDConstants.TAG_IS_ACTIVITY_ROOT_LEVER, "true");
        } else if (ADDRESS_LIST.equals(pageUri.getPageName())) {
            pageWrapper = new PageWrapper(MyAddressListActivity.class.getName());
            pageWrapper.setParam(NDConstants.TAG_IS_ACTIVITY_ROOT_LEVER, "true");
        }

        return pageWrapper;
    }

    @Override
    public void loginInEvent(MapScriptable mapScriptable) {
        super.loginInEvent(mapScriptable);
        AppFactory.instance().getApplicationContext().sendBroadcast(new Intent(NDConstants.BROADCAST_LOGIN));
    }

    @Override
    public void logOutEvent(MapScriptable mapScriptable) {
        super.logOutEvent(mapScriptable);
        // If finishAll throws, the category id is not reset, because the reset follows it in the
        // same try block.
        try {
            ActivityStack.finishAll();
            NDConstants.mCategoryId = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String eventId, MapScriptable data) {
        MapScriptable result = null;
        // An empty event id, or any id other than the cache-info method, goes to the superclass;
        // the null-to-empty replacement of data only affects that call.
        if (!TextUtils.isEmpty(eventId)) {
            if (data == null) {
                data = new MapScriptable();
            }
            if (METHOD_GET_CACHE_INFO.equals(eventId)) {
                result = new MapScriptable();
                String cacheDir = StorageUtils.getIndividualCacheDirectory(context, NDConstants.CACHE_NAME)
                    .getAbsolutePath();
                try {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject obj = new JSONObject();
                    // Builds a one-element array of the form [{"type":2,"paths":[cacheDir]}] and
                    // stores it under "cache_info".
                    obj.put("type", 2);
                    JSONArray paths = new JSONArray();
                    paths.put(cacheDir);
                    obj.put("paths", paths);
                    jsonArray.put(obj);
                    result.put("cache_info", jsonArray);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returned even when building the JSON failed, in which case the map has no
                // cache_info entry.
                return result;
            }
        }
        return super.receiveEvent(context, eventId, data);
    }

    public static String getConfigValue(String key) {
        // The cast holds because only property strings are stored; a key never stored gives null.
        return (String) componentDataMap.get(key);
    }
}
