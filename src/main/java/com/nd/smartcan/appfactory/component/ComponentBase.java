/*
 * Base class for components. It keeps the Context, id, property map, property JSON and app config
 * that the framework supplies through the package-private setters, and serves typed property
 * lookups from them, checking the String map before the JSON object. Subclasses implement the page
 * and lifecycle methods. Events passed to receiveEvent are dispatched by reflection to a subclass
 * method of the same name, and the trigger methods forward events to the AppFactory singleton.
 */
package com.nd.smartcan.appfactory.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/** 组件基类
 */
public abstract class ComponentBase {
	
    private static final String TAG = "ComponentBase";

	/**
	 * Holds values written by setProperty or setJson, plus the lazily built copy made by getJson.
	 * It is consulted only after mPropertyMap.
	 */
	private JSONObject json; //组件property的json对象
    /**
     * 获取微应用Context </br>
     * @return Context
     */
    public final Context getContext() {
        return mContext;
    }

    final void setContext(Context mContext) {
        this.mContext = mContext;
    }

    private Context mContext;

    /**
     * 获取XML组件节点中所有的属性，不建议使用该方法，而是推荐使用 {@link #getProperty(String, String)} 来获取对应的配置信息
     * @return json对象
     */
    @Deprecated
    public final JSONObject getJson() {
        // The copy is made only once. After json is non-null, later changes to mPropertyMap are
        // not reflected, and if setProperty created json first, the map is never copied in.
        if (null == json && mPropertyMap != null && mPropertyMap.size() > 0) {
            json = new JSONObject();
            Set<String> keys = mPropertyMap.keySet();
            for (String key : keys) {
                String value = mPropertyMap.get(key);
                try {
                    json.put(key, value);
                } catch (JSONException e) {
                    LogHandler.w(TAG, "getProperty error " + e.getMessage());
                }
            }
        }
        return json;
    }

    @Deprecated
    final void setJson(JSONObject json) {
        this.json = json;
    }

    public final HashMap<String, String> getmPropertyMap() {
        return mPropertyMap;
    }

    final void setmPropertyMap(HashMap<String, String> mPropertyMap) {
        this.mPropertyMap = mPropertyMap;
    }

    @SuppressWarnings("unused")
    final void setAppConfigJson(JSONObject mAppConfigJson){
    	this.mAppConfigJson = mAppConfigJson;
    }
    
    /**
     * This is the primary property source. A non-empty value here shadows anything in json,
     * including values written by setProperty.
     */
    private HashMap<String, String> mPropertyMap; //组件property的config对象,取组件对象中实例化后,config内的config项对象

    /** 获取指定的字符串项
     * @param key
     * @return
     */
    public final String getProperty(String key) {
        return getProperty(key, null);
    }
	
    /**
     * 获取Assets目录下指定图片的Drawable 对象
     * @param key 指定的属性名
     * @return Drawable对象
     */
    public final BitmapDrawable getPropertyImage(String key){
    	String path = getProperty(key, null);
    	// An empty or missing path returns null without touching the assets.
    	if (!TextUtils.isEmpty(path)) {
			return ProtocolUtils.getAssertDrawable(getContext(), path);
		}
        return null;
    }

    /** 获取指定的字符串项
     * @param key
     * @param defValue
     * @return
     */
    public final String getProperty(String key, String defValue) {
        String dest = defValue;

        // mPropertyMap映射更底层 若非空且包含该key 优先访问该数据
        if (mPropertyMap != null && mPropertyMap.size() > 0) {
            String temp = mPropertyMap.get(key);
            // An empty string in the map counts as absent and falls through to json.
            if (!TextUtils.isEmpty(temp)) {
                return temp;
            }
        }

        if (json != null) {
            try {
                // JSONObject.get throws JSONException for a missing key; the exception is caught,
                // so dest keeps defValue.
                dest = json.get(key).toString();
            } catch (JSONException e) {
                LogHandler.w(TAG, "getProperty error " + e.getMessage());
            }
        }
        return dest;
    }

