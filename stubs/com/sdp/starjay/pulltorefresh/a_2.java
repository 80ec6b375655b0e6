package com.sdp.starjay.pulltorefresh;

import com.handmark.pulltorefresh.library.ILoadingLayout;

/**
 * Stand-in for the pull-to-refresh fork's ILoadingLayout (shrunk name a_2): the labels of the
 * loading layouts, as in Android-PullToRefresh.
 */
public interface a_2 extends ILoadingLayout {
}
