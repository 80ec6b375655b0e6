package com.nd.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;

import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Map;

/**
 * One tab of the main container: its text, its two icons (asset paths), the page it shows and the
 * resolved activity of that page.
 */
public class TabItemInfo {
    private String mShowName;
    private String mNormalIconPath;
    private String mPressIconPath;
    private PageWrapper mPageWrapper;
    private PageUri mCurrentUrl;

    public String getShowName() {
        return mShowName;
    }

    public void setShowName(String showName) {
        mShowName = showName;
    }

    public void setNormalIconPath(String normalIconPath) {
        mNormalIconPath = normalIconPath;
    }

    public void setPressIconPath(String pressIconPath) {
        mPressIconPath = pressIconPath;
    }

    public PageWrapper getPageWrapper() {
        return mPageWrapper;
    }

    public void setPageWrapper(PageWrapper pageWrapper) {
        mPageWrapper = pageWrapper;
    }

    public PageUri getCurrentUrl() {
        return mCurrentUrl;
    }

    public void setCurrentUrl(PageUri currentUrl) {
        mCurrentUrl = currentUrl;
    }

    /**
     * @return the activity class of the tab's page, or null before a page wrapper is set
     */
    public String getClassName() {
        return mPageWrapper == null ? null : mPageWrapper.getClassName();
    }

    /**
     * @return the page name of the tab's page url, used to key its badge
     */
    public String getmPageName() {
        return mCurrentUrl == null ? null : mCurrentUrl.getPageName();
    }

    /**
     * @return the page url's parameters (query and tab.json "param") as string extras, or null
     */
    public Bundle getBundle() {
        if (mCurrentUrl == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : mCurrentUrl.getParam().entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    /**
     * @return the selected icon, or null when the asset is missing
     */
    public Drawable getPressedDrawable(Context context) {
        return ProtocolUtils.getAssertDrawable(context, mPressIconPath);
    }

    /**
     * @return the normal icon, switching to the selected one while the tab is pressed or selected
     */
    public Drawable getMultiStatusDrawable(Context context) {
        Drawable normal = ProtocolUtils.getAssertDrawable(context, mNormalIconPath);
        Drawable pressed = getPressedDrawable(context);
        if (normal == null || pressed == null) {
            return normal;
        }
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[] {android.R.attr.state_selected}, pressed);
        drawable.addState(new int[] {}, normal);
        return drawable;
    }
}
