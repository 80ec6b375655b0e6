/*
 * A card view for one topic in a pager. It shows the topic's date, comment and like counts, and
 * text, audio or video content. The constructor inflates the layout, injects a presenter and
 * dispatches on the topic type. Taps route through one click listener to audio playback, video
 * download and play, the original picture, comments, likes or a delete prompt. Downloads and like
 * requests go to the presenter, and their results come back through the view-interface overrides,
 * which update shared flags. After recycleItem, the mbIsRecycled flag stops late callbacks from
 * touching the views.
 */
package com.nd.sdp.star.ministar.module.topic.main.ui.itemView;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.star.ministar.R;
import com.nd.sdp.star.ministar.common.TopicConstants;
import com.nd.sdp.star.ministar.module.collect.MiniStarCollection;
import com.nd.sdp.star.ministar.module.topic.main.business.TopicMainAudioPlay;
import com.nd.sdp.star.ministar.module.topic.main.callBack.ITopicMainAudioPlayCallBack;
import com.nd.sdp.star.ministar.module.topic.main.entity.TopicItem;
import com.nd.sdp.star.ministar.module.topic.main.entity.TopicMainAudioItemData;
import com.nd.sdp.star.ministar.module.topic.main.entity.TopicMainDownloadFileData;
import com.nd.sdp.star.ministar.module.topic.main.entity.TopicMainImageItemData;
import com.nd.sdp.star.ministar.module.topic.main.entity.TopicMainUserReward;
import com.nd.sdp.star.ministar.module.topic.main.entity.TopicMainVideoItemData;
import com.nd.sdp.star.ministar.module.topic.main.entity.UpCount;
import com.nd.sdp.star.ministar.module.topic.main.entity.UpRaw;
import com.nd.sdp.star.ministar.module.topic.main.entity.UpResult;
import com.nd.sdp.star.ministar.module.topic.main.eventBus.DeleteCurTopicEvent;
import com.nd.sdp.star.ministar.module.topic.main.injection.component.DaggerTopicMainItemComponent;
import com.nd.sdp.star.ministar.module.topic.main.injection.module.TopicMainItemManagerModule;
import com.nd.sdp.star.ministar.module.topic.main.injection.module.TopicMainItemModule;
import com.nd.sdp.star.ministar.module.topic.main.presenter.TopicMainPagerItemPresenter;
import com.nd.sdp.star.ministar.module.topic.main.ui.TopicMainPagerItemMvpView;
import com.nd.sdp.star.ministar.module.topic.main.ui.activity.TopicMainOriginalPicActivity;
import com.nd.sdp.star.ministar.module.topic.main.ui.activity.TopicMainPlayVideoActivity;
import com.nd.sdp.star.ministar.module.topic.main.ui.dialog.TopicMainTipDlg;
import com.nd.sdp.star.ministar.module.topic.main.util.TopicMainConstants;
import com.nd.sdp.star.ministar.module.topic.main.util.TopicMainUtils;
import com.nd.sdp.star.starmodule.dao.StarParam;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;
import javax.inject.Singleton;

import pl.droidsonroids.gif.GifImageView;

public class TopicMainPagerItem extends RelativeLayout implements TopicMainPagerItemMvpView {

    private Context mContext;
    private RelativeLayout mrlImage;
    private ImageView mivContent;
    private LinearLayout mllLoading;
    private TextView mtvVideoLoadedProgress;
    private Button mbtnPlayVideo;
    private TextView mtvDay;
    private TextView mtvMonthYear;
    private TextView mtvContent;
    private TextView mtvAudioDuration;
    private GifImageView mivAudio;
    private TextView mtvCommentCount;
    private TextView mtvUpCount;
    private LinearLayout mllAudio;
    private LinearLayout mllComment;
    private LinearLayout mllUp;
    private ImageView mIvUp;
    private Button mbtnComment;
    private Button mbtnDeleteTopic;
    private LinearLayout mllDeleteTopic;
    /**
     * The topic this card renders; may be null, in which case initData fills nothing. Its like
     * state and count are changed in place by dealUpResult.
     */
    private TopicItem mItem;
    /**
     * Raw picture URL set by the text and audio renderers only; showOriginalPhoto passes it to the
     * picture activity, so for video topics it stays null.
     */
    private String mstrOriginalPicUrl;
    /**
     * Set once by recycleItem and never cleared; callbacks that may arrive later check it and skip
     * view updates.
     */
    private boolean mbIsRecycled = false;
    /**
     * Written only by the connectivity receiver registered for video topics; false until a
     * broadcast arrives, so playVideo then downloads without the mobile-network prompt.
     */
    private boolean mbMobileNet = false;

