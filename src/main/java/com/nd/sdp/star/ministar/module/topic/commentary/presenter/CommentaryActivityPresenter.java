/*
 * Drives the commentary screen. It loads star comments, pages of user comments and the gift
 * catalogue, sends comments and gifts, and pushes the results to the CommetaryMvpView. Every
 * request subscribes on the io scheduler and observes on the Android main thread, so the stored
 * responses and the view calls are all handled on the main thread. mergeComments builds the
 * displayed list from the stored star and user pages, adding position tags and gift types looked
 * up in giftMap. Paging state (mbGettingMore, createTime, iStartAt, location) carries over between
 * calls.
 */
package com.nd.sdp.star.ministar.module.topic.commentary.presenter;

import com.nd.sdp.star.ministar.module.topic.commentary.entity.Commentary;
import com.nd.sdp.star.ministar.module.topic.commentary.entity.CommentaryInfo;
import com.nd.sdp.star.ministar.module.topic.commentary.entity.CommentaryReturn;
import com.nd.sdp.star.ministar.module.topic.commentary.entity.Gift;
import com.nd.sdp.star.ministar.module.topic.commentary.entity.GiftInfo;
import com.nd.sdp.star.ministar.module.topic.commentary.entity.GiftResponse;
import com.nd.sdp.star.ministar.module.topic.commentary.entity.GiftSend;
import com.nd.sdp.star.ministar.module.topic.commentary.injection.module.CommentaryManagerModule;
import com.nd.sdp.star.ministar.module.topic.commentary.injection.module.GiftManagerModule;
import com.nd.sdp.star.ministar.module.topic.commentary.ui.CommetaryMvpView;
import com.nd.sdp.star.ministar.module.util.AppConstants;
import com.nd.sdp.star.starmodule.dao.StarParam;
import com.nd.sdp.star.starmodule.presenter.BasePresenter;
import com.nd.sdp.star.starmodule.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentaryActivityPresenter extends BasePresenter<CommetaryMvpView> {
    /**
     * Null until setCommentaryManagerModule is called. Every comment and gift-send request
     * dereferences it.
     */
    CommentaryManagerModule commentaryManagerModule;
    GiftManagerModule giftManagerModule; 

    /**
     * Latest user-comment page. It is replaced by every response that has an info array, even an
     * empty one, so it holds only the most recent page and not the whole list.
     */
    Commentary userCommentary;
    /**
     * Latest star-comment response, replaced only when the response has an info array.
     * mergeComments puts it ahead of the user page.
     */
    Commentary starCommentary;
    Gift gift; 
   /**
    * Response of the last sendComment, set in onNext even when null and read back in onCompleted.
    */
   CommentaryReturn commentaryReturn;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * Read by loadStarCommentaryData and getMoreData. getMoreData sends nothing while it is null
     * or empty.
     */
    public String topicId;

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public Commentary getUserCommentary() {
        return userCommentary;
    }

    public void setUserCommentary(Commentary userCommentary) {
        this.userCommentary = userCommentary;
    }


    public Commentary getStarCommentary() {
        return starCommentary;
    }

    public void setStarCommentary(Commentary starCommentary) {
        this.starCommentary = starCommentary;
    }
    public   void setCommentaryManagerModule(CommentaryManagerModule commentaryManagerModule) {
        this.commentaryManagerModule  = commentaryManagerModule;
    }
    public   void setGiftManagerModule(GiftManagerModule giftManagerModule) {
        this.giftManagerModule  = giftManagerModule;
    }

    /**
     * Gift catalogue keyed by gift id. Only loadGiftFromServer fills it, and once it is non-empty
     * that method skips the request. setGiftInfoType reads it to classify comments.
     */
    Map<String, GiftInfo> giftMap = new HashMap<String, GiftInfo>();

    /**
     * iStartAt counts user comments received, advanced by at most LOADING_PAGE_SIZE per page.
     * location tracks how many rows the list holds. reLocationListView resets both to 0.
     */
    public  int iStartAt = 0;
    /**
     * mergeComments also sets it to the size of the merged list, separator row included.
     */
    public  int location = 0;

    /**
     * Experience value from the last gift response. It is shown by showDialog and then reset to
     * empty.
     */
    String exp = "";
    /**
     * Requests one page of user comments with param. Only later pages (isFrist false) advance
     * location and are appended through loadMoreData. isLoadingGift is forwarded to the view's
     * setLoadingGift.
     */
    public void loadUserCommentaryData(final boolean isFrist, final boolean isLoadingGift, final StarParam param) {
        // mbGettingMore is the only guard against overlapping loads. It is cleared in onCompleted
        // or onError, so a call made before then returns without a request.
        if (mbGettingMore) {
            return;
        }

        mbGettingMore = true;
        commentaryManagerModule.getStarComments(param).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<Commentary>() {
                    // Set only when onNext stored a page, so onCompleted can tell a fresh page
                    // from the userCommentary left over from an earlier request.
                    boolean pageStored = false;

                    @Override
                    public void onNext(Commentary commentaryReturn) {
                        storeUserCommentary(commentaryReturn);
                    }

                    @Override
                    public void onCompleted() {
                        mbGettingMore = false;
                        // A fresh page with at least one item advances paging. An empty array, a
                        // null response or an ignored response all fall to the else branch and end
                        // paging through hasNoMoreData.
                        if (pageStored && getUserCommentary() != null && getUserCommentary().getCommentaryInfos()!=null &&getUserCommentary().getCommentaryInfos().length > 0) {
                            // The offset is capped at the page size, LOADING_PAGE_SIZE (20).
                            // Example: pages of 20 and then 7 items give iStartAt 27.
                            iStartAt += Math.min(getUserCommentary().getCommentaryInfos().length,
                                    AppConstants.LOADING_PAGE_SIZE);
                            if (!isFrist) {
                                location += getUserCommentary().getCommentaryInfos().length;
                            }
                            getMvpView().setLoadingGift(isLoadingGift);
                            int length = getUserCommentary().getCommentaryInfos().length;
                            // The last item's createTime becomes the cursor that getMoreData sends
                            // next, which switches the request to the time-based endpoint.
                            setCreateTime(getUserCommentary().getCommentaryInfos()[length - 1].getCreateTime());
                            if (!isFrist) {
                                loadMoreData();
                            }
                        } else {
                            // On the first page the gift flag is still forwarded, even though
                            // nothing came back.
                            if (isFrist) {
                                getMvpView().setLoadingGift(isLoadingGift);
                            }
                            getMvpView().hasNoMoreData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mbGettingMore = false;
                        getMvpView().showError(true);
                    }

                    public void storeUserCommentary(Commentary commentaryReturn) {
                        // A null response, or one without an info array, is ignored. onCompleted
                        // then treats the request as having returned no page.
                        if (commentaryReturn == null||commentaryReturn.getCommentaryInfos() == null) {
                            return;
                        } else {
                            setUserCommentary(commentaryReturn);
                            pageStored = true;
                        }
                    }
                });
    }
    /**
     * Adds the topic id and operation 1 to param, then fetches the star comments. On completion
     * the same param object is extended and handed on for the first user page.
     */
    public void loadStarCommentaryData(final boolean isLoadingUser,final StarParam param) {
        param.put("userProperty.topicId", getTopicId());
        param.put("operation", 1);
        commentaryManagerModule.getStarComments(param).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<Commentary>() {
                    @Override
                    public void onNext(Commentary commentaryReturn) {
                        storeStarCommentary(commentaryReturn);
                    }

                    @Override
                    public void onCompleted() {
                        mbGettingMore = false;
                        // The star-query keys stay in param, and the first-page user keys (startAt
                        // "0", LOADING_PAGE_SIZE items) are added on top before it goes to the
                        // view.
                        param.put("startAt", "0");
                        param.put("itemCnt",AppConstants.LOADING_PAGE_SIZE);
                        param.put("userType","usercomment");
                        // Hands the extended param and isLoadingUser to the view, rather than
                        // calling loadUserCommentaryData directly.
                        getMvpView().setLoadingUserComment(true, param,isLoadingUser);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mbGettingMore = false;
                        getMvpView().showError(true);
                    }

                    public void storeStarCommentary(Commentary commentaryReturn) {
                        // A null or array-less response leaves both the list and starCommentary
                        // unchanged. Otherwise the list view is cleared before the new star page
                        // is stored.
                        if (commentaryReturn == null||commentaryReturn.getCommentaryInfos() == null) {
                            return;
                        } else {
                            getMvpView().clearListView();
                            setStarCommentary(commentaryReturn);
                        }
                    }
                });

    }
    /**
     * Fetches the catalogue only while giftMap is empty. After that, the cached gift goes to the
     * view at once. In both paths CommentarySetGift runs before setIsMergeComment.
     */
    public void loadGiftFromServer(final boolean isMerge) {
        if (giftMap.size()==0) {
            giftManagerModule.getGift().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                    subscribe(new Subscriber<Gift>() {
                        @Override
                        public void onNext(Gift giftReturn) {
                            storeGift(giftReturn);
                        }

                        @Override
                        public void onCompleted() {
                            // Runs even when storeGift ignored the response, so getGift() may be
                            // null or hold the previous catalogue.
                            getMvpView().CommentarySetGift(getGift());
                            getMvpView().setIsMergeComment(isMerge);
                        }

                        @Override
                        public void onError(Throwable e) {
                            getMvpView().showError(true);
                        }

                        public void storeGift(Gift giftReturn) {
                            if(giftReturn == null || giftReturn.getGiftInfos() == null) {
                                return;
                            } else {
                                setGift(giftReturn);
                                for(GiftInfo giftInfo : giftReturn.getGiftInfos()) {
                                    // If two entries share a giftId, the later one replaces the
                                    // earlier.
                                    giftMap.put(giftInfo.getGiftId(),giftInfo);
                                }
                            }
                        }
            });
        } else {
            getMvpView().CommentarySetGift(getGift());
            getMvpView().setIsMergeComment(isMerge);
        }
    }

    /**
     * Always refetches the catalogue and opens the selection dialog with it. Unlike
     * loadGiftFromServer, it does not fill giftMap.
     */
    public void loadGift() {
        giftManagerModule.getGift().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<Gift>() {
                    @Override
                    public void onNext(Gift giftReturn) {
                        storeGift(giftReturn);
                    }

                    @Override
                    public void onCompleted() {
                        // If the response was ignored, getGift() still holds the earlier
                        // catalogue, or null.
                        getMvpView().SelectDialog(getGift());
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().showError(true);
                    }

                    public void storeGift(Gift giftReturn) {
                        if(giftReturn == null || giftReturn.getGiftInfos() == null) {
                            return;
                        } else {
                            setGift(giftReturn);
                        }
                    }
                });
    }
    /**
     * Rebuilt by each mergeComments call and cleared first, so rows never pile up across calls.
     */
    private List<CommentaryInfo> commentlist = new ArrayList<>();
    /**
     * Builds the displayed list: star comments, then a USERTAG separator if any star row was
     * added, then the current user page. Example: 2 star and 3 user comments give 6 rows tagged
     * starfirst, starlast, separator, userfirst, none, userlast, and location becomes 6.
     */
    public  void mergeComments() {
            commentlist.clear();
            getMvpView().clearListView();
            if (starCommentary !=null && starCommentary.getCommentaryInfos() != null) {
                for (int i = 0;i <starCommentary.getCommentaryInfos().length;i++) {
                    if(i == 0) {
                        starCommentary.getCommentaryInfos()[i].setLocation("starfirst");
                    }
                    // A single star comment matches both checks and ends as starlast, because this
                    // setLocation overwrites starfirst.
                    if (i == starCommentary.getCommentaryInfos().length - 1) {
                        starCommentary.getCommentaryInfos()[i].setLocation("starlast");
                    }
                    setGiftInfoType(starCommentary.getCommentaryInfos()[i]);
                    commentlist.add(starCommentary.getCommentaryInfos()[i]);
                }
            }
        // The separator is a blank CommentaryInfo marked only by gift type USERTAG. It appears
        // only when star rows exist.
        if(commentlist.size() >0) {
            CommentaryInfo tagInfo =new CommentaryInfo();
            tagInfo.setGiftType("USERTAG");
            commentlist.add(tagInfo);
        }
            if (userCommentary != null && userCommentary.getCommentaryInfos() != null) {
                for (int i = 0; i < userCommentary.getCommentaryInfos().length; i++) {
                    if (i == 0) {
                        userCommentary.getCommentaryInfos()[i].setLocation("userfirst");
                    }
                    if (i == userCommentary.getCommentaryInfos().length - 1) {
                        // As with star rows, a one-item user page ends up tagged userlast.
                        userCommentary.getCommentaryInfos()[i].setLocation("userlast");
                    }
                    setGiftInfoType(userCommentary.getCommentaryInfos()[i]);
                    commentlist.add(userCommentary.getCommentaryInfos()[i]);
                }
            }
            getMvpView().setListViewComments(commentlist);
        location = commentlist.size();
    }



    // Maps the comment's gift id to the gift type used for display
    public void setGiftInfoType(CommentaryInfo commentaryInfo){
        // The lookup key is the comment's commentType, matched against the gift ids in giftMap.
        // While giftMap is empty, every comment becomes GIFT_NORMAL.
        if (giftMap.containsKey(commentaryInfo.getCommentType())) {
            GiftInfo giftInfo = giftMap.get(commentaryInfo.getCommentType());
            // A key found in giftMap but matching none of these three ids leaves the gift type as
            // it was.
            if (giftInfo.getGiftId().equals("56849a7cd5fcb8679c3ab352")) {
                commentaryInfo.setGiftType("GIFT_BLUE");
            }
            if (giftInfo.getGiftId().equals("56849ac9d5fcb8679c3ab356")) {
                commentaryInfo.setGiftType("GIFT_GOLD");
            }
            if (giftInfo.getGiftId().equals("56849aacd5fcb8679c3ab354")) {
                commentaryInfo.setGiftType("GIFT_PINK");
            }
        } else {
            commentaryInfo.setGiftType("GIFT_NORMAL");
        }
    }

    /**
     * True from the start of loadUserCommentaryData until its onCompleted or onError. Both other
     * comment loads also clear it on finishing.
     */
    public boolean mbGettingMore = false;

    /**
     * Cursor taken from the last item of the latest non-empty user page. It is null until such a
     * page arrives, and reLocationListView does not clear it.
     */
    private  String createTime = null;



    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Does nothing for a null or empty topic id. Asks for LOADING_PAGE_SIZE more user comments,
     * adding the createTime cursor only after a page has set it. isFrist is false, so the results
     * are appended.
     */
    public void getMoreData() {
        if(getTopicId()!=null&&!getTopicId().equals("")) {
            final StarParam param = new StarParam();
            // startAt stays 0. The request does not send iStartAt, so follow-up pages are
            // positioned only by the createTime cursor.
            param.put("startAt", 0);
            param.put("itemCnt", AppConstants.LOADING_PAGE_SIZE);
            param.put("userType", "usercomment");
            param.put("userProperty.topicId", getTopicId());
            param.put("operation", -1);
            if (createTime != null) {
                param.put("createTime", getCreateTime());
            }
            loadUserCommentaryData(false, false, param);
        }
    }
    /**
     * Posts the comment. Every emitted response, even null, calls reLocationListView, which resets
     * paging and asks the view to reload. On completion the input is hidden and any reward
     * experience is shown.
     */
    public  void sendComment(CommentaryInfo commentaryInfo) {
        commentaryManagerModule.sendComment(commentaryInfo).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<CommentaryReturn>() {
                    @Override
                    public void onNext(CommentaryReturn commentaryReturnInfo) {
                        storeCommentaryReturn(commentaryReturnInfo);
                    }

                    @Override
                    public void onCompleted() {
                        getMvpView().hideFlowerAndEdit();
                        // commentaryReturn holds this request's response, so a reward is shown
                        // only when the server returned one.
                        if(commentaryReturn!=null && commentaryReturn.getUserReward()!=null) {
                            getMvpView().showReward(commentaryReturn.getUserReward().getExp());
                            LogUtils.e("exp", commentaryReturn.getUserReward().getExp());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                      getMvpView().showError(false);
                    }

                    public void storeCommentaryReturn(CommentaryReturn commentaryReturnInfo) {
                        commentaryReturn = commentaryReturnInfo;
                        if (commentaryReturnInfo != null && commentaryReturnInfo.getCommentaryInfos() != null
                                && commentaryReturnInfo.getCommentaryInfos().length > 0) {
                            LogUtils.e("sendComment", commentaryReturnInfo.getCommentaryInfos()[0].getCommentType());
                        }
                        reLocationListView();
                    }
                });
    }
 /**
  * Sets the gift type of each item in the current user page and appends the page to the list view.
  * loadUserCommentaryData calls it only for pages after the first.
  */
 public void loadMoreData() {
     if (getUserCommentary().getCommentaryInfos() != null) {
         for (CommentaryInfo commentaryInfo:getUserCommentary().getCommentaryInfos()) {
             setGiftInfoType(commentaryInfo);
         }
         // The current page is appended as is. hasNoMoreData is called after a page shorter than
         // the LOADING_PAGE_SIZE items requested.
         getMvpView().setListViewComments(Arrays.asList(getUserCommentary().getCommentaryInfos()));
         if (getUserCommentary().getCommentaryInfos().length < AppConstants.LOADING_PAGE_SIZE) {
             getMvpView().hasNoMoreData();
         }
     }
 }
    /**
     * Resets both offsets and asks the view to clear and reload the comments. createTime and the
     * stored pages are kept.
     */
    public void reLocationListView() {
        getMvpView().setIsNeedClear(true);
        location = 0;
        iStartAt = 0;
        getMvpView().reloadCommments();
    }

    /**
     * Posts the gift. On success the dialog shows the response's exp, the accompanying comment is
     * sent, and exp is reset. On failure only showChargeDialog runs, and no comment is sent.
     */
    public void sendGift(final int type,GiftSend giftSend,final CommentaryInfo commentaryInfo) {
            commentaryManagerModule.sendGift(giftSend,commentaryInfo).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                    subscribe(new Subscriber<GiftResponse>() {
                        @Override
                        public void onNext(GiftResponse giftReturnInfo) {
                            storeGiftResponse(giftReturnInfo);
                        }

                        @Override
                        public void onCompleted() {
                            // showDialog must read exp before it is reset two lines later.
                            // sendComment only starts a background request, so its callbacks
                            // arrive after this method returns.
                            getMvpView().showDialog(type,exp);
                            sendComment(commentaryInfo);
                            exp = "";
                            getMvpView().hideFlowerAndEdit();
                        }

                        @Override
                        public void onError(Throwable e) {
                         getMvpView().showChargeDialog();
                        }

                        public void storeGiftResponse(GiftResponse giftReturnInfo) {
                            // Stores the experience for onCompleted. onNext runs on the main
                            // thread before onCompleted, so the value is in place when showDialog
                            // reads it.
                            exp = giftReturnInfo.getExp().getExp();
                            LogUtils.e("giftExp", giftReturnInfo.getExp().getExp());
                        }
                    });
    }
}
