/*
 * Merges the pull-to-refresh listener OnRefreshListener2 and the last-item-visible listener into
 * one type.
 */
package com.nd.sdp.star.ministar.module.common.userInterface;

import com.sdp.starjay.pulltorefresh.PullToRefreshBase;

public interface IGlobalListViewCallBack extends
		PullToRefreshBase.OnRefreshListener2,
		PullToRefreshBase.OnLastItemVisibleListener {
}