    /**
     * 获取组件属性值</br>
     * 推荐使用替代方法 getPropertyBool()</br>
     * @param key 属性名
     * @param defValue 默认值</br>
     * @return 返回 key == true 为 true</br>
     */
    @Deprecated
    public final boolean getPropertyBoo(String key, boolean defValue) {
        return getPropertyBool(key, defValue);
    }

    /** 获取指定的布尔项
     * @param key
     * @param defValue
     * @return
     */
    public final boolean getPropertyBool(String key, boolean defValue) {
        String value = getProperty(key, "" + defValue);
        // Boolean.valueOf is true only for "true", ignoring case. So " TRUE " gives true after the
        // trim, while "yes" or "1" gives false even when defValue is true.
        return Boolean.valueOf((value == null) ? value : value.trim());
    }

    /** 获取指定的数字项 
     * @param key
     * @param defValue
     * @return
     */
    public final int getPropertyInt(String key, int defValue) {
        String valueTemp = getProperty(key, defValue + "");
        int value = defValue;
        try {
            // No trimming is done here: "12" gives 12, but " 12" or "12.5" throws
            // NumberFormatException and defValue is returned.
            value = Integer.valueOf(valueTemp);
        } catch (NumberFormatException e) {
            LogHandler.w(TAG, "getPropertyInt error key=" + key + " " + e.getMessage());
        }
        return value;
    }

    /**
     * 获取对应属性项(key) 字符串解析后得到对应的对象
     * 
     * @param key
     * @param defvalue
     *            key对应的属性不存在 则返回defvalue defvalue可以为null
     * @return
     */
    public final PageUri getPropertyPageUri(String key, PageUri defvalue) {
        PageUri result = null;
        String pageUriStr = getProperty(key, null);
        // A missing property gives defvalue, which may itself be null.
        if (null != pageUriStr) {
            result = new PageUri(pageUriStr);
        } else {
            result = defvalue;
        }
        return result;
    }

    public final void setProperty(String key, String value) {
        // Writes go only to json. Because getProperty reads mPropertyMap first, a non-empty map
        // entry for the same key hides the value set here. Empty keys are ignored.
        if (null == json) {
            json = new JSONObject();
        }
        try {
            if (!TextUtils.isEmpty(key)) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            LogHandler.w(TAG, "setProperty error " + e.getMessage());
        }
    }

    public final String getId() {
        return mComponentBaseid;
    }

    public final void setId(String id) {
        // The first non-empty id sticks, and later calls only log. A null or empty id leaves the
        // field open to be set again.
        if (TextUtils.isEmpty(mComponentBaseid)) {
            mComponentBaseid = id;
        } else {
            Log.w(TAG, "mComponentBaseid 已经有值，不可以再次设置组件id 已经设置的值是 " + mComponentBaseid);
        }
    }

    private String mComponentBaseid;

    /**
     * Set by setAppConfigJson and read only by getEnvironment.
     */
    private JSONObject mAppConfigJson; //App json对象

    /**
     * 组件初始化后的回调，默认不做处理
     */
    public void afterInit() {
    }

    /** 消息事件监控
     * @param mContext
     * @param actionName
     * @param param
     * @return 返回实际干活函数运行结果
     */
    protected MapScriptable receiveEvent(Context mContext, String actionName, MapScriptable param) {
        // 查找type对应类的方法，如可以找到按照方法名调用
        return receiveEventEx(mContext, actionName, param);
    }

    /**
     * 外部接口 视图获取接口 请求页面
     */
    public abstract void goPage(Context mContext, PageUri pageUri);

    /**
     * 外部接口 视图获取接口 请求对应页面视图 maintype,pagetype,param 获取视图wrapper
     * 
     * @param ctx
     * @param pageUri
     * @return PageWrapper 为null 若页面没有找到
     */
    public abstract PageWrapper getPage(Context ctx, PageUri pageUri);

