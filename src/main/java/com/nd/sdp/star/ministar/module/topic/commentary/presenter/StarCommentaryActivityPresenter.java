/*
 * Drives a topic's commentary screen by loading star comments, pages of user comments and the gift
 * catalogue, then pushing them to the StarCommetaryMvpView. Each network call is an Observable
 * from CommentaryManagerModule or GiftManagerModule, run on the io scheduler and delivered on the
 * Android main thread: onNext stores the response in presenter fields and onCompleted tells the
 * view what to do next. Sequencing goes through the view: loadStarCommentaryData ends by handing
 * the view a param for the first user page, and mergeComments then builds one list from the stored
 * star and user comments. Paging state (iStartAt, location, createTime, mbGettingMore) is shared
 * by these callbacks, and sending a comment or gift resets it through reLocationListView. Both
 * module setters must be called before any load or send method, since those dereference the
 * modules directly.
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
import com.nd.sdp.star.ministar.module.topic.commentary.ui.StarCommetaryMvpView;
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

public class StarCommentaryActivityPresenter extends BasePresenter<StarCommetaryMvpView> {
    public String topicId;
    CommentaryManagerModule commentaryManagerModule;
    GiftManagerModule giftManagerModule;
    Commentary userCommentary;
    Commentary starCommentary;
    Gift gift;
    Map<String, GiftInfo> giftMap = new HashMap<>();
    /**
     * Running count of user comments fetched, raised per page in loadUserCommentaryData and zeroed
     * by reLocationListView; getMoreData itself sends startAt 0 and pages by createTime instead.
     */
    public int iStartAt = 0;
    /**
     * Number of rows in the view's list: set to the merged size by mergeComments, grown by each
     * later user page and zeroed by reLocationListView.
     */
    public int location = 0;
    /**
     * Experience value from the latest gift response, read by sendGift's onCompleted and reset to
     * empty there so a later dialog does not reuse it.
     */
    String exp = "";

    /**
     * Creation time of the last item of the latest user page; getMoreData sends it as the paging
     * cursor together with operation -1.
     */
    private String createTime = null;
    /**
     * Guard against overlapping user page requests: set when one starts and cleared in its
     * onCompleted or onError. loadStarCommentaryData also clears it although it never sets it.
     */
    public boolean mbGettingMore = false;
    /**
     * One list instance reused by mergeComments, which clears and refills it on every merge.
     */
    private List<CommentaryInfo> commentlist = new ArrayList<>();


    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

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

    public void setCommentaryManagerModule(CommentaryManagerModule commentaryManagerModule) {
        this.commentaryManagerModule = commentaryManagerModule;
    }

    public void setGiftManagerModule(GiftManagerModule giftManagerModule) {
        this.giftManagerModule = giftManagerModule;
    }

    /**
     * Returns without doing anything while another user page request is in flight. With isFrist
     * true the page is only stored and the view is told through setLoadingGift. With isFrist false
     * the page also grows location and is appended through loadMoreData.
     */
    public void loadUserCommentaryData(final boolean isFrist, final boolean isLoadingGift, final StarParam param) {
        if(!mbGettingMore) {
            mbGettingMore = true;
            commentaryManagerModule.getStarComments(param).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribe(new Subscriber() {
                // Per-request flag, so onCompleted acts only on a page this request stored and not
                // on a userCommentary left over from an earlier request.
                boolean pageStored = false;

                @Override
                public void onNext(Object commentary) {
                    // A null response or one without a comment array is ignored, so onCompleted
                    // then treats the request as having returned no page.
                    storeUserCommentary((Commentary) commentary);
                }

                @Override
                public void onCompleted() {
                    mbGettingMore = false;

                    if (pageStored && getUserCommentary() != null && getUserCommentary().getCommentaryInfos() != null && getUserCommentary().getCommentaryInfos().length >0) {
                        // The offset grows by at most LOADING_PAGE_SIZE (20) per page, the page
                        // size requested elsewhere: 25 returned items add 20, 7 add 7.
                        iStartAt += Math.min(getUserCommentary().getCommentaryInfos().length, AppConstants.LOADING_PAGE_SIZE);
                        if (!isFrist) {
                            // location grows by the full returned length, unlike iStartAt above,
                            // which is capped at the page size.
                            location += getUserCommentary().getCommentaryInfos().length;
                        }
                        getMvpView().setLoadingGift(isLoadingGift);
                        int length = getUserCommentary().getCommentaryInfos().length;
                        // The last item's createTime becomes the cursor for the next getMoreData;
                        // the length > 0 check above keeps length - 1 a valid index.
                        setCreateTime(getUserCommentary().getCommentaryInfos()[length - 1].getCreateTime());
                        if (!isFrist) {
                            loadMoreData();
                        }
                    }
                    else {
                        // An empty page ends paging for the view; an empty first page still shows the star list.
                        if (isFrist) {
                            getMvpView().setLoadingGift(isLoadingGift);
                        }
                        getMvpView().hasNoMoreData();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // Clearing the guard here lets a later getMoreData try again after a failure.
                    mbGettingMore = false;
                    getMvpView().showError(true);
                }

                public void storeUserCommentary(Commentary commentary) {
                    if (commentary != null && commentary.getCommentaryInfos() != null) {
                        setUserCommentary(commentary);
                        pageStored = true;
                    }

                }
            });
        }
    }

    /**
     * Adds topicId and operation 1 to the caller's param, changing that object, and onCompleted
     * then reuses the same param for the first user page. The mbGettingMore guard is not checked
     * here.
     */
    public void loadStarCommentaryData(final boolean isLoadingUser, final StarParam param) {
        param.put("userProperty.topicId", getTopicId());
        param.put("operation", 1);
        commentaryManagerModule.getStarComments(param).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Subscriber() {
            @Override
            public void onNext(Object commentary) {

                storeStarCommentary((Commentary) commentary);
            }

            @Override
            public void onCompleted() {
                mbGettingMore = false;
                // Reuses the star request's param for the first user page: offset "0",
                // LOADING_PAGE_SIZE items, user comments only.
                param.put("startAt", "0");
                param.put("itemCnt", AppConstants.LOADING_PAGE_SIZE);
                param.put("userType", "usercomment");
                // startAt is put as the string "0" here, while getMoreData puts the integer 0.
                getMvpView().setLoadingUserComment(true, param,isLoadingUser);
            }

            @Override
            public void onError(Throwable throwable) {
                mbGettingMore = false;
                getMvpView().showError(true);
            }

            public void storeStarCommentary(Commentary commentary) {
                if (commentary != null && commentary.getCommentaryInfos() != null) {
                    // The list is cleared only when the response carries a comment array, so a
                    // null response leaves the current rows in place.
                    getMvpView().clearListView();
                    setStarCommentary(commentary);
                }
            }
        });


    }

    /**
     * Fetches the catalogue only while giftMap is empty; after a load that filled the map, a
     * second call skips the network and tells the view at once. A catalogue with no entries leaves
     * the map empty, so the next call fetches again.
     */
    public void loadGiftFromServer(final boolean isMerge) {
        if(giftMap.size() != 0){
            getMvpView().setIsMergeComment(isMerge);
        }else {
            giftManagerModule.getGift().observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribe(new Subscriber() {
                @Override
                public void onNext(Object gift) {
                    storeGiftInfos((Gift) gift);
                }

                @Override
                public void onCompleted() {
                    getMvpView().setIsMergeComment(isMerge);
                }

                @Override
                public void onError(Throwable throwable) {
                    getMvpView().showError(true);
                }

                public void storeGiftInfos(Gift gift) {
                    if(gift!= null && gift.getGiftInfos() != null){
                        setGift(gift);
                        GiftInfo[] giftInfos = gift.getGiftInfos();
                        for(GiftInfo giftInfo : giftInfos){
                            // Keyed by gift id, so a repeated id keeps the later entry;
                            // setGiftInfoType looks comments up here by their commentType.
                            giftMap.put(giftInfo.getGiftId(), giftInfo);
                        }
                    }
                }
            });
        }
    }

    /**
     * Always fetches and only replaces the gift field; giftMap is left unchanged, so gift types
     * set by setGiftInfoType are not affected. Success gives no view callback.
     */
    public void loadGift() {
        giftManagerModule.getGift().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Subscriber() {
            @Override
            public void onNext(Object gift) {
                storeGift((Gift) gift);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                getMvpView().showError(true);
            }

            public void storeGift(Gift gift) {
                if(gift != null && gift.getGiftInfos() != null){
                    setGift(gift);

                }
            }
        });
    }

    /**
     * Builds rows in this order: star items, one tag row, then user items, marking first and last
     * items with location strings. With a single star item both checks run, so "starfirst" is
     * overwritten by "starlast". Example: 2 star and 3 user comments give 2 + 1 + 3 = 6 rows, and
     * location becomes 6.
     */
    public void mergeComments() {
        commentlist.clear();
        getMvpView().clearListView();

        if ((starCommentary != null && starCommentary.getCommentaryInfos() != null)) {
            for (int i = 0; i < starCommentary.getCommentaryInfos().length; i++) {
                if(i == 0){
                    starCommentary.getCommentaryInfos()[i].setLocation("starfirst");
                }
                if(i == starCommentary.getCommentaryInfos().length - 1){
                    starCommentary.getCommentaryInfos()[i].setLocation("starlast");
                }
                setGiftInfoType(starCommentary.getCommentaryInfos()[i]);
                commentlist.add(starCommentary.getCommentaryInfos()[i]);
            }
        }

        // Tag item separating the star comments from the user comments
        if(commentlist.size() > 0) {
            // Only star items have been added at this point, so the tag row appears only when star
            // comments exist.
            CommentaryInfo tagInfo = new CommentaryInfo();
            tagInfo.setGiftType("STARTAG");
            commentlist.add(tagInfo);
        }

        if ((userCommentary != null && userCommentary.getCommentaryInfos() != null)) {
            for (int i = 0; i < userCommentary.getCommentaryInfos().length; i++) {
                if(i == 0){
                    userCommentary.getCommentaryInfos()[i].setLocation("userfirst");
                }
                if(i == userCommentary.getCommentaryInfos().length - 1){
                    userCommentary.getCommentaryInfos()[i].setLocation("userlast");
                }
                setGiftInfoType(userCommentary.getCommentaryInfos()[i]);
                commentlist.add(userCommentary.getCommentaryInfos()[i]);
            }
        }


        getMvpView().setListViewComments(commentlist);
        // The count includes the tag row, so it matches the number of rows handed to the view.
        location = commentlist.size();
    }

    /**
     * Uses the comment's commentType as a gift id. Any type missing from giftMap, which means
     * every comment before the catalogue loads, becomes GIFT_NORMAL. A catalogue id other than the
     * three compared below leaves giftType as it was.
     */
    public void setGiftInfoType(CommentaryInfo commentaryInfo){
        if (giftMap.containsKey(commentaryInfo.getCommentType())) {
            GiftInfo giftInfo = giftMap.get(commentaryInfo.getCommentType());
            if(giftInfo.getGiftId().equals("56849a7cd5fcb8679c3ab352")){
                commentaryInfo.setGiftType("GIFT_BLUE");
            }

            if(giftInfo.getGiftId().equals("56849ac9d5fcb8679c3ab356")){
                commentaryInfo.setGiftType("GIFT_GOLD");
            }

            if(giftInfo.getGiftId().equals("56849aacd5fcb8679c3ab354")){
                commentaryInfo.setGiftType("GIFT_PINK");
            }

        } else {
            commentaryInfo.setGiftType("GIFT_NORMAL");
        }
    }

    /**
     * Builds the request for the next user page and does nothing when topicId is null or empty.
     * Before any page has loaded createTime is null, so no cursor is sent.
     */
    public void getMoreData() {
        if (getTopicId() != null && !getTopicId().equals("")) {
            StarParam param = new StarParam();
            param.put("startAt", 0);
            param.put("itemCnt", AppConstants.LOADING_PAGE_SIZE);
            param.put("userType", "usercomment");
            param.put("userProperty.topicId", getTopicId());
            param.put("operation", -1);
            if (createTime != null) {
                param.put("createTime", getCreateTime());
            }
            loadUserCommentaryData(false,false,param);
        }
    }




    /**
     * On success the input is hidden and the list reloads through reLocationListView. Errors call
     * showError(false), where the load methods pass true.
     */
    public void sendComment(CommentaryInfo commentaryInfo) {
        commentaryManagerModule.sendComment(commentaryInfo).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Subscriber() {
            @Override
            public void onNext(Object commentaryReturn) {
                storeCommentaryReturn((CommentaryReturn) commentaryReturn);
            }

            @Override
            public void onCompleted() {
                getMvpView().hideFlowerAndEdit();
            }

            @Override
            public void onError(Throwable throwable) {
                getMvpView().showError(false);
            }

            public void storeCommentaryReturn(CommentaryReturn comentarySendInfo) {
                if (comentarySendInfo != null && comentarySendInfo.getCommentaryInfos() != null
                        && comentarySendInfo.getCommentaryInfos().length > 0) {
                    LogUtils.e("sendComment", comentarySendInfo.getCommentaryInfos()[0].getCommentType());
                }
                // The reload runs in onNext for any response, including null or one without items;
                // the fields above only feed the log line.
                reLocationListView();

            }
        });
    }

    /**
     * Applies gift types to the latest page and passes it to the view as a page. hasNoMoreData is
     * called after a page shorter than the LOADING_PAGE_SIZE items requested.
     */
    public void loadMoreData(){
        // Assumes a stored userCommentary; the only shown caller reaches this after onCompleted's
        // pageStored and null checks.
        if(getUserCommentary().getCommentaryInfos() != null){
            for(CommentaryInfo userCommentaryInfo : getUserCommentary().getCommentaryInfos()){
                setGiftInfoType(userCommentaryInfo);
            }
            // Arrays.asList passes a fixed-size list backed by the stored page array. Example:
            // with a page size of 20, a page of 13 items is shown and then hasNoMoreData is
            // called.
            getMvpView().setListViewComments(Arrays.asList(getUserCommentary().getCommentaryInfos()));
            if (getUserCommentary().getCommentaryInfos().length < AppConstants.LOADING_PAGE_SIZE) {
                getMvpView().hasNoMoreData();
            }
        }
    }

    /**
     * Zeroes both counters and asks the view to clear and reload, so paging starts again from the
     * first page.
     */
    public void reLocationListView() {
        getMvpView().setIsNeedClear(true);
        location = 0;
        iStartAt = 0;
        getMvpView().reloadCommments();
    }


    /**
     * On completion shows the dialog with the exp from the response, then posts commentaryInfo
     * through sendComment, which reloads the list. Any error shows the charge dialog instead, and
     * no comment is sent.
     */
    public void sendGift(final int type, GiftSend giftSend, final CommentaryInfo commentaryInfo) {
        commentaryManagerModule.sendGift(giftSend, commentaryInfo).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Subscriber() {
            @Override
            public void onNext(Object giftResponse) {
                storeGiftResponse((GiftResponse) giftResponse);
            }

            @Override
            public void onCompleted() {
                // showDialog must read exp before the reset two lines down.
                getMvpView().showDialog(type, exp);
                sendComment(commentaryInfo);
                exp = "";
                getMvpView().hideFlowerAndEdit();
            }

            @Override
            public void onError(Throwable throwable) {
                getMvpView().showChargeDialog();
            }

            public void storeGiftResponse(GiftResponse giftResponse) {
                // Stored for onCompleted, which shows it and then resets it to empty.
                exp = giftResponse.getExp().getExp();
                LogUtils.e("giftExp", giftResponse.getExp().getExp());
            }
        });
    }

    /**
     * Same flow as the overload above but passes null for the comment, so no comment is posted and
     * the list is not reloaded.
     */
    public void sendGift(final int type, GiftSend giftSend) {
        commentaryManagerModule.sendGift(giftSend, null).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Subscriber() {
            @Override
            public void onNext(Object giftResponse) {
                storeGiftResponse((GiftResponse) giftResponse);
            }

            @Override
            public void onCompleted() {
                getMvpView().showDialog(type, exp);
                exp = "";
                getMvpView().hideFlowerAndEdit();
            }

            @Override
            public void onError(Throwable throwable) {
                getMvpView().showChargeDialog();
            }

            public void storeGiftResponse(GiftResponse giftResponse) {
                exp = giftResponse.getExp().getExp();
                LogUtils.e("giftExp", giftResponse.getExp().getExp());
            }
        });
    }

}
