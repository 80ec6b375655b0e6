/*
 * Connects the app-factory component framework to the live module. afterInit registers three named
 * events. Live start and end events become ModuleLiveStatusEvent posts on the default EventBus, 1
 * for start and -1 for end. Chat messages are forwarded as an Android broadcast. getPage accepts
 * only "cmp" URIs, and goPage uses it before opening the preview activity for the "live_page"
 * page.
 */
package com.nd.sdp.android.module.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nd.sdp.android.module.activity.ModuleLivePreviewActivity;
import com.nd.sdp.android.module.communication.ModuleLiveStatusEvent;
import com.nd.sdp.android.module.envconfig.EnvironmentConfig;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.view.PageDelegate;

import de.greenrobot.event.EventBus;

/**
 * The Class LiveComponent.
 */
public class LiveComponent extends ComponentBase {

    private static final String TAG = "LiveComponent";

    private PageDelegate mPageDelegate = new PageDelegate(this);

    public LiveComponent() {
        super();
    }

    /* OnInit. */
    @Override
    public void onInit() {
        // The page delegate is started here, in onInit, before afterInit registers any events.
        mPageDelegate.onStart();

    }

    /* OnDestroy. */
    @Override
    public void onDestroy() {
    }

    @Override
    public void afterInit() {
        super.afterInit();
        // Each call pairs an event name with the name of a public method on this component. The
        // strings match receiveData, onModuleLiveStart and onModuleLiveEnd, so a method rename
        // must change the string too.
        AppFactory.instance().registerEvent(getContext(), "event_chatroom_sendmsg", getId(), "receiveData", true);
        AppFactory.instance().registerEvent(getContext(), "event_addr_module_live_start", getId(), "onModuleLiveStart", true);
        AppFactory.instance().registerEvent(getContext(), "event_addr_module_live_end", getId(), "onModuleLiveEnd", true);
    }

    /**
     *	初始化组件
     */
    private void initComponent(){
        EnvironmentConfig.setEnvType(getEnvironment());
    }

    public void onModuleLiveStart(MapScriptable data) {
        // Subscribers tell start from end only by this value: 1 here, -1 in onModuleLiveEnd.
        EventBus.getDefault().post(new ModuleLiveStatusEvent(1));
    }

    public void onModuleLiveEnd(MapScriptable data) {
        EventBus.getDefault().post(new ModuleLiveStatusEvent(-1));
    }

    public MapScriptable receiveData(MapScriptable data) {
        // The "extras" value is cast to String, so a value of any other type throws
        // ClassCastException before anything is broadcast.
        String retJsonStr = (String) data.get("extras");
        Log.d(TAG, "接收到的聊天信息为" + retJsonStr);
        Intent intent = new Intent();
        // The action and the "key_message" extra equal
        // NDConstants.MODULE_LIVE_JPUSH.MESSAGE_RECEIVED_ACTION and KEY_MESSAGE, so receivers
        // registered with those constants get this message.
        intent.setAction("com.nd.sdp.android.module.message_received_action");
        intent.putExtra("key_message", retJsonStr);
        getContext().sendBroadcast(intent);
        // The event data is returned unchanged to the caller.
        return data;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        Log.d(TAG, "--------------goPage()方法被调用");
        if (pageUri != null) {

            // getPage returns null for any protocol other than "cmp", so nothing opens for such
            // URIs, even one named "live_page".
            PageWrapper page = getPage(context, pageUri);
            if (page != null) {
                Intent intent = new Intent();
                intent.setClassName(context, page.getClassName());
                Log.d(TAG, "---------------pageName = " + pageUri.getPageName());
                // Only the page name "live_page" starts an activity; every other accepted page
                // name is silently ignored.
                if ("live_page".equals(pageUri.getPageName())) {
                    Intent intent2 = new Intent(context, ModuleLivePreviewActivity.class);
                    context.startActivity(intent2);
                }
            }
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {

    }

    private void gotoLivePage(Context context, Long circleId) {
        Intent intent = new Intent(context, ModuleLivePreviewActivity.class);
        context.startActivity(intent);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        Log.d(TAG, "--------getPage()方法被调用");
        // Rejects a null URI or any protocol but "cmp". Every accepted URI maps to the preview
        // activity, whatever its page name.
        if (pageUri == null || !"cmp".equals(pageUri.getProtocol())) {
            return null;
        }
        return new PageWrapper(ModuleLivePreviewActivity.class.getName());
    }
}
