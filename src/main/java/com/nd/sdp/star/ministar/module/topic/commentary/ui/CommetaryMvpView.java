/*
 * Declares what a commentary screen's view offers its caller: filling, clearing and refreshing the
 * comment list, switching loading states for comments and gifts, and showing empty, error, reward
 * and charge states or dialogs.
 */
package com.nd.sdp.star.ministar.module.topic.commentary.ui;

import com.nd.sdp.star.ministar.module.topic.commentary.entity.CommentaryInfo;
import com.nd.sdp.star.ministar.module.topic.commentary.entity.Gift;
import com.nd.sdp.star.starmodule.dao.StarParam;
import com.nd.sdp.star.starmodule.view.MvpView;

import java.util.List;

public interface CommetaryMvpView extends MvpView{
    void clearListView();

    void setListViewComments(List<CommentaryInfo> listCmt);

    void listViewOnRefreshComplete();

    void reloadCommments();

    void hasNoMoreData();

    void setLoadingUserComment(boolean isLoading, StarParam starParam, boolean bShowNoResultView);

    void setLoadingGift(boolean isLoading);

    void showEmpty();

    void showReward(String giftPushInfo);

    void CommentarySetGift(Gift gift);

    void SelectDialog(Gift gift);

    void showChargeDialog();

    void showError(boolean bIsClearData);

    /**
     * The only member that returns a value, so the caller can check connectivity through the view
     * before acting.
     */
    boolean isNetworkOk();

    void showDialog(int code, String message);

    void hideFlowerAndEdit();

    void setIsNeedClear(boolean isNeedClear);

    void setIsMergeComment(boolean b);
}
