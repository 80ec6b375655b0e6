/*
 * Shows the comment list for one topic and lets the user post a plain comment or reply to a listed
 * one. All loading and sending go through StarCommentaryActivityPresenter, which reports back
 * through the StarCommetaryMvpView callbacks below. onBaseCreate builds the list and adapter, then
 * setupActivityComponent attaches the presenter and starts the first load. The fields flag,
 * nameLength and comminfo tie a "回复name:" prefix in the edit box to the comment being replied to.
 * mbNeedClear decides whether clearListView empties the adapter before new rows are appended, and
 * finish announces the close over EventBus.
 */
package com.nd.sdp.star.ministar.module.topic.commentary.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.star.ministar.R;
import com.nd.sdp.star.ministar.common.TopicConstants;
import com.nd.sdp.star.ministar.module.common.ui.GlobalLoadingListView;
import com.nd.sdp.star.ministar.module.common.userInterface.IGlobalListViewCallBack;
import com.nd.sdp.star.ministar.module.topic.commentary.entity.CommentaryInfo;
import com.nd.sdp.star.ministar.module.topic.commentary.entity.Gift;
import com.nd.sdp.star.ministar.module.topic.commentary.injection.module.CommentaryManagerModule;
import com.nd.sdp.star.ministar.module.topic.commentary.injection.module.GiftManagerModule;
import com.nd.sdp.star.ministar.module.topic.commentary.presenter.StarCommentaryActivityPresenter;
import com.nd.sdp.star.ministar.module.topic.commentary.ui.adapter.CommentaryListAdapter;
import com.nd.sdp.star.ministar.module.topic.commentary.ui.userInterface.IItemClickListener;
import com.nd.sdp.star.ministar.module.topic.main.eventBus.FinishCommentActivityEvent;
import com.nd.sdp.star.ministar.module.util.KeyboardUtils;
import com.nd.sdp.star.ministar.module.util.NetworkUtil;
import com.nd.sdp.star.starmodule.dao.StarParam;
import com.nd.sdp.star.starmodule.util.LogUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.view.SmartCanActivity;
import com.sdp.starjay.pulltorefresh.PullToRefreshBase;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 评论界面
 */
public class StarCommentaryActivity extends SmartCanActivity implements StarCommetaryMvpView {
    private GlobalLoadingListView listView;//所有评论
	private CommentaryListAdapter commentaryListAdapter;//listview的adapter
	/**
	 * Used as the comment type of a plain, non-reply comment in sendText.
	 */
	private String giftId ="0";//礼物的编号
	private EditText comment_edt;//评论输入框
	private Button comment_btn;
	private ImageButton back;
    private RelativeLayout layout_back;

	/**
	 * Attached to this view in setupActivityComponent; the public fields topicId, location,
	 * iStartAt and mbGettingMore are read and written directly from here.
	 */
	StarCommentaryActivityPresenter presenter = new StarCommentaryActivityPresenter();
	CommentaryManagerModule module = new CommentaryManagerModule();
	GiftManagerModule giftManagerModule = new GiftManagerModule();

	/**
	 * Read only by clearListView; set true by the pull, last-item and back-to-top handlers, and by
	 * the presenter through setIsNeedClear.
	 */
	private boolean mbNeedClear = false;
	private boolean needRefresh = false;
	private boolean loadingStarComment = false;//加载好友或粉丝的评论信息标志
	private boolean loadingUserComment  = false;//加载用户评论信息标志
	private boolean loadingGift  = false;//加载礼物标志
	private boolean isMergeComment = false;//融合评论标志

	/**
	 * Reply draft filled by the item click listener and sent as-is (with new content) by sendText
	 * while flag is true.
	 */
	private CommentaryInfo comminfo = new CommentaryInfo();//评论对象
    /**
     * True while the edit box is in reply mode; cleared when the prefix is removed or edited away,
     * or by hideFlowerAndEdit.
     */
    private boolean flag = false;
    /**
     * Character count of the "回复name:" prefix, 0 for a plain comment; sendText and the send button
     * cut this many characters off the trimmed text.
     */
    private int nameLength  = 0;
    /**
     * Recomputed on every text change as nameLength + 140 so the prefix does not eat into the
     * 140-character limit.
     */
    private int maxLength = 140;
    /**
     * Text before the latest edit, captured by beforeTextChanged for comparison in
     * afterTextChanged.
     */
    private String edtStr  = "";

