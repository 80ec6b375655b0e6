/*
 * Exposes registered Java objects to page JavaScript under entry names and dispatches calls to
 * them. Objects are stored by entry in mJsBridgeMap. On the first call for an entry, its public
 * @JsBridge-annotated methods are collected into a JsInterfaceWrapper, which is cached in
 * mJsInterfaceWrapperMap until the entry is injected again. invokeMethod runs the call
 * synchronously and returns its result string, while invokeMethodAsync runs the same lookup in an
 * AsyncTask and delivers the result through NativeContext.success. Both first consult the optional
 * IJsAccessControl with the page's cached URL, and each call gets a fresh NativeContext seeded
 * with the shared context objects.
 */
package com.nd.smartcan.webview;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.webview.annotation.JsBridge;
import com.nd.smartcan.webview.innermodule.SysModule;
import com.nd.smartcan.webview.webinterface.IBaseDispatcher;
import com.nd.smartcan.webview.webinterface.IBridge;
import com.nd.smartcan.webview.webinterface.IJsAccessControl;
import com.nd.smartcan.webview.webinterface.IWebViewContainer;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class DefJsBridge implements IBridge {
    private static final String TAG = "DefJsBridge";

	/**
	 * Returned whenever there is no result: for an unknown entry, when no wrapper can be built,
	 * and as the immediate answer once an async call is queued.
	 */
	protected static final String JSONOBJECT_NULL = "{}";
	/**
	 * Returned instead of a result when the access control rejects the entry, method and page URL
	 * combination.
	 */
	protected static final String JSONOBJECT_ACCESSDENY = "{\"access_deny\":1}";
	protected static final String JSONOBJECT_ACCESSALLOW = "{\"access_deny\":0}";

    private static final String PRESENTER_MANAGER_PREFIX = "_pm";
    private IWebViewContainer mWebContainer;

    /**
     * Maps an entry name to the object whose annotated methods JavaScript may call; the
     * constructor registers a SysModule under sys.
     */
    private Map<String, Object> mJsBridgeMap;
    /**
     * Per-entry method tables, synchronized because doInBackground reads and fills this map from
     * the AsyncTask worker thread.
     */
    private Map<String, JsInterfaceWrapper> mJsInterfaceWrapperMap;
    /**
     * Named objects copied into every NativeContext this bridge creates, so bridge methods can
     * look them up by name.
     */
    private Map<String, Object> mContextObjects;

    private Activity mActivity;
    private IJsAccessControl mAccessControl;

    public DefJsBridge(IWebViewContainer webViewContainer, Activity activity, IJsAccessControl accessControl) {
        mWebContainer = webViewContainer;
        mJsBridgeMap = new HashMap<String, Object>();
        mJsInterfaceWrapperMap = Collections.synchronizedMap(new HashMap<String, JsInterfaceWrapper>());
        mContextObjects = new HashMap<String, Object>();
        mActivity = activity;
        mAccessControl = accessControl;
        injectToJs("sys", new SysModule());
    }

    @Override
    public void injectToJs(String entry, Object jsBridgeInstance) {
        mJsBridgeMap.put(entry, jsBridgeInstance);
        // Dropping the cached wrapper makes the next call rebuild it from the new instance;
        // without this, calls would keep reaching the replaced object.
        mJsInterfaceWrapperMap.remove(entry);
    }

    @Override
    public void injectToJs(Map<String, Object> jsBridgeMap) {
        mJsBridgeMap.putAll(jsBridgeMap);
        // Same cache invalidation as the single-entry overload, applied to every key in the given
        // map.
        mJsInterfaceWrapperMap.keySet().removeAll(jsBridgeMap.keySet());
    }

    @Override
    public void injectContextObject(String name, Object object) {
        mContextObjects.put(name, object);
    }

    @Override
    @JavascriptInterface
    public String invokeMethod(String entry, String methodName, String paramsJson) {
        String result = JSONOBJECT_NULL;
        // Unknown entries yield the empty object before any parsing or access check.
        if (mJsBridgeMap.containsKey(entry) == false) {
            return result;
        }

        JSONObject params = null;
        if (paramsJson != null) {
            try {
                // Malformed JSON is only logged, so the method is then invoked with null params,
                // just as when paramsJson is null.
                params = new JSONObject(paramsJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //访问控制检查
        if (mAccessControl != null && !mAccessControl.allowAccessMethod(entry, methodName, mWebContainer.getWebView().getCachedUrl())) {
            return JSONOBJECT_ACCESSDENY;
        }

        // Wrappers are built on the first call for an entry and reused until the entry is injected
        // again.
        JsInterfaceWrapper jsInterfaceObj = null;
        if (mJsInterfaceWrapperMap.containsKey(entry)) {
            jsInterfaceObj = mJsInterfaceWrapperMap.get(entry);
        } else {
            jsInterfaceObj = addJsInterfaceWrapper(entry);
        }

        // Synchronous calls carry a null callback id, because the result goes back as the return
        // value.
        NativeContext context = new NativeContext(mActivity, null, mWebContainer);
        context.putContextObjectMap(mContextObjects);

        result = jsInterfaceObj != null ? jsInterfaceObj.invokeMethod(methodName, context, params) : JSONOBJECT_NULL;
        return result;
    }

    @Override
    @JavascriptInterface
    public String invokeMethodAsync(String entry, String methodName, String paramsJson, String callbackId) {
        String result = JSONOBJECT_NULL;
        //访问控制检查
        if (mAccessControl != null && !mAccessControl.allowAccessMethod(entry, methodName, mWebContainer.getWebView().getCachedUrl())) {
            return JSONOBJECT_ACCESSDENY;
        }
        // The empty object is returned right away, and the real result reaches the page later
        // through the callback id.
        new JsAsyncTask(entry, methodName, callbackId).execute(paramsJson);
        return result;
    }

    private class JsAsyncTask extends AsyncTask<String, Object, JsAsyncTask.AsyncTaskResult> {

        private String mEntry;
        private String methodName;
        private String callback;

        public class AsyncTaskResult {
            public NativeContext context;
            public String result;

            public AsyncTaskResult(NativeContext context, String result) {
                this.context = context;
                this.result = result;
            }
        }

        public JsAsyncTask(String entry, String methodName, String callbackId) {
            mEntry = entry;
            this.methodName = methodName;
            callback = callbackId;
        }

        @Override
        protected AsyncTaskResult doInBackground(String... arg0) {
            if (mJsBridgeMap.containsKey(mEntry) == false) {
                return null;
            }
            JSONObject params = null;
            // Only the first argument is read as the params JSON; a parse failure leaves params
            // null, as on the synchronous path.
            if (arg0 != null && arg0.length > 0) {
                try {
                    params = new JSONObject(arg0[0]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            JsInterfaceWrapper jsInterfaceObj = null;
            if (mJsInterfaceWrapperMap.containsKey(mEntry)) {
                jsInterfaceObj = mJsInterfaceWrapperMap.get(mEntry);
            } else {
                jsInterfaceObj = addJsInterfaceWrapper(mEntry);
            }

            // Unlike the synchronous path, this context carries the callback id so that success()
            // can address the page's pending callback.
            NativeContext context = new NativeContext(mActivity, callback, mWebContainer);
            context.putContextObjectMap(mContextObjects);

            if (jsInterfaceObj != null) {
                String result = jsInterfaceObj.invokeMethod(methodName, context, params);
                return new AsyncTaskResult(context, result);
            } else {
                return null;
            }

        }

        @Override
        protected void onPostExecute(AsyncTaskResult taskResult) {
            // 未注册的入口没有结果
            if (taskResult == null) {
                return;
            }
            // 如果taskResult.result中包含“access_deny”这个就说明没有访问权限，阻止执行
            try {
                final String resultParmas = taskResult.result;
                // A null or empty result sends nothing, and a result that is not a JSON object
                // throws JSONException, which is only logged. A bridge method must therefore
                // return a JSON object string for the page to be answered.
                if (!StringUtils.isEmpty(resultParmas) && (!new JSONObject(taskResult.result).has("access_deny"))) {
                    taskResult.context.success(taskResult.result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    @JavascriptInterface
    public void triggerEvent(String eventCode, String params) {
        // Each event goes to both the container's event center and its dispatcher; whichever is
        // absent is skipped.
        JsEventCenter jsEventCenter = mWebContainer.getJsEventCenter();
        if (jsEventCenter != null) {
            jsEventCenter.triggerEvent(eventCode, params);
        }

        IBaseDispatcher dispatcher = mWebContainer.getDispatcher();
        if (dispatcher != null) {
            dispatcher.triggerEvent(eventCode, params);
        }
    }

    @Override
    @JavascriptInterface
    public void registerListener(String eventCode, String callback) {
        JsEventCenter jsEventCenter = mWebContainer.getJsEventCenter();
        if (jsEventCenter != null) {
            jsEventCenter.registerListener(eventCode, callback);
        }
    }

    @Override
    @JavascriptInterface
    public void unRegisterListener(String eventCode, String callback) {
        JsEventCenter jsEventCenter = mWebContainer.getJsEventCenter();
        if (jsEventCenter != null) {
            jsEventCenter.unRegisterListener(eventCode, callback);
        }
    }

    @Override
    @JavascriptInterface
    public void printLog(String log) {
        // 输出log的标签不要修改。
        Log.i(TAG, "webview print log: " + log);
    }

    /*
	 * @public
	 * 
	 * @param {String} entryName js模块名;此处为js调用Java方法过程的Java接口定义，供js调用
	 */
    @JavascriptInterface
    public String require(String entryName) {
        String jsCode = "";
        // A null or unregistered name yields an empty string rather than an error.
        if (entryName != null && mJsBridgeMap.containsKey(entryName)) {
            Object bridgeObj = mJsBridgeMap.get(entryName);
            JsEntryBuilder jsEntryBuilder = new JsEntryBuilder();
            jsEntryBuilder.entryName = entryName;
            // The builder is given all public methods, inherited ones included, not only those
            // marked @JsBridge.
            jsEntryBuilder.methodList = bridgeObj.getClass().getMethods();
            jsCode = jsEntryBuilder.build();
        }
        return jsCode;
    }

    private JsInterfaceWrapper addJsInterfaceWrapper(String entry) {
        if (mJsBridgeMap.containsKey(entry)) {
            Class cls = mJsBridgeMap.get(entry).getClass();
            if (cls != null) {
                JsInterfaceWrapper jsInterfaceObj = new JsInterfaceWrapper();
                jsInterfaceObj.createClassIntance(mJsBridgeMap.get(entry));

                Annotation mAnnotation = null;
                // Only methods carrying @JsBridge are registered, keyed by their bare name;
                // getMethods includes inherited public methods in the scan.
                Method[] methods = cls.getMethods();
                for (Method method : methods) {
                    mAnnotation = method.getAnnotation(JsBridge.class);
                    if (mAnnotation != null) {
                        jsInterfaceObj.addMethod(method.getName(), method);
                    }
                }
                // Caching here lets later calls for this entry skip the reflection scan until
                // injectToJs replaces the entry.
                mJsInterfaceWrapperMap.put(entry, jsInterfaceObj);
                return jsInterfaceObj;
            }
        }
        // Null signals an unregistered entry, and both call paths then produce no result.
        return null;
    }
}
