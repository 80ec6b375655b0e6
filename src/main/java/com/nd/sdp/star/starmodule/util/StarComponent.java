/*
 * Turns page requests into activity launches: goPage and goPageForResult both build an Intent
 * through getIntent, which asks the subclass's getPage for a PageWrapper and aims the intent at
 * that wrapper's class name. A static weak reference set by init supplies a fallback launch
 * context.
 */
package com.nd.sdp.star.starmodule.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.lang.ref.WeakReference;

/**
 * Base of the star components: a page opens the activity its getPage names, with the page's
 * parameters as string extras. init records the newest star screen, from which pages open when
 * the caller gives no activity.
 */
public abstract class StarComponent extends ComponentBase {
    /**
     * Weak, so the recorded screen can still be garbage-collected after it closes; it starts
     * empty, so get returns null until init runs.
     */
    private static WeakReference<Activity> sCurrent = new WeakReference<>(null);

    public static void init(Activity activity) {
        sCurrent = new WeakReference<>(activity);
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        Activity current = sCurrent.get();
        // The caller's context wins when it is an Activity or when no live, unfinished screen is
        // recorded; for example, an application context plus an open star screen launches from
        // that screen.
        Context from = context instanceof Activity || current == null || current.isFinishing() ? context : current;
        Intent intent = getIntent(from, pageUri);
        if (intent != null) {
            // A non-activity context needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (!(from instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            from.startActivity(intent);
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        // The listener supplies both the activity that receives the result and the request code.
        Activity activity = listener.getActivityContext();
        Intent intent = getIntent(activity, pageUri);
        if (intent != null) {
            activity.startActivityForResult(intent, listener.getRequestCode());
        }
    }

    private Intent getIntent(Context context, PageUri pageUri) {
        PageWrapper page = getPage(context, pageUri);
        // A null page means the subclass has no mapping for this uri; both callers then start
        // nothing.
        if (page == null) {
            return null;
        }
        Intent intent = page.getIntent();
        intent.setClassName(context, page.getClassName());
        return intent;
    }
}