    /**
     * 
     * 成员方法： protected void onBaseCreate(Bundle savedInstanceState)
     * 功能： 初始化布局文件
     * @param savedInstanceState
     */
	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		setContentView( R.layout.starcommentary_listview );
		listView = (GlobalLoadingListView) findViewById(R.id.listview);
		listView.setCallBack(mListViewCallBack);
		// BOTH enables the pull-down (reload) and pull-up (more data) callbacks in
		// mListViewCallBack.
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		commentaryListAdapter = new CommentaryListAdapter(mListener,StarCommentaryActivity.this);
		listView.setAdapter(commentaryListAdapter);
		// Must come after the list and adapter exist, because it starts a load whose callbacks
		// update them.
		setupActivityComponent();
	}


	@Override
	protected void afterCreate(Bundle savedInstanceState) {

	}

	protected void setupActivityComponent() {
		//init presenter
		presenter.attachView(this);
	    // Modules are set before firstLoadComments runs, since the load goes through them.
	    presenter.setCommentaryManagerModule(module);
		presenter.setGiftManagerModule(giftManagerModule);

		//开始加载信息
		firstLoadComments();

		//对评论编辑框添加监听
		comment_edt = (EditText) findViewById(R.id.comment_edt);
		comment_edt.addTextChangedListener(new CommentTextWatcher());
		comment_edt.setOnEditorActionListener(new EnterKeyListener());
        //发送评论按钮
		comment_btn = (Button) findViewById(R.id.comment_btn);
        comment_btn.setOnClickListener(new SendClickListener());
		back = (ImageButton)findViewById(R.id.back);
		layout_back = (RelativeLayout)findViewById(R.id.layout_back);
        // Hides the footer, scrolls to the top, marks the list for clearing and reloads from the
        // start.
        layout_back.setOnClickListener(new View.OnClickListener() {//回到列表顶部并重新加载
            @Override
            public void onClick(View v) {
                listView.hideFootLayout();
                relocationToFirst();
                mbNeedClear = true;
                presenter.mbGettingMore = true;
                firstLoadComments();
            }
        });

		back.setOnClickListener(new View.OnClickListener() {
            //后退键
			@Override
			public void onClick(View v) {
                KeyboardUtils.hideKeyboard(comment_edt);
				finish();
			}
		});
	}

	/**
	 * 
	 * 成员方法： private void firstLoadComments()
	 * 功能： 加载评论信息
	 */
	private void firstLoadComments() {
		// Requests from item 0 with a very large count, so the first load asks for the whole list
		// in one go.
		StarParam param = new StarParam();
		param.put( "startAt", "0" );
		param.put( "itemCnt", "1000000" );
		param.put("userType","giftcomment");

        // The topic id comes from the "topicId" intent extra only when the presenter has none yet;
        // later calls keep the existing id.
        if (presenter.topicId == null || presenter.topicId.equals("")){
            Intent intent = getIntent();
            presenter.topicId = intent.getStringExtra("topicId");
        }
		presenter.loadStarCommentaryData(true,param);
	}


	/**
	 * 
	 * 成员方法： public void setListViewComments(List<CommentaryInfo> list)
	 * 功能： 填充listview
	 * @param list
	 */
	@Override
	public void setListViewComments(List<CommentaryInfo> list) {
		// Appends after the current last item; any clearing has to happen first through
		// clearListView.
		commentaryListAdapter.addRankList(commentaryListAdapter.getCount(), list);
		commentaryListAdapter.notifyDataSetChanged();
		listView.onRefreshComplete();
	}

	/**
	 *
	 * 成员方法： public void setGift(Gift gift)
	 * 功能： 设置领取到的礼物
	 * @param gift
	 */
	@Override
	public void setGift(Gift gift) {

	}


	/**
	 *
	 * 成员方法： public void hasNoMoreData()
	 * 功能： 加载完成的后续操作
	 */
	@Override
	public void hasNoMoreData() {
		// Ends the refresh only when the scroll position is past the adapter's item count; the "no
		// more data" footer is shown only if the list has rows.
		if (listView.getCurrScrollLastItem() > commentaryListAdapter.getCount()) {
			listView.onRefreshComplete();
			if(commentaryListAdapter.getCount()>0)
				listView.hasNoMoreData();
		}
	}


	/**
	 *
	 * 成员方法： public void showEmpty()
	 * 功能： 当数据为空时
	 */
	@Override
	public void showEmpty() {
		// Duration 0 is Toast.LENGTH_SHORT.
		Toast.makeText(this, "listview data is empty", 0).show();
	}

	/**
	 *
	 * 成员方法： public void showError(boolean isHide)
	 * 功能： 错误处理
	 */
	@Override
	public void showError(boolean isHide) {
		// Both branches show the same network-error toast; only the offline branch logs and ends
		// the refresh animation.
		if (isHide) {
			listView.hideFootLayout();
		}
		if (!NetworkUtil.isNetworkConnected(this)) {
			Toast.makeText(this, this.getString(R.string.net_error), 0).show();
			LogUtils.e("error", "neterror");
			listView.onRefreshComplete();
		} else {
			Toast.makeText(this, this.getString(R.string.net_error), 0).show();
		}
	}

	/**
	 *
	 * 成员方法： public void setIsNeedClear(boolean result)
	 * 功能： 设置自身参数
	 * @param result
	 */
	@Override
	public void setIsNeedClear(boolean result) {
		mbNeedClear = result;
	}


	/**
	 *
	 * 成员方法： public boolean isNetworkOk()
	 * 功能： 判断网络是否正常
	 * @return
	 */
	@Override
	public boolean isNetworkOk() {
		// Returns true when connected; otherwise shows the network-error toast and returns false.
		boolean flag = false;
		if (!NetworkUtil.isNetworkConnected(this)) {
			Toast.makeText(this, this.getString(R.string.net_error), 0).show();
			LogUtils.e("error", "neterror");
		}
		else
			flag = true;
		return flag;
	}
	
	public void relocationToFirst()
	{
		listView.getRefreshableView().setSelection(0);
	}

	/**
	 *
	 * 成员方法： public void setLoadingUserComment(boolean isFrist,StarParam param,boolean result){
	 * 功能： 加载用户评论
	 * @param isFrist 是否首次加载
	 * @param param 要加载的页面参数
	 * @param result 是否加载用户评论
	 */
	@Override
	public void setLoadingUserComment(boolean isFrist,StarParam param,boolean result){
		// Loads user comments with the same paging param only when result is true; isFrist is not
		// used and true is always passed on.
		if (result){
			presenter.loadUserCommentaryData(true,result,param);
		}

	}

	/**
	 *
	 * 成员方法： public void setLoadingGift(boolean result)
	 * 功能： 加载礼物
	 * @param result 是否加载礼物
	 */
	@Override
	public void setLoadingGift(boolean result)
	{
		if (result){
			  presenter.loadGiftFromServer( result );
		}
	}

	/**
	 * 
	 * 成员方法： public void setIsMergeComment(boolean result)
	 * 功能：合并评论 
	 * @param result 是否合并评论
	 */
	@Override
	public void setIsMergeComment(boolean result) 
	{
			// Merges whatever the value of result.
			presenter.mergeComments();
	}
	
	


	/**
	 *
	 * 成员方法： public void listViewOnRefreshComplete()
	 * 功能： 刷新完成后的操作
	 */
	@Override
	public void listViewOnRefreshComplete()
	{
		listView.onRefreshComplete();
	}

	/**
	 *
	 * 成员方法： public void reloadCommments()
	 * 功能： 重新加载评论信息
	 */
	@Override
	public void reloadCommments()
	{
		// Same request as firstLoadComments but without the intent fallback, so callers check
		// presenter.topicId first.
		StarParam param = new StarParam();
		param.put( "startAt", "0" ); 
		param.put( "itemCnt", "1000000" );
		param.put("userType","giftcomment");
		presenter.loadStarCommentaryData(true,param);
	}
	
	/**
	 *
	 * 成员方法： public void clearListView()
	 * 功能：需要时清空评论列表
	 */
	@Override
	public void clearListView()
	{
		// Empties the adapter only when a refresh or reset set mbNeedClear, so other loads keep
		// appending.
		if (mbNeedClear){
			commentaryListAdapter.clearRankList();			
		}
	}

	@Override
	public void showDialog(int type,String expression){

	}

	@Override
	public void showChargeDialog(){

	}
	@Override
	public void hideFlowerAndEdit()
	{
		// Setting empty text also runs CommentTextWatcher; the fields are then reset to
		// plain-comment mode.
		comment_edt.setText("");
        nameLength  = 0;
		flag = false;
        nameLength = 0;
	}

	/**
	 * // 点击listview，填充 输入框
	 */
	private IItemClickListener mListener = new IItemClickListener() {
		
		@Override
		public void onClick(int iPos, int itype){

			// Reply mode is switched on before the item type is checked.
			flag = true;
			CommentaryInfo info = (CommentaryInfo) commentaryListAdapter.getItem(iPos);
			comminfo = new CommentaryInfo();
			KeyboardUtils.showKeyboard(comment_edt);
			// For an origin item that is itself a reply (it has a target author), the new reply
			// targets that target; otherwise it targets the item's author. E.g. author "A" gives
			// text "回复A:", nameLength 4, cursor placed after the prefix.
			if(itype == TYPE_ORIGIN && info!=null && comment_edt.getText()!=null) {
				if(info.getTargetAuthorUID() != null && !info.getTargetAuthorUID().equals("")){
					comminfo.setTargetContent((info.getTargetContent()==null?"":info.getTargetContent()));
					comminfo.setTargetAuthor(info.getTargetAuthor());
					comminfo.setTargetAuthorUID(info.getTargetAuthorUID());
					comminfo.setTargetAuthorPic(info.getTargetAuthorPic());
					comminfo.setTargetCommentId(info.getTargetCommentId());
					comminfo.setTargetCreateTime(info.getTargetCreateTime());

					comment_edt.setText("回复" + info.getTargetAuthor() + ":");
					nameLength = comment_edt.getText().toString().length();
					comment_edt.setSelection(nameLength);
				}
				else{
					comminfo.setTargetContent(info.getContent());
					comminfo.setTargetAuthor(info.getAuthor());
					comminfo.setTargetAuthorUID(info.getAuthorUID());
					comminfo.setTargetAuthorPic(info.getAuthorPic());
					comminfo.setTargetCommentId(info.getCommentId());
					comminfo.setTargetCreateTime(info.getCreateTime());
					comment_edt.setText("回复" + info.getAuthor() + ":");
					nameLength = comment_edt.getText().toString().length();
					comment_edt.setSelection(nameLength);
				}
				comminfo.setTopicId(presenter.topicId);
				comminfo.setAuthorType("1");
				comminfo.setCommentType(info.getCommentType());
				comminfo.setAuthor(getNickName());
				comminfo.setAuthorUID("" + TopicConstants.getUserId());
				comminfo.setAuthorPic(info.getAuthorPic());
				// At this point the content is just the prefix; sendText replaces it with the text
				// typed after the prefix.
				comminfo.setContent(comment_edt.getText().toString().trim());
				LogUtils.e("content------",comment_edt.getText().toString().trim());

			}
			LogUtils.e("ipos",iPos+"上");
			// A reply-type item always makes the clicked item's own author the target.
			if(itype == TYPE_REPLY && info!=null){
				comminfo.setTopicId(presenter.topicId);
				comminfo.setAuthorType("1");
				comminfo.setCommentType(info.getCommentType());
				comminfo.setAuthor(getNickName());
				comminfo.setAuthorUID("" + TopicConstants.getUserId());
				comminfo.setAuthorPic(info.getAuthorPic());
				comminfo.setTargetContent(info.getContent());
				comminfo.setTargetAuthor(info.getAuthor());
				comminfo.setTargetAuthorUID(info.getAuthorUID());
				comminfo.setTargetAuthorPic(info.getAuthorPic());
				comminfo.setTargetCommentId(info.getCommentId());
				comminfo.setTargetCreateTime(info.getCreateTime());

				comment_edt.setText("回复" + info.getAuthor() + ":");
				nameLength = comment_edt.getText().toString().length();
				comment_edt.setSelection(nameLength);
			}
			LogUtils.e("ipos",iPos + "下");
		}
	};

	/**
	 * Compared with the itype the adapter passes to IItemClickListener.onClick.
	 */
	static int TYPE_ORIGIN = 257;
	static int TYPE_REPLY = 258;

	/**
	 *
	 * 成员方法： private void sendText()
	 * 功能： 向服务器发送文本信息
	 */
	private void sendText() {
		// In reply mode comminfo is sent with content = trimmed text minus the first nameLength
		// characters, e.g. "回复A:hello" with nameLength 4 gives "hello". Otherwise a plain comment
		// is built with giftId as its type and empty target fields.
		CommentaryInfo commentaryInfo = new CommentaryInfo();

		if(flag)
		{
			commentaryInfo = comminfo;
			String str = comment_edt.getText().toString().trim();
			commentaryInfo.setContent(str.substring(nameLength,str.length()));
		}
		else
		{
			commentaryInfo.setTopicId(presenter.topicId);
			commentaryInfo.setAuthorType("1");
			commentaryInfo.setCommentType(giftId);
			commentaryInfo.setAuthor(getNickName());
			commentaryInfo.setAuthorUID("" + TopicConstants.getUserId());
			commentaryInfo.setAuthorPic("");
			commentaryInfo.setContent(comment_edt.getText().toString().trim());
			commentaryInfo.setTargetAuthor("");
			commentaryInfo.setTargetAuthorUID("");
			commentaryInfo.setTargetAuthorPic("");
			commentaryInfo.setTargetContent("");
			commentaryInfo.setTargetCommentId("");
		}

		presenter.sendComment(commentaryInfo);
	}


	@Override
	public void finish() {
		// After closing, posts FinishCommentActivityEvent on the default EventBus for any
		// subscriber.
		super.finish();
		FinishCommentActivityEvent finishCommentActivityEvent = new FinishCommentActivityEvent();
		EventBus.getDefault().post(finishCommentActivityEvent);
	}

	private IGlobalListViewCallBack mListViewCallBack = new IGlobalListViewCallBack() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			//下拉刷新
			mbNeedClear = true;
			// Resets the presenter's paging position to the start before reloading; without a
			// topic id nothing is loaded.
			presenter.location = 0;
			presenter.iStartAt = 0;
			listView.hideFootLayout();
			if (presenter.topicId == null || presenter.topicId.equals("")) {
				return;
			}
			reloadCommments();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			//上拉加载更多
			mbNeedClear = true;
			if (presenter.topicId == null || presenter.topicId.equals("")) {
				return;
			}
			presenter.getMoreData();
		}

		@Override
		public void onLastItemVisible() {
			// At the bottom the "loading more" footer is shown; otherwise the footer is hidden and
			// the loading animation plays.
			if(listView.hasArrivedBottom()){//到底部
				listView.showLoadingMoreBottomLayout();
			}else{
				listView.hideFootLayout();
				listView.playGifLoading();
			}
			mbNeedClear = true;
			if (presenter.topicId == null || presenter.topicId.equals("")) {
				return;
			}
			presenter.getMoreData();
		}
	};

    /**
     * 评论内容监听器
     */
    private class CommentTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            edtStr = s.toString();

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A deletion that removes the trailing ":" of the prefix (e.g. backspace on "回复A:")
            // clears the whole box and leaves reply mode. The setText("") re-enters this watcher,
            // but the new snapshot no longer ends with ":", so it does not repeat.
            if (s.toString().length()<edtStr.length() && (edtStr.endsWith(":")) && !s.toString().endsWith(":") ){
                comment_edt.setText("");
                nameLength = 0;
                flag = false;
            }
            // Any edit that breaks the "回复<target author>:" prefix drops back to a plain comment.
            if (nameLength > 0 && !s.toString().startsWith("回复" + comminfo.getTargetAuthor() + ":")) {
                nameLength = 0;
                flag = false;
            }
            //回复前缀不计入140字的限制
            maxLength = nameLength+140;
            comment_edt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            // The button is enabled whenever the trimmed text is non-empty, including a bare
            // prefix; SendClickListener then checks what follows the prefix.
            if(comment_edt.getText().toString().trim().length()>0)
                comment_btn.setEnabled(true);
            if(comment_edt.getText().toString().trim().length()==0)
                comment_btn.setEnabled(false);
            // Warns when the trimmed text reaches exactly maxLength.
            if (comment_edt.getText().toString().trim().length() == maxLength) {
                Toast.makeText(StarCommentaryActivity.this,StarCommentaryActivity.this.getString(R.string.text_limit),  Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 发送评论点击监听器
     */
    private class SendClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.comment_btn) {
                // When offline, shows the error toast and returns before sending.
                if(!NetworkUtil.isNetworkConnected(StarCommentaryActivity.this))
                {
                    Toast.makeText(StarCommentaryActivity.this, StarCommentaryActivity.this.getString(R.string.net_error), 0).show();
                    LogUtils.e("error", "neterror");
                    return;
                }
                else
                {
                    String str = "";
                    // Strips the reply prefix; an empty remainder (e.g. only "回复A:") sends
                    // nothing.
                    str = comment_edt.getText().toString().trim().substring(nameLength);
                    if(!"".equals(str))
                    {//判断输入框非空
                        sendText();
                    }
                }
                KeyboardUtils.hideKeyboard(comment_edt);
            }
            KeyboardUtils.hideKeyboard(comment_edt);
        }
    }

    /**
     * 回车键监听
     */
    private class EnterKeyListener implements TextView.OnEditorActionListener{
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Editor actions without a key event return false and get default handling; Enter key
            // events return true, so they are consumed and do nothing else.
            if (event == null)
            {
                return false;
            }
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_ENTER)
            {
                return true;
            }
            return false;
        }
    }

    public String getNickName(){
		// Returns "" when there is no current user or user object.
		CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
		return currentUser == null || currentUser.getUser() == null ? "" : currentUser.getUser().getNickName();
	}

}
