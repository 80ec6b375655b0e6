/*
 * A pull-to-refresh list from the handmark library, set up so the user can pull from both ends,
 * with store-specific labels for each. Pulling from the start refreshes and pulling from the end
 * loads more. finishLoaded ends the refreshing state and, once all data is loaded, switches off
 * pulling from the end.
 */
package com.nd.android.store.view.commonView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.store.R;

public class StoreListView extends PullToRefreshListView {
    public StoreListView(Context context) {
        super(context);
        init();
    }

    public StoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    private void init() {


        // getLoadingLayoutProxy(true, false) covers only the start (top) loading layout, and
        // (false, true) below covers only the end layout.
        getLoadingLayoutProxy(true, false).setPullLabel(getResources().getString(R.string.store_pull_down_refresh));
        getLoadingLayoutProxy(true, false).setRefreshingLabel(getResources().getString(R.string.store_refreshing));
        getLoadingLayoutProxy(true, false).setReleaseLabel(getResources().getString(R.string.store_relese_to_refresh));


        // BOTH enables pulling from the top and the bottom.
        setMode(PullToRefreshBase.Mode.BOTH);
        getLoadingLayoutProxy(false, true).setPullLabel(getResources().getString(R.string.store_pull_up_loading));
        getLoadingLayoutProxy(false, true).setRefreshingLabel(getResources().getString(R.string.store_loading));
        getLoadingLayoutProxy(false, true).setReleaseLabel(getResources().getString(R.string.store_release_to_loading));
    }

    public void setadapter(ListAdapter adapter) {
        this.setAdapter(adapter);

    }

    public void startLoading(boolean bfresh) {

    }

    /**
     * With allEnd true, the mode becomes start-only so the end can no longer be pulled. Nothing in
     * this class sets BOTH again after init.
     */
    public void finishLoaded(boolean allEnd) {

        if (allEnd) {
            setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        }
        // Ends the refreshing state for whichever end was pulled.
        onRefreshComplete();
    }
}
