/*
 * Callbacks a list view uses to ask whether to show its header and footer, to refresh on pull-down
 * and to load more.
 */
package com.nd.sdp.star.ministar.module.topic.commentary.ui.userInterface;

public interface ICommonListViewCallBack {
	/**
	 * 检测列表是否需要显示要头部
	 */
    public boolean isNeedToShowHeader();

    /**
     * 检测列表是否需要显示尾部
     */
    public boolean isNeedToShowFooter();

    public void pullDownRefresh();

    public void getMore(boolean isTop);

    /**
     * 是否正在获取更多
     */
    public boolean isGettingMore();
}
