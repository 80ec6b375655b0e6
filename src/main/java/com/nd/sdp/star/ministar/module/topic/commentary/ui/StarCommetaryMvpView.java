/*
 * Callbacks the commentary presenter uses to drive the comment screen: filling and clearing the
 * list, paging and refresh state, errors and network checks, chaining loads of user comments and
 * gifts, merging the two comment kinds, and resetting the reply box.
 */
package com.nd.sdp.star.ministar.module.topic.commentary.ui;

import com.nd.sdp.star.ministar.module.topic.commentary.entity.CommentaryInfo;
import com.nd.sdp.star.ministar.module.topic.commentary.entity.Gift;
import com.nd.sdp.star.starmodule.dao.StarParam;
import com.nd.sdp.star.starmodule.view.MvpView;

import java.util.List;

/**
 * Extends MvpView, so the presenter attaches an implementation through attachView before calling
 * any of these.
 */
public interface StarCommetaryMvpView extends MvpView {
    /**
     * 设置评论列表数据
     * @param list
     */
    void  setListViewComments(List<CommentaryInfo> list);

    /**
     * 设置领取到的礼物
     * @param gift
     */
    void setGift(Gift gift);

    /**
     * 没有更多数据了
     */
    void hasNoMoreData();

    /**
     * 数据为空
     */
    void showEmpty();

    /**
     * 网络错误
     * isDismiss  是否隐藏底部布局
     */
    void showError(boolean isDismiss);

    /**
     * 设置是否需要清空评论列表
     */
    void setIsNeedClear(boolean isNeedClear);

    /**
     * 判断网络是否正常
     */
    boolean isNetworkOk();

    /**
     *  加载用户评论
     */
    void setLoadingUserComment(boolean isFrist,StarParam param,boolean result);

    /**
     * 加载礼物
     */
    void setLoadingGift(boolean result);

    /**
     * 合并2种评论
     */
    void setIsMergeComment(boolean result);

    /**
     * 评论界面下拉刷新完成
     */
    void  listViewOnRefreshComplete();

    /**
     *  重新加载评论
     */
    void reloadCommments();

    /**
     *清空评论列表
     */
    void clearListView();

    /**
     * 显示对话框
     * @param type 类型
     * @param expression 等级标志
     */
    void showDialog(int type,String expression);

    /**
     * 充值提示
     */
    void showChargeDialog();

    /**
     * 清空回复编辑框
     */
    void hideFlowerAndEdit();
}