    /**
     * 外部调用当前类初始化接口
     */
    public abstract void onInit();

    /**
     * 外部回收当前类资源接口，需要去除消息
     */
    public abstract void onDestroy();

    /** 跳转界面返回结果回调接口
     * @param pageUri
     * @param mCallBackListener
     */
    public abstract void goPageForResult(PageUri pageUri, ICallBackListener mCallBackListener);

    /**
     * 静态异步消息触发 触发功能消息事件接口
     * 
     * @param mContext
     * @param actionName
     * @param param
     */
    public final void triggerEventAsync(Context mContext, final String actionName, final MapScriptable param) {
        // Delegates to the AppFactory singleton without adding anything to the event.
        AppFactory.instance().triggerEventAsync(mContext, actionName, param);
    }

    /** 触发功能消息事件接口(同步调用)
     * @param mContext
     * @param actionName
     * @param parameter
     * @return
     */
    public final MapScriptable[] triggerEventSync(Context mContext, String actionName, MapScriptable parameter) {
        return AppFactory.instance().triggerEventSync(mContext, actionName, parameter);
    }

    /**
     * 异步初始化前的回调，默认不做处理
     */
    public void beforeInitByAsyn() {
    }

    /**
     * 异步初始化后的回调，默认不做处理
     */
    public void afterInitByAsyn() {
    }

    /** 按方法名反射调用组件中对应的方法
     * @param methodName
     * @param param
     * @return
     */
    private MapScriptable receiveEventEx(Context context, String methodName, MapScriptable param) {
        MapScriptable result = null;
        try {
            if (!TextUtils.isEmpty(methodName)) {
                // Looks first for methodName(Context, MapScriptable) and only when that lookup
                // gives null tries methodName(MapScriptable). The first match found is invoked.
                Method method = ReflectHelper.getMethod(this.getClass(), methodName, Context.class, MapScriptable.class);
                if (null != method) {
                    Object object = ReflectHelper.invoke(method, this, context, param);
                    // A return value that is not a MapScriptable, including a void return, leaves
                    // the result null.
                    if (object instanceof MapScriptable) {
                        result = (MapScriptable) object;
                    }
                } else {
                    method = ReflectHelper.getMethod(this.getClass(), methodName, MapScriptable.class);
                    if (null != method) {
                        Object object = ReflectHelper.invoke(method, this, param);
                        if (object instanceof MapScriptable) {
                            result = (MapScriptable) object;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during lookup or invocation is logged, and the caller gets null.
            Logger.e(TAG, "receiveEvent error methodName=" + methodName + " " + e.getMessage());
        }
        return result;
    }

    /**
     * 组件网络改变事件监听
     * 
     * @param param
     */
    public void onNetWorkChange(MapScriptable param) {
    };

    /**
     * 用户登入成功事件监听
     * 
     * @param eventData
     */
    public void loginInEvent(MapScriptable eventData) {
    };

    /**
     * 用户登出事件监听
     * 
     * @param eventData
     */
    @Deprecated
    public void loginOutEvent(MapScriptable eventData) {
    };

    /** 用户登出事件监听 替代 loginOutEvent
     * @param eventData
     */
    public void logOutEvent(MapScriptable eventData) {
        // Delegating keeps subclasses that still override the deprecated loginOutEvent working.
        loginOutEvent(eventData);
    }

    /**
     * 获取微应用工作环境
     * @return
     */
    public ProtocolConstant.ENV_TYPE getEnvironment() {
    	int env = 0;
    	if(mAppConfigJson != null){
    		// optInt yields 0 when "env" is missing or not a number, the same value used when no
    		// app config was set. ProtocolUtils then maps the number to an ENV_TYPE.
    		env = mAppConfigJson.optInt("env");
    	}
        return ProtocolUtils.getEnvByKey(env);
    }

}
