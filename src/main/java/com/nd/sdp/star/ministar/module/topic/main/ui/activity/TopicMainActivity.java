/*
 * Shows topics in an overscrolling pager and handles paging, refresh, delete and reply popups.
 * afterCreate injects the presenter, builds the views, attaches the presenter and asks for the
 * newest topics, and the presenter answers through the TopicMvpView callbacks. mbGettingTopicList
 * allows one list request at a time. mbForward is set when a request is sent and tells
 * showTopicList whether to replace the pages or append to them. EventBus events on the main thread
 * refresh or delete the current page, queue star replies and track the new-topic badge, and queued
 * replies pop up one per call to showReplyDlgIfNecessary.
 */
package com.nd.sdp.star.ministar.module.topic.main.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.nd.sdp.star.ministar.R;
import com.nd.sdp.star.ministar.common.TopicComponent;
import com.nd.sdp.star.ministar.module.collect.MiniStarCollection;
import com.nd.sdp.star.ministar.module.topic.main.business.TopicMainAudioPlay;
import com.nd.sdp.star.ministar.module.topic.main.entity.StarReplyData;
import com.nd.sdp.star.ministar.module.topic.main.entity.TopicItem;
import com.nd.sdp.star.ministar.module.topic.main.entity.TopicList;
import com.nd.sdp.star.ministar.module.topic.main.eventBus.DeleteCurTopicEvent;
import com.nd.sdp.star.ministar.module.topic.main.eventBus.FinishCommentActivityEvent;
import com.nd.sdp.star.ministar.module.topic.main.eventBus.SecondaryActivityCreatedEvent;
import com.nd.sdp.star.ministar.module.topic.main.eventBus.StarReplyEvent;
import com.nd.sdp.star.ministar.module.topic.main.eventBus.TopicMainCornerEvent;
import com.nd.sdp.star.ministar.module.topic.main.injection.component.DaggerTopicComponent;
import com.nd.sdp.star.ministar.module.topic.main.injection.module.TopicManagerModule;
import com.nd.sdp.star.ministar.module.topic.main.injection.module.TopicModule;
import com.nd.sdp.star.ministar.module.topic.main.presenter.TopicFragmentPresenter;
import com.nd.sdp.star.ministar.module.topic.main.ui.TopicMvpView;
import com.nd.sdp.star.ministar.module.topic.main.ui.adapter.TopicMainPagerAdapter;
import com.nd.sdp.star.ministar.module.topic.main.ui.dialog.TopicMainStarReplayDlg;
import com.nd.sdp.star.ministar.module.topic.main.ui.dialog.TopicMainWaitDlg;
import com.nd.sdp.star.ministar.module.topic.main.util.TopicMainUtils;
import com.nd.sdp.star.starmodule.dao.StarParam;
import com.nd.sdp.star.starmodule.widget.OverscrollContainer;
import com.nd.sdp.star.starmodule.widget.OverscrollViewPager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ItemOnClickListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.frame.view.SmartCanActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicMainActivity extends SmartCanActivity implements TopicMvpView, ItemOnClickListener{
    /** 每次获取的话题数量 **/
    private static final int TOPIC_LIST_SIZE = 3;

    /**
     * Filled by setupActivityComponent and null until then, so initPresenter must run after
     * injection.
     */
    @Inject
    TopicFragmentPresenter mPresenter;

    /**
     * Passed to the presenter in initPresenter as its data module.
     */
    @Inject
    @Singleton
    TopicManagerModule module;

    private OverscrollViewPager mViewPager;
    private TopicMainPagerAdapter mAdapter;

    /**
     * Written by getTopicList when a request is sent and read by showTopicList when the answer
     * arrives: true means a top refresh that clears the adapter first, false means the new page is
     * appended.
     */
    private boolean mbForward = false;
    /**
     * Cleared in onPause and set in onResume, so replies that arrive in the background wait in
     * mlistReplyData until the next resume.
     */
    private boolean mbActivityShown = true;/**activity是否是显示着的**/
    /**
     * Pending star replies; showReplyDlgIfNecessary takes them from the end, so the newest one
     * shows first.
     */
    private List<StarReplyData> mlistReplyData = new ArrayList<StarReplyData>();
    private TopicComponent mTopicComponent;
    /**
     * Last value carried by TopicMainCornerEvent; while true, itemOnClick triggers a top refresh.
     */
    private boolean mbBadgetShow = false;
    /**
     * Keeps to one list request at a time; each of noTopicToShow, errToGetTopic and showTopicList
     * resets it.
     */
    private boolean mbGettingTopicList = false;

    /**
     * Catches touches until the first list arrives; a long fling on it retries the first fetch.
     */
    private View mViewMask;
    private GestureDetector mGestureDetector;
    private TopicMainWaitDlg mWaitDlg;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.topic_main_fragment);
        // Built here so the mask's touch listener, set up later in initComponent, has a detector
        // to feed.
        mGestureDetector = new GestureDetector(this, onGestureListener);
    }

    private void collectOpenTopic() {
        /** 采集点 打开topic页面 data 10012101 **/
        StarParam param = TopicMainUtils.getCollectCommonParam();
        // Fixed codes mark the open-topic collection point; the same value fills uid and
        // event_type.
        param.put("uid", "10012101");
        param.put("event_type", "10012101");
        param.put("property_code", "openTopic");
        MiniStarCollection.getInstance().collect(param);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
     // Order matters: injection must come before initPresenter, and the views must exist before
     // the presenter's answers reach showTopicList. The topic component is fetched last, which is
     // why showTopicList checks it for null.
     collectOpenTopic();
        setupActivityComponent();
        initComponent();
        initPresenter();
        EventBus.getDefault().register(this);
        initTopicComponent();
    }

    protected void setupActivityComponent() {
        DaggerTopicComponent.builder()
                .topicModule(new TopicModule(this))
                .build()
                .inject(this);
    }

    private void initTopicComponent(){
        // Cast without a check; showTopicList tests it for null before use.
        mTopicComponent = (TopicComponent) AppFactory.instance().getComponent("com.nd.sdp.component.topic");
    }

    /****
     * 进行viewPager回调处理
     */
    private void setViewPagerCallBack(){
        // Posted so it runs after layout, once the measured width is known. Half the pager width
        // becomes the overscroll threshold, e.g. a 1080 px pager gives 540. It runs again after
        // each list load.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCallBackData(scrollRestCallBack, mViewPager.getMeasuredWidth() / 2);
            }
        });
    }

    /***
     * 绑定presenter并获取话题列表
     */
    private void initPresenter(){
        mPresenter.attachView(this);
        mPresenter.setModule(module);
        // Offset -1 asks for the newest topics.
        getTopicList(-1, TOPIC_LIST_SIZE);
    }

    /****
     * 获取话题列表
     * @param iOffset
     * @param iSize
     */
    private void getTopicList(int iOffset, int iSize) {
        // A call made while a request is in flight is dropped, not queued.
        if(!mbGettingTopicList) {
            StarParam param = new StarParam();
            // -1 means refresh from the top (operation 1). Any other value pages back to older
            // topics (operation -1), sending the createTime of the topic at that index. E.g. on
            // page index 2 with three topics loaded, the third topic's createTime is sent.
            if (-1 == iOffset) {
                mbForward = true;
                param.put("operation", 1);
            } else {
                mbForward = false;
                param.put("operation", -1);
                param.put("createTime", getCurCreateTime(iOffset));
            }
            // Set before the request goes out; only the three list callbacks clear it.
            mbGettingTopicList = true;
            mPresenter.getTopicList(mbForward, param);
        }
    }

    /****
     * 获取指定位置的创建的时间
     * @param iOffset 指定的位置
     * @return 返回的时间
     */
    private String getCurCreateTime(int iOffset) {
        // Returns "0" when the adapter is empty or the index is past its end, otherwise that
        // topic's createTime string.
        String strCreateTime =  null;
        if (mAdapter.getCount() == 0) {
            strCreateTime = "0";
        }else {
            if (iOffset < mAdapter.getCount()) {
                TopicItem itemTopic = mAdapter.getList().get(iOffset);
                strCreateTime = itemTopic.getCreateTime();
            }else{
                strCreateTime = "0";
            }
        }
        return strCreateTime;
    }

    /***
     * 各控件的初始化
     */
    private void initComponent() {
        mViewPager = (OverscrollViewPager) findViewById(R.id.topic_main_view_pager);
        mAdapter = new TopicMainPagerAdapter(this);
        mViewPager.getOverscrollView().setAdapter(mAdapter);
        // The pager stays hidden until showTopicList makes it visible.
        mViewPager.setVisibility(View.GONE);

        mViewMask = findViewById(R.id.topic_main_mask_view);
        // Returning true consumes every touch, so nothing under the mask reacts; the detector acts
        // only on flings.
        mViewMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * 当没有收到消息时候
     */
    @Override
    public void noTopicToShow(){
        // Clearing the guard lets a later overscroll or fling request again.
        mbGettingTopicList = false;
        Toast.makeText(this, getString(R.string.topic_main_get_topic_no_list), Toast.LENGTH_SHORT).show();
    }

    /**
     * 当请求http 异常的时候
     */
    @Override
    public void errToGetTopic(){
        mbGettingTopicList = false;
        Toast.makeText(this, getString(R.string.topic_main_get_topic_list_err), Toast.LENGTH_SHORT).show();
    }

    /****
     * 进行消息显示的列表
     * @param list 使用的列表
     */
    @Override
    public void showTopicList(TopicList list) {
        // Answers that arrive while the activity is finishing are ignored.
        if (isFinishing()) {
            return;
        }

        mbGettingTopicList = false;
        // The first answer reveals the pager and hides the mask, even if the list turns out to be
        // empty.
        mViewPager.setVisibility(View.VISIBLE);
        mViewMask.setVisibility(View.GONE);

        // The entity holds an array; a null array is treated like an empty one.
        List<TopicItem> listTopic = list.getTopicList() == null ? null : Arrays.asList(list.getTopicList());
        if (listTopic == null || listTopic.isEmpty()) {
            Toast.makeText(this, getString(R.string.topic_main_get_topic_no_list), Toast.LENGTH_SHORT).show();
            return;
        }

        /** 如果是顶部刷新清空其他信息 **/
        if (mbForward) {
            mAdapter.clearData();
            /** 清除新话题角标 **/
            if(mTopicComponent != null) {
                mTopicComponent.changeBadget("topic_main", "", false, ProtocolConstant.TYPE_BADGET.NOT_MSG);
            }
        }
        // Appends after the existing pages; on a top refresh the adapter was just cleared.
        mAdapter.addList(listTopic);
        setViewPagerCallBack();
    }

    @Override
    public void updateTopic(TopicList list){
        if (isFinishing()) {
            return;
        }

        // Only the first item is used: the single topic fetched after a comment, handed to
        // updateData.
        List<TopicItem> listTopic = list.getTopicList() == null ? null : Arrays.asList(list.getTopicList());
        if (listTopic == null || listTopic.isEmpty()) {
            return;
        }

        mAdapter.updateData(listTopic.get(0));
    }

    @Override
    public void deleteTopicOk() {
        getWaitDlg().dismiss();
        // The page removed is the one current when the answer arrives.
        int iIndex = mViewPager.getOverscrollView().getCurrentItem();
        mAdapter.deleteTopic(iIndex);
        Toast.makeText(this, getString(R.string.topic_main_topic_is_deleted), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void deleteTopicErr() {
        getWaitDlg().dismiss();
        Toast.makeText(this, getString(R.string.topic_main_delete_topic_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        /** 销毁时停止播放 **/
        TopicMainAudioPlay.getInstance().stopPlaying();
    }

    //收到star回复
    public void onEventMainThread(StarReplyEvent mapData) {
        if (mapData == null || mapData.getData() == null) {
            return;
        }
        // The extras string holds JSON whose body field is itself a JSON string carrying data (the
        // tip), exp and topicId. Missing fields take the optString/optInt defaults, and a parse
        // error is printed and queues nothing.
        String strJson = (String)mapData.getData().get("extras");
        Log.d("lsj_tag", strJson);
        try {
            JSONObject object = new JSONObject(strJson);
            String strBody = object.optString("body");
            if (!TextUtils.isEmpty(strBody)) {
                JSONObject bodyJson = new JSONObject(strBody);
                String strTip = bodyJson.optString("data");
                int iExp = bodyJson.optInt("exp");
                String strTopicId = bodyJson.optString("topicId");
                StarReplyData starReplyData = new StarReplyData(strTopicId, iExp, strTip);
                mlistReplyData.add(starReplyData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        /** 当前处在显示状态时候，立即弹出,onResume不会进来 **/
        if (mbActivityShown) {
            showReplyDlgIfNecessary();
        }
    }

    //评论activity完成了评论的动作
    public void onEventMainThread(FinishCommentActivityEvent finishEvent) {
        // Re-fetches the current topic, and the result comes back through updateTopic. Any reply
        // queued during the comment screen then pops up.
        int iIndex = mViewPager.getOverscrollView().getCurrentItem();
        if(mAdapter.getCount() != 0) {
            //刷新该条数据
            StarParam param = new StarParam();
            param.put("topicId", mAdapter.getList().get(iIndex).getTopicId());
            mPresenter.getTopicData(param);
        }
        showReplyDlgIfNecessary();
    }

    //收到显示新话题角标的状况
    public void onEventMainThread(TopicMainCornerEvent cornerEvent) {
        if (cornerEvent != null) {
            // Only a non-null event changes the flag.
            mbBadgetShow = cornerEvent.getCornerShow();
        }
    }

    //删除当前页
    public void onEventMainThread(DeleteCurTopicEvent deleteEvent) {
        int iIndex = mViewPager.getOverscrollView().getCurrentItem();
        if(mAdapter.getCount() != 0){
            StarParam param = new StarParam();
            // The topic id goes as uid, with fixed event and property codes that describe a delete
            // update.
            param.put("uid", mAdapter.getList().get(iIndex).getTopicId());
            param.put("event_type", "10012003");
            param.put("change_property_val", 1);
            param.put("operator", "Update");
            param.put("property_code", "delete");
            mPresenter.deleteTopic(param);

            /** 显示删除等待框 **/
            getWaitDlg().show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mbActivityShown = true;
        // Shows at most one queued reply per resume.
        showReplyDlgIfNecessary();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mbActivityShown = false;
    }

    /**
     * 如果有必要就展示界面
     */
    private void showReplyDlgIfNecessary() {
        // Takes the last queued reply, removes it and shows it; any others wait for the next
        // resume or event.
        if (mlistReplyData == null || mlistReplyData.isEmpty()) {
            return;
        }
        int iSize = mlistReplyData.size();
        StarReplyData starReplyData = mlistReplyData.get(iSize - 1);
        mlistReplyData.remove(iSize - 1);
        TopicMainStarReplayDlg dlg = new TopicMainStarReplayDlg(this, starReplyData);
        dlg.show();
    }

    @Override
    public void itemOnClick(boolean isChange) {
        //如果有新话题的角标有就尝试去刷新
        if(mbBadgetShow) {
            // Any click refreshes from the top while the badge flag is set.
            getTopicList(-1, TOPIC_LIST_SIZE);
        }
    }

    private OverscrollContainer.IScrollRestCallBack scrollRestCallBack = new OverscrollContainer.IScrollRestCallBack() {

        @Override
        public void reset(OverscrollContainer.OverScrollResetPos pos) {
            int iIndex = mViewPager.getOverscrollView().getCurrentItem();
            // ResetLeft refreshes from the top; any other reset position pages back from the
            // current page's createTime.
            if (OverscrollContainer.OverScrollResetPos.ResetLeft == pos) {
                //尝试去拉去新话题，偏移量为向左限定长度限制
                getTopicList(-1, TOPIC_LIST_SIZE);
            }else {
                //尝试去获取下一页话题,偏移量为当前大小
                getTopicList(iIndex, TOPIC_LIST_SIZE);
            }
        }
    };

    private GestureDetector.OnGestureListener onGestureListener = new
            GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                       float velocityY) {
                    float fDistance = e2.getX() - e1.getX();
                    // A horizontal fling of more than 200 px in either direction retries the top
                    // fetch; shorter flings are consumed and do nothing.
                    if (Math.abs(fDistance) > 200) {
                        getTopicList(-1, TOPIC_LIST_SIZE);
                    }
                    return true;
                }
            };

    /** 获取等待框 **/
    private TopicMainWaitDlg getWaitDlg() {
        // Created on first use and reused for every delete.
        if (mWaitDlg == null) {
            mWaitDlg = new TopicMainWaitDlg(this, getString(R.string.topic_main_deleting_topic), R.style.Style_Topic_Main_Background_Trans_Dlg);
        }

        return mWaitDlg;
    }
    /** 二级界面创建后恢复列表的点击响应 **/
    public void onEventMainThread(SecondaryActivityCreatedEvent mapData){
        // Re-enables adapter clicks once a secondary screen such as the original-picture viewer
        // has started.
        mAdapter.setCanResponseClick();
    }
}