    /**
     * True from doUp until dealUpResult, so repeated taps on the like area are ignored while a
     * request is in flight.
     */
    private boolean mbIsPraising = false;

    /**
     * Guards playVideo against starting a second download; cleared on 100% progress or on download
     * error.
     */
    private boolean mbIsDownLoadingVideo = false;
    /**
     * Guards operateAudio the same way for audio; cleared by dealDownloadAudioData at 100% or by
     * dealDownloadAudioErr.
     */
    private boolean mbIsDownLoadingAudio = false;
    /**
     * Tracks whether the audio icon shows playing, which is what makes the audio tap toggle
     * between play and stop.
     */
    private boolean mbIsPlayingAudio = false;

    //用于防止频繁点击 原图界面被重复启动两次的问题
    private boolean mbResponseAfterClick = true;

    /**
     * Null until setupItemComponent runs injection; every presenter call depends on that having
     * happened first.
     */
    @Inject
    TopicMainPagerItemPresenter mPresenter;

    @Inject @Singleton
    TopicMainItemManagerModule module;

    private BroadcastReceiver mNetWorkBroadCastReceiver;

    /**
     * Everything, including injection and the first presenter calls, happens synchronously inside
     * this constructor.
     */
    public TopicMainPagerItem(Context context,TopicItem item) {
        super(context);
        mItem = item;
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.topic_main_pager_item,this,true);
        mrlImage = (RelativeLayout)findViewById(R.id.topic_main_pager_rl_Image);
        mivContent = (ImageView) findViewById(R.id.topic_main_pager_iv_content);
        mbtnPlayVideo = (Button) findViewById(R.id.topic_main_btn_play_video);
        mllLoading = (LinearLayout)findViewById(R.id.topic_main_ll_loading);
        mtvVideoLoadedProgress = (TextView)findViewById(R.id.topic_main_tv_load_progress);
        mtvDay = (TextView)findViewById(R.id.topic_main_date_day);
        mtvMonthYear = (TextView)findViewById(R.id.topic_main_date_mon_year);
        mtvContent = (TextView)findViewById(R.id.topic_main_tv_content);
        mllAudio = (LinearLayout)findViewById(R.id.topic_main_ll_audio);
        mtvAudioDuration = (TextView)findViewById(R.id.topic_pager_audio_time);
        mivAudio = (GifImageView)findViewById(R.id.topic_main_audio_img);
        mllDeleteTopic = (LinearLayout)findViewById(R.id.topic_main_ll_delete_dynamic);
        mbtnDeleteTopic = (Button)findViewById(R.id.topic_main_btn_delete_dynamic);
        mllComment = (LinearLayout)findViewById(R.id.topic_main_pager_ll_comment);
        mbtnComment = (Button)findViewById(R.id.topic_main_pager_btn_comment);
        mtvCommentCount = (TextView)findViewById(R.id.topic_main_pager_tv_comment_count);
        mllUp = (LinearLayout)findViewById(R.id.topic_main_pager_ll_up);
        mtvUpCount = (TextView)findViewById(R.id.topic_main_pager_tv_up_count);
        mIvUp = (ImageView)findViewById(R.id.topic_main_pager_up);
        //调整图片大小
        adjustContentSize();
        //初始化注入组件
        setupItemComponent();
        //初始化presenter
        initPresenter();
        //初始化事件
        initEvent();
        //初始化数据
        initData();
    }

    /**
     * MVP相关
     */
    protected void setupItemComponent() {
        // The module receives this view, and inject fills the mPresenter and module fields.
        DaggerTopicMainItemComponent.builder().topicMainItemModule(new TopicMainItemModule(this)).build().inject(this);
    }

    private void initPresenter() {
        mPresenter.attachView(this);
        //设置module
        mPresenter.setModule(module);
    }

    private void initEvent() {
        mivContent.setOnClickListener(mClickListener);
        mbtnPlayVideo.setOnClickListener(mClickListener);
        mllAudio.setOnClickListener(mClickListener);
        mllDeleteTopic.setOnClickListener(mClickListener);
        mbtnDeleteTopic.setOnClickListener(mClickListener);
        mllComment.setOnClickListener(mClickListener);
        mbtnComment.setOnClickListener(mClickListener);
        mllUp.setOnClickListener(mClickListener);
    }

    private void initData() {
        // The three renderers are mutually exclusive; an unknown type shows only the common date
        // and counts.
        if(null != mItem) {
            showCommonData();
            // TYPE_TEXT: 文字贴, TYPE_AUDIO: 音频贴, TYPE_VIDEO: 视频贴
            switch (mItem.getType()){
                case TopicMainConstants.Topic_Type.TYPE_TEXT:
                    showTextTopic();
                    break;
                case TopicMainConstants.Topic_Type.TYPE_AUDIO:
                    showAudioTopic();
                    break;
                case TopicMainConstants.Topic_Type.TYPE_VIDEO:
                    showVideoTopic();
                    break;
                default:
                    break;
            }
            // The delete entry is made visible only in star mode; otherwise it keeps whatever
            // visibility the layout gives it.
            if(TopicConstants.IS_STAR) {
                mllDeleteTopic.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 显示所有帖子共有数据
     */
    private void showCommonData() {
        //设置日期
        showDate(mItem.getCreateTime());

        //设置评论数量
        mtvCommentCount.setText(mItem.getCommentNum());

        //设置点赞数量
        mtvUpCount.setText(mItem.getUpNum());

        // Picks the like icon from the current like state; dealUpResult later swaps it after each
        // successful toggle.
        if(mItem.getIsUp()){
            //已经点赞，将图按置灰
            mIvUp.setBackgroundResource(R.drawable.topic_main_pager_up_clicked);
        }else{
            //没有点赞
            mIvUp.setBackgroundResource(R.drawable.topic_main_pager_up_normal);
        }
    }

    /**
     * 文字贴显示
     */
    private void showTextTopic() {
       // Text topics are parsed with the image data class because they carry a thumbnail and a raw
       // picture alongside the text.
       TopicMainImageItemData imageData = new TopicMainImageItemData(mItem.getData());

        //保存原图路径
        mstrOriginalPicUrl = imageData.getRawPic();

        mllAudio.setVisibility(GONE);
        mtvContent.setVisibility(VISIBLE);

        //设置文字内容
        mtvContent.setText(imageData.getTextContent());

        //显示缩略图
        ImageLoader.getInstance().displayImage(imageData.getClipPicUrl(), mivContent, ImageLoaderUtils.getCommonImageOption(), loadingListener);
    }

    /**
     * 音频贴显示
     */
    private void showAudioTopic() {
        TopicMainAudioItemData audioData = new TopicMainAudioItemData(mItem.getData());

        //保存原图URL
        mstrOriginalPicUrl = audioData.getRawPic();

        // Audio topics show the audio bar and duration instead of the text view; the thumbnail
        // still loads through the shared listener.
        mllAudio.setVisibility(VISIBLE);

        mtvContent.setVisibility(GONE);
        mtvAudioDuration.setText(audioData.getDuration());

        //显示缩略图
        ImageLoader.getInstance().displayImage(audioData.getClipPicUrl(),mivContent, ImageLoaderUtils.getCommonImageOption(), loadingListener);
    }

    /**
     * 视频贴显示
     */
    private void showVideoTopic() {
        // Video topics get their thumbnail from the presenter, not from the image loader, and are
        // the only type that registers a network receiver.
        TopicMainVideoItemData videoData = new TopicMainVideoItemData(mItem.getData());

        mllAudio.setVisibility(GONE);
        mtvContent.setVisibility(VISIBLE);
        mtvContent.setText(videoData.getTextContent());

        //文件名就用 topicId
        File video = new File(TopicMainUtils.getCacheDir(mContext), mItem.getTopicId());
        // The cached file is named by topic id in the shared cache directory; when it exists, the
        // thumbnail comes from the local path, otherwise from the remote URL, and the unused
        // argument is passed as an empty string.
        if(video.exists()){
            //显示缩略图
            mPresenter.getThumbnail(video.getAbsolutePath(),"");
        }else {
            //显示缩略图
            mPresenter.getThumbnail("", videoData.getVideoUrl());
        }

        //监听网络
        listenNetWork();
    }


    /**
     * 发送点赞请求
     * @param isUp 是否已经点赞
     */
    private void doUp(boolean isUp) {
        //判断是点赞还是取消点赞
        String praiseType = isUp ? "disLike" : "like";
        // The current like state picks the action: an already liked topic sends "disLike",
        // otherwise "like". The user id is turned into a string by concatenation.
        UpRaw request = new UpRaw(mItem.getTopicId(), "" + TopicConstants.getUserId(), 1, "Add", praiseType, "likeNum");
        // Set before the request goes out, so the click listener rejects further like taps until
        // dealUpResult runs.
        mbIsPraising = true;
        mPresenter.doUp(request);
    }

    /**
     * 跳转到详情界面
     */
    private void jumpToCommentActivity() {

        // Only an Activity context can host the jump; with any other context the tap does nothing.
        if (mContext instanceof Activity) {
            TopicMainUtils.jumpToCommentActivity((Activity) mContext, mItem.getTopicId());
        }
    }

    /**
     * Resets the icon and the playing flag when playback ends or fails, so the next tap plays
     * again instead of stopping.
     */
    private ITopicMainAudioPlayCallBack mAudioPlayCallBack = new ITopicMainAudioPlayCallBack() {
        @Override
        public void playOver() {
            if (!mbIsRecycled) {
                showAudioReady();
            }
        }

        @Override
        public void playErr() {
            if (!mbIsRecycled) {
                showAudioReady();
            }
        }
    };

    /**
     * 播放音频入口方法
     * @param audioData
     */
    public void operateAudio(TopicMainAudioItemData audioData) {

        //防止程序没有捕捉到对应的播放文件 而重复下载
        if(mbIsDownLoadingAudio) {
            return;
        }

        if (!mbIsPlayingAudio) {
            // The play statistic is recorded on every play attempt, before knowing whether the
            // file is cached or must be downloaded first.
            collectPlayAudio();

            //文件名就用 topicId
            File audio = new File(TopicMainUtils.getCacheDir(mContext), mItem.getTopicId());
            // Audio uses the same topic-id file name in the cache directory as video, so a cached
            // file plays at once. Otherwise the download result arrives in dealDownloadAudioData,
            // which starts playback.
            if(audio.exists()) {
                showAudioPlaying();
                TopicMainAudioPlay.getInstance().playAudio(audio.getAbsolutePath(), mAudioPlayCallBack);
            }else {
                mPresenter.downloadAudio(mContext, audioData.getAudioUrl(), mItem.getTopicId());
                mbIsDownLoadingAudio = true;
            }
        } else {
            // A tap during playback stops the shared player and restores the ready icon directly,
            // without waiting for the callback.
            TopicMainAudioPlay.getInstance().stopPlaying();
            showAudioReady();
        }

    }

    /**
     * 查看原图
     */
    private void showOriginalPhoto() {
        // The first tap clears the flag, and only setCanResponseClick sets it back, so taps before
        // the host re-enables it cannot start a second picture activity.
        if (mbResponseAfterClick) {
            mbResponseAfterClick = false;

            Intent intent = new Intent(mContext, TopicMainOriginalPicActivity.class);
            intent.putExtra("KEY_ORIGINAL_PIC_URL", mstrOriginalPicUrl);
            mContext.startActivity(intent);
        }
    }

    /**
     * 播放视频
     * @param videoDataData
     */
    private void playVideo(TopicMainVideoItemData videoDataData) {
        //防止程序没有捕捉到对应的播放文件 而重复下载
        if(!mbIsDownLoadingVideo) {
            //如果视频存在就直接播放，不做网络判断
            File video = new File(TopicMainUtils.getCacheDir(mContext), mItem.getTopicId());
            // A cached video skips the network check and is fed straight into
            // dealDownloadVideoData as a finished 100% download, which launches the player.
            if (video.exists()) {
                dealDownloadVideoData(new TopicMainDownloadFileData(100, video.getAbsolutePath()));
            } else {
                //没下载完，先判断是否wifi
                if (mbMobileNet) {
                    showMobileNetWorkTip(videoDataData);
                } else {
                    downloadAndPlay(videoDataData);
                }
            }
        }
    }

    /**
     * 下载并且播放
     * @param videoData
     */
    private void downloadAndPlay(TopicMainVideoItemData videoData){
        // The play button and thumbnail are swapped for the loading panel, and the flag blocks
        // playVideo until completion or error restores them.
        if(null != videoData) {
            mbIsDownLoadingVideo = true;
            mbtnPlayVideo.setVisibility(GONE);
            mllLoading.setVisibility(VISIBLE);
            mivContent.setVisibility(GONE);
            mPresenter.downloadVideo(mContext,videoData.getVideoUrl(), mItem.getTopicId());
        }
    }

    @Override
    public void dealDownloadVideoData(TopicMainDownloadFileData data) {
        if(null != data) {
            mtvVideoLoadedProgress.setVisibility(VISIBLE);
            // Every progress report updates the label, for example 42 shows "42%".
            mtvVideoLoadedProgress.setText(data.miProgress + "%");

            //播放视频
            if (100 == data.miProgress && !TextUtils.isEmpty(data.mstrFilePath) && data.mstrFilePath.length() >= 5) {
                mbIsDownLoadingVideo = false;

                Intent intent = new Intent(mContext, TopicMainPlayVideoActivity.class);
                intent.putExtra("KEY_VIDEO_URL", data.mstrFilePath);
                mContext.startActivity(intent);

                mbtnPlayVideo.setVisibility(VISIBLE);
                mllLoading.setVisibility(GONE);
                mivContent.setVisibility(VISIBLE);

                //收集
                collectPlayVideo();
            }
        }
    }

    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves every clickable view and branches on the view id.
            int id = view.getId();
            if (id == R.id.topic_main_pager_iv_content) {
                //缩列图
                if (TopicMainConstants.Topic_Type.TYPE_VIDEO == mItem.getType()) {
                    playVideo(new TopicMainVideoItemData(mItem.getData()));
                } else {
                    //查看原图
                    showOriginalPhoto();
                }
            } else if (id == R.id.topic_main_btn_play_video) {
                //播放视频
                TopicMainVideoItemData videoData = new TopicMainVideoItemData(mItem.getData());
                // Both video branches build fresh data from the topic each time and share
                // playVideo's cache, download and network checks.
                playVideo(videoData);
            } else if (id == R.id.topic_main_ll_audio) {
                //操作音频(播放或停止)
                operateAudio(new TopicMainAudioItemData(mItem.getData()));
            } else if (id == R.id.topic_main_pager_btn_comment || id == R.id.topic_main_pager_ll_comment) {
                //跳转评论界面
                jumpToCommentActivity();
            } else if (id == R.id.topic_main_pager_up || id == R.id.topic_main_pager_ll_up) {
                //点赞
                if (!mbIsPraising) {
                    // The current like state is passed along so doUp can choose between liking and
                    // unliking.
                    doUp(mItem.getIsUp());
                }
            } else if (id == R.id.topic_main_ll_delete_dynamic || id == R.id.topic_main_btn_delete_dynamic) {
                //删除
                showDeleteTopicTip();
            }
        }
    };

    private void adjustContentSize() {
        // Posting defers the work until after layout, when the measured width is known; a width of
        // 1080 gives a height of 810, a 4:3 box.
        mrlImage.post(new Runnable() {
            @Override
            public void run() {
                //取出宽度
                int width = mrlImage.getMeasuredWidth();
                //计算出对应的高度
                int height = 3 * width / 4;
                //动态变更高度
                LayoutParams lp = (LayoutParams) mrlImage.getLayoutParams();
                // This casts to RelativeLayout.LayoutParams, the nested type this class inherits,
                // so the image container's parent must supply that type.
                lp.height = height;
                mrlImage.setLayoutParams(lp);
            }
        });
    }


    /**
     * 显示准备播放效果
     */
    private void showAudioReady() {
        // Clearing the flag here lets the next audio tap start playback again.
        mbIsPlayingAudio = false;
        mivAudio.setBackgroundResource(R.drawable.topic_main_pager_audio_ready);
    }

    /**
     * 显示播放动画
     */
    private void showAudioPlaying() {
        // Setting the flag here turns the next audio tap into a stop.
        mbIsPlayingAudio = true;
        mivAudio.setBackgroundResource(R.drawable.topic_main_pager_audio_playing);
    }

    /**
     * 通知回收当前的Item
     */
    public void recycleItem() {
        // Sets the flag and unregisters the network receiver; playback and downloads are left as
        // they are.
        mbIsRecycled = true;
        if (null != mNetWorkBroadCastReceiver) {
            mContext.unregisterReceiver(mNetWorkBroadCastReceiver);
            mNetWorkBroadCastReceiver = null;
        }
    }

    @Override
    public void showVideoThumbnail(Bitmap bitmap) {
        // A thumbnail that arrives after recycling is dropped. Otherwise the loading panel is
        // hidden and the play button shown.
        if (!mbIsRecycled) {
            //显示缩略图
            mllLoading.setVisibility(GONE);
            mivContent.setImageBitmap(bitmap);
            mbtnPlayVideo.setVisibility(VISIBLE);
        }
    }

    /**
     * 处理点赞数据
     * @param data
     */
    @Override
    public void dealUpResult(UpResult data) {
        // Cleared before the null check, so a failed request with null data also re-enables the
        // like tap.
        mbIsPraising = false;
        if (data != null) {
            //设置点赞数量
            UpCount[] upCounts = data.getUpCountArray();
            // Only the first count entry is used; a missing or empty array leaves the displayed
            // and stored count unchanged.
            if (null != upCounts && upCounts.length > 0) {
                //获得最新的点赞数量
                UpCount upCount = upCounts[0];
                //更新文本显示
                mtvUpCount.setText(upCount.getUpCount());

                //更新原来的数量数据
                mItem.setUpNum(upCount.getUpCount());
            }

            //更新点赞动画显示
            if(mItem.getIsUp()){
                //取消点赞
                mItem.setIsUp("0");
                mIvUp.setBackgroundResource(R.drawable.topic_main_pager_up_normal);
            }else{
                //点赞
                mItem.setIsUp("1");
                mIvUp.setBackgroundResource(R.drawable.topic_main_pager_up_clicked);
            }

            //设置执行点赞操作后得到的积分和经验
            TopicMainUserReward reward = data.getReward();
            // The reward toast appears only when the response carries a reward object.
            if (null != data.getReward()) {
                toastReward(reward);
            }
        } else {
            //提示点赞失败
            Toast.makeText(mContext, mContext.getString(R.string.topic_main_praise_topic_err), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void dealDownloadAudioErr() {
        // Clearing the flag lets the next audio tap retry the download.
        mbIsDownLoadingAudio = false;
    }

    @Override
    public void dealDownloadAudioData(TopicMainDownloadFileData data) {
        if(null != data) {
            // Intermediate audio progress is ignored; only 100 clears the flag and starts playback
            // of the downloaded path.
            if (100 == data.miProgress) {
                mbIsDownLoadingAudio = false;
                //显示播放动画
                showAudioPlaying();
                TopicMainAudioPlay.getInstance().playAudio(data.mstrFilePath, mAudioPlayCallBack);
            }
        }
    }

    @Override
    public void dealDownloadVideoErr() {
        // A failed download always restores the thumbnail and play button; the unavailable-network
        // toast appears only when no active network is available.
        mbIsDownLoadingVideo = false;
        //网络问题下载失败显示文字信息
        if(!getHasNetWork()) {
            Toast.makeText(mContext, mContext.getString(R.string.topic_main_net_work_unavailable), Toast.LENGTH_SHORT).show();
        }

        //网络问题下载失败返回图片状态
        mbtnPlayVideo.setVisibility(VISIBLE);
        mllLoading.setVisibility(GONE);
        mivContent.setVisibility(VISIBLE);
    }


    /**
     * 点赞奖励
     */
    private void toastReward(TopicMainUserReward reward) {
        if (null != reward) {
            int exp = reward.getExp();
            int gold = reward.getGold();
            Toast toast = null;
            // The combined message wins when both values are positive; for example exp 5 and gold
            // 0 gives the experience-only message. When neither is positive, nothing is shown.
            if (exp > 0 && gold > 0) {

                toast = Toast.makeText(mContext, String.format(mContext.getString(R.string.topic_main_get_exp_gold_reward), exp, gold), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (exp > 0) {
                toast = Toast.makeText(mContext, String.format(mContext.getString(R.string.topic_main_get_exp_reward), exp), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (gold > 0) {
                toast = Toast.makeText(mContext, String.format(mContext.getString(R.string.topic_main_get_gold_reward), gold), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * 显示动态创建日期
     * @param time
     */
    private void showDate(String time) {
        Calendar cal = Calendar.getInstance();
        try {
            // The creation time is a millisecond string; a non-numeric or null value throws
            // NumberFormatException and returns, leaving the date views unchanged.
            long timeMillis = Long.parseLong(time);
            Date date = new Date(timeMillis);
            cal.setTime(date);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        int day = cal.get(Calendar.DAY_OF_MONTH);
        //月份从0开始
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);

        String dayStr = Integer.toString(day);
        // The day is padded to two digits, so 7 shows as "07" while 12 stays "12".
        if(day < 10) {
            dayStr = "0"+dayStr;
        }
        mtvDay.setText(dayStr);

        // The month is passed as Calendar's zero-based index, and the year is appended directly
        // after the month name.
        mtvMonthYear.setText(TopicMainUtils.getMonthName(month) + year);
    }

    /**
     * 是否有网络
     *
     * @return
     */
    private boolean getHasNetWork() {
        ConnectivityManager connectMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkAvailable = connectMgr.getActiveNetworkInfo();
        // Counts as connected only when an active network exists and reports itself available.
        return (netWorkAvailable != null && netWorkAvailable.isAvailable());
    }

    /**
     * Used for the text and audio thumbnails; success hides the loading panel unless the card is
     * recycled, and failure is only logged.
     */
    private ImageLoadingListener loadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            Log.e("TopicMainPagerItem", "failed");
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (!mbIsRecycled) {
                mllLoading.setVisibility(GONE);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

        public void onLoadingProgress(long current, long total) {
            Log.d("onLoadingProgress", "" + current * 1.0 / total);
        }
    };

    /**
     * 监听网络状态
     */
    private void listenNetWork() {
        IntentFilter netWorkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The two checks below are complementary: the flag becomes true only when Wi-Fi is down
        // and mobile is connected, and false in every other case.
        mNetWorkBroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // A device without a mobile radio has no mobile network info: not connected.
                boolean mobConnected = null != mobNetInfo && mobNetInfo.isConnected();
                if (!wifiNetInfo.isConnected() && mobConnected) {
                    //当前判定为移动网络
                    mbMobileNet = true;
                }

                if (wifiNetInfo.isConnected() || !mobConnected) {
                    //当前判定为非移动网络
                    mbMobileNet = false;
                }
            }
        };

        // Registered on the card's context for video topics only; recycleItem unregisters it and
        // nulls the field.
        mContext.registerReceiver(mNetWorkBroadCastReceiver, netWorkFilter);
    }

    /**
     * 显示移动网络提示
     */
    private void showMobileNetWorkTip(final TopicMainVideoItemData videoData) {
        // The left "yes" button starts the download anyway. The right button's callback does
        // nothing here.
        TopicMainTipDlg dlg = new TopicMainTipDlg(mContext, mContext.getString(R.string.topic_main_current_not_wifi),
                mContext.getString(R.string.topic_main_tip_yes),
                mContext.getString(R.string.topic_main_tip_no),
                R.style.Style_Topic_Main_Background_Trans_Dlg);
        dlg.setOnListener(new TopicMainTipDlg.OnTopicMainCommonDlgClickListener() {
            @Override
            public void onLeftBtnClicked() {
                downloadAndPlay(videoData);
            }

            @Override
            public void onRightBtnClicked() {

            }
        });
        dlg.show();
    }

    private void showDeleteTopicTip() {
        TopicMainTipDlg dlg = new TopicMainTipDlg(mContext, mContext.getString(R.string.topic_main_delete_topic_tip),
                mContext.getString(R.string.topic_main_tip_sure),
                mContext.getString(R.string.topic_main_tip_back),
                R.style.Style_Topic_Main_Background_Trans_Dlg);
        dlg.setOnListener(new TopicMainTipDlg.OnTopicMainCommonDlgClickListener() {
            @Override
            public void onLeftBtnClicked() {
                //确定，提示详情进行删除操作
                DeleteCurTopicEvent event = new DeleteCurTopicEvent();
                // This view performs no deletion itself; it only posts the event on the default
                // EventBus for whatever subscriber handles it.
                EventBus.getDefault().post(event);
            }

            @Override
            public void onRightBtnClicked() {

            }
        });
        dlg.show();
    }

    /**
     * 刷新点赞数量，评论数量
     * @param item
     */
    public void updateData(TopicItem item) {
        // Only the two count labels are refreshed; mItem and the like icon are left as they were.
        if(null != item ){
            mtvCommentCount.setText(item.getCommentNum());
            mtvUpCount.setText(item.getUpNum());
        }
    }

    private void collectPlayAudio() {
        StarParam param = TopicMainUtils.getCollectCommonParam();
        // Each record is keyed by the topic id and tagged with an event type and property code for
        // audio playback.
        param.put("uid", mItem.getTopicId());
        param.put("event_type", "10012103");
        param.put("property_code", "openTopicVoice");
        MiniStarCollection.getInstance().collect(param);
    }

    private void collectPlayVideo() {
        StarParam param = TopicMainUtils.getCollectCommonParam();
        // Sent only after the player activity has been started, for both cached and freshly
        // downloaded videos.
        param.put("uid", mItem.getTopicId());
        param.put("event_type", "10012104");
        param.put("property_code", "openTopicVideo");
        MiniStarCollection.getInstance().collect(param);
    }

    /**
     * 设置是否可以响应点击事件(主要是为了解决可能的快速点击事件导致重复唤起多个窗口的问题)
     * @param isCan
     */
    public void setCanResponseClick(boolean isCan){
        // The host calls this to re-arm original-picture taps, since showOriginalPhoto clears the
        // flag on each launch.
        mbResponseAfterClick = isCan;
    }

}
