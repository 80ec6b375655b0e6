package com.nd.android.store.view.userInterface;

/**
 * What a CommonLoadingListView asks its page: whether to show the loading header and footer,
 * whether a load is running, and to load more (before the list when bForward) or refresh.
 */
public interface ICommonListViewCallBack {
    boolean isNeedToShowHeader();

    boolean isNeedToShowFooter();

    boolean isGettingMore();

    void getMore(boolean bForward);

    void pullDownRefresh();
}
