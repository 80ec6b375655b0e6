/*
 * Shows the comment list for a topic and lets the user post text comments, replies and gift
 * ("flower") comments. The activity is the CommetaryMvpView for CommentaryActivityPresenter: it
 * attaches itself and the comment and gift modules, then starts the first load. Its overridden
 * view methods append to or clear the list, end refreshes, cache the gift list and open dialogs.
 * Tapping a row puts the editor into reply mode; the click listener, the text watcher and the send
 * helpers share that state through flag, comminfo and nameLength. The send button chooses text,
 * gift, or gift-plus-text sending from whether a gift chip is showing and whether text follows the
 * reply prefix.
 */
package com.nd.sdp.star.ministar.module.topic.commentary.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.star.ministar.R;
import com.nd.sdp.star.ministar.common.TopicConstants;
import com.nd.sdp.star.ministar.module.common.ui.GlobalLoadingListView;
import com.nd.sdp.star.ministar.module.common.userInterface.IGlobalListViewCallBack;
import com.nd.sdp.star.ministar.module.topic.commentary.entity.CommentaryInfo;
import com.nd.sdp.star.ministar.module.topic.commentary.entity.Gift;
import com.nd.sdp.star.ministar.module.topic.commentary.entity.GiftSend;
import com.nd.sdp.star.ministar.module.topic.commentary.injection.module.CommentaryManagerModule;
import com.nd.sdp.star.ministar.module.topic.commentary.injection.module.GiftManagerModule;
import com.nd.sdp.star.ministar.module.topic.commentary.presenter.CommentaryActivityPresenter;
import com.nd.sdp.star.ministar.module.topic.commentary.ui.adapter.CommentaryListAdapter;
import com.nd.sdp.star.ministar.module.topic.commentary.ui.dialog.CommonSelectDialog;
import com.nd.sdp.star.ministar.module.topic.commentary.ui.dialog.SendFlowerDialog;
import com.nd.sdp.star.ministar.module.topic.commentary.ui.userInterface.IItemClickListener;
import com.nd.sdp.star.ministar.module.topic.main.eventBus.FinishCommentActivityEvent;
import com.nd.sdp.star.ministar.module.util.DialogUtils;
import com.nd.sdp.star.ministar.module.util.KeyboardUtils;
import com.nd.sdp.star.ministar.module.util.NetworkUtil;
import com.nd.sdp.star.starmodule.dao.StarParam;
import com.nd.sdp.star.starmodule.util.LogUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.frame.view.SmartCanActivity;
import com.sdp.starjay.pulltorefresh.PullToRefreshBase;

import java.util.List;

public class CommentaryActivity extends SmartCanActivity implements CommetaryMvpView {

	/**
	 * Item-click type codes compared with the type passed to mListener.
	 */
	static int TYPE_ORIGIN = 0x0101;
	static int TYPE_REPLY = 0x0102;
	/**
	 * Values stored in FLOWER_TYPE; BLUE, PINK and GOLD select index 0, 1 and 2 of the gift's
	 * GiftInfos array in the send helpers and the select-dialog callback.
	 */
	static int BLUE = 0x0201;
	static int PINK = 0x0202;
	static int GOLD = 0x0203;
	private GlobalLoadingListView listView;
	private CommentaryListAdapter commentaryListAdapter;
	private Button comment_btn;
	private ImageButton comment_flower;
	private EditText comment_edt;
	private LinearLayout imageLayout;
	private ImageView imageText, imageDelete;
	/**
	 * Id of the selected gift, reset to "0" when the chip is removed or after the send-flower
	 * dialog is shown; it is also copied into each outgoing comment's comment type.
	 */
	private String giftId = "0";
	/**
	 * Gift list cached by SelectDialog or CommentarySetGift; while it is null, a flower tap asks
	 * the presenter to load gifts instead of opening the dialog.
	 */
	private Gift gift;
	private String cost = "";
	/**
	 * Holds BLUE, PINK or GOLD after a dialog pick and 0 when no gift is selected; with 0 the
	 * gift-only helpers set no content.
	 */
	private int FLOWER_TYPE = 0;
	CommentaryActivityPresenter presenter = new CommentaryActivityPresenter();
	CommentaryManagerModule module = new CommentaryManagerModule();
	GiftManagerModule giftManagerModule = new GiftManagerModule();
	/**
	 * Read by clearListView: the adapter drops its rows only while this is true, so the refresh
	 * paths set it before reloading.
	 */
	private boolean mbNeedClear = false;
	private boolean needRefresh = false;
	private boolean loadingStarComment = false;
	private boolean loadingUserComment = false;
	private boolean loadingGift = false;
	private boolean isMergeComment = false;
	private ImageButton back;
	private RelativeLayout layout_back;
	/**
	 * Reply draft built by mListener; in reply mode the send helpers reuse this same object,
	 * filling in content and gift type.
	 */
	private CommentaryInfo comminfo = new CommentaryInfo();
	/**
	 * True while the editor is in reply mode; set on a row tap, reset after each send or when the
	 * reply prefix is edited away.
	 */
	private boolean flag = false;
	/**
	 * Length of the "回复<name>:" prefix in the editor, 0 when not replying; for a target named Tom
	 * the prefix has 6 characters.
	 */
	private int nameLength = 0;
	/**
	 * Editor length cap, recomputed as nameLength + 140 so the prefix does not use up the
	 * 140-character text budget.
	 */
	private int maxLength = 140;
	/**
	 * Editor text captured just before each change, compared in afterTextChanged to detect a
	 * deletion.
	 */
	private String edtStr="";

	/**
	 * Builds the list with pull-to-refresh at both ends, so pulling down reloads and pulling up
	 * fetches more, and binds the adapter to mListener so row taps start a reply;
	 * setupActivityComponent then wires the presenter and the remaining views.
	 */
	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		setContentView(R.layout.commentary_listview);
		listView = (GlobalLoadingListView) findViewById(R.id.listview);
		listView.setCallBack(mListViewCallBack);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		commentaryListAdapter = new CommentaryListAdapter(mListener,this);
		listView.setAdapter(commentaryListAdapter);
		setupActivityComponent();
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		// Initialises AppFactory for this activity; showChargeDialog later navigates through
		// AppFactory.instance().goPage.
		AppFactoryConfig config = new AppFactoryConfig.Builder(this).build();
		AppFactory.instance().init(config);
	}

	/**
	 * Attaches this view and both modules to the presenter, then starts the first load before
	 * binding the editor and buttons. The send button, flower button and chip delete icon each get
	 * a CommentClickListener, which dispatches on view id.
	 */
	protected void setupActivityComponent() {
		presenter.attachView(this);
		presenter.setCommentaryManagerModule(module);
		presenter.setGiftManagerModule(giftManagerModule);
		firstLoadComments();
		comment_edt = (EditText) findViewById(R.id.comment_edt);
		comment_edt.addTextChangedListener(new CommentTextWatcher());
		comment_edt.setOnEditorActionListener(new CommentEditorActionListener());
		comment_btn = (Button) findViewById(R.id.comment_btn);
		comment_btn.setOnClickListener(new CommentClickListener());
		comment_flower = (ImageButton) findViewById(R.id.comment_flower);
		comment_flower.setOnClickListener(new CommentClickListener());
		imageLayout = (LinearLayout) findViewById(R.id.image_layout);
		imageText = (ImageView) findViewById(R.id.image_text);
		imageDelete = (ImageView) findViewById(R.id.image_delete);
		back = (ImageButton) findViewById(R.id.back);
		imageDelete.setOnClickListener(new CommentClickListener());
		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		// Tapping the header scrolls to the top, marks the list for clearing, sets
		// presenter.mbGettingMore and reloads the star comments from the start.
		layout_back.setOnClickListener(new View.OnClickListener(){
			@Override
            public void onClick(View v){
           		listView.hideFootLayout();
           		relocationToFirst();
           		mbNeedClear = true;
           		presenter.mbGettingMore = true;
           		firstLoadComments();
        	}
		});
		back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Hides the soft keyboard before finish(), whose override also posts
				// FinishCommentActivityEvent.
				KeyboardUtils.hideKeyboard(comment_edt);
				finish();
			}
		});

	}


	/**
	 * Requests star comments from startAt 0 with an itemCnt of 1000000, as a single large page.
	 */
	private void firstLoadComments(){
		StarParam param = new StarParam();
		param.put("startAt", "0");
		param.put("itemCnt", "1000000");
		param.put("userType", "starcomment");
		Intent intent = getIntent();
		// Fills topicId from the "topicId" intent extra only when the presenter has none, so later
		// calls keep the first value.
		if(presenter.topicId == null || presenter.topicId.equals("")) {
			Intent intent1 = getIntent();
			presenter.topicId = intent1.getStringExtra("topicId");
		}
		presenter.loadStarCommentaryData(true,param);
	}


	@Override
	public void setListViewComments(List<CommentaryInfo> list) {
			// Appends at position getCount(), after the existing rows; a reload shows only fresh
			// rows when clearListView ran first with mbNeedClear set.
			commentaryListAdapter.addRankList(commentaryListAdapter.getCount(), list);
			commentaryListAdapter.notifyDataSetChanged();
			listView.onRefreshComplete();
	}

	@Override
	public void hasNoMoreData() {
		// Reacts only when the last visible scroll position is past the adapter's row count; the
		// "no more data" footer appears only for a non-empty list, so an empty list just ends the
		// refresh.
		if (listView.getCurrScrollLastItem() > commentaryListAdapter.getCount()) {
			listView.onRefreshComplete();
			if(commentaryListAdapter.getCount() > 0) {
				listView.hasNoMoreData();
			}
		}
	}

	@Override
	public void showReward(String exp) {
		Toast.makeText(this,"您又付出了"+exp+"颗爱心",Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showEmpty() {
		Toast.makeText(this,"listview data is empty",Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showError(boolean isHide) {
		if (isHide)
			listView.hideFootLayout();
		if (!NetworkUtil.isNetworkConnected(this)) {
			Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			LogUtils.e("error", "neterror");
			listView.onRefreshComplete();
		}
	}

	@Override
	public void setIsNeedClear(boolean result) {
		mbNeedClear = result;
	}

	@Override
	public boolean isNetworkOk() {
		boolean connected = false;
		if (!NetworkUtil.isNetworkConnected(this)) {
			Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			LogUtils.e("error", "neterror");
			return connected;
		}else {
			connected = true;
			return connected;
		}
	}

	/**
	 * Keeps reply mode consistent with the editor text: it drops the reply when its prefix is
	 * broken and re-caps the length to leave 140 characters after the prefix.
	 */
	private class CommentTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Saves the pre-change text so afterTextChanged can tell a deletion from an insertion.
			edtStr=s.toString();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// deleting the ":" of a "reply to" prefix drops the whole prefix
			if (s.toString().length()<edtStr.length() && edtStr.endsWith(":") && !s.toString().endsWith(":")) {
				// Deleting the ":" from "回复Tom:" leaves "回复Tom", so the editor is emptied and
				// reply mode ends.
				comment_edt.setText("");
				nameLength = 0;
				flag = false;
			}
			// once the text no longer begins with the pending reply prefix, the reply is dropped
			if (nameLength > 0 && !s.toString().startsWith("回复" + comminfo.getTargetAuthor() + ":")) {
				nameLength = 0;
				flag = false;
			}
			// Replying to Tom gives nameLength 6 and a cap of 146; without a reply the cap is 140.
			// The filter is replaced on every change.
			maxLength = nameLength +140;
			comment_edt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
			// Enables sending for non-blank text and disables it only when the text is blank and
			// no gift chip shows, so a chosen gift alone still allows sending.
			if (comment_edt.getText().toString().trim().length() > 0)
				comment_btn.setEnabled(true);
			if (comment_edt.getText().toString().trim().length() == 0 && imageLayout.getVisibility() == View.GONE)
				comment_btn.setEnabled(false);
			// Warns when the trimmed text reaches exactly maxLength.
			if(comment_edt.getText().toString().trim().length() == maxLength ) {
				Toast.makeText(CommentaryActivity.this, getString(R.string.text_limit), Toast.LENGTH_SHORT).show();
			}
		}

	}

	private class CommentEditorActionListener implements 	TextView.OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// A null event counts as KEYCODE_UNKNOWN and is not consumed; an Enter key event is
			// consumed, so Enter does not act on the editor.
			int keyCode = event == null ? KeyEvent.KEYCODE_UNKNOWN : event.getKeyCode();
			if (keyCode == KeyEvent.KEYCODE_ENTER) {//如果按下的是回车键
				return true;
			}
			return false;
		}
	}

	public void relocationToFirst() {
		listView.getRefreshableView().setSelection(0);
	}

	@Override
	public void setLoadingUserComment(boolean isFrist, StarParam param,boolean result) {
		// Starts the user-comment load only when result is true, passing true as the first-load
		// argument.
		if(result) {
			presenter.loadUserCommentaryData(true,result,param);
		}
	}

	@Override
	public void setLoadingGift( boolean result) {
			// Loads gifts from the server only when result is true.
			if(result){
				presenter.loadGiftFromServer(result);
			}
	}

	@Override
	public void setIsMergeComment(boolean result) {
			presenter.mergeComments();
	}

	@Override
	public void listViewOnRefreshComplete() {
		listView.onRefreshComplete();
	}

	@Override
	public void reloadCommments() {
		// Same request as firstLoadComments, but it keeps presenter.topicId without reading the
		// intent.
		StarParam param = new StarParam();
		param.put("startAt", "0");
		param.put("itemCnt", "1000000");
		param.put("userType", "starcomment");
		presenter.loadStarCommentaryData(true,param);
	}

	@Override
	public void clearListView() {
		// Drops all rows only when mbNeedClear is set; setIsNeedClear, the header tap and the
		// refresh callbacks set it.
		if (mbNeedClear == true){
			commentaryListAdapter.clearRankList();
		}
	}

	private class CommentClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Decides by chip visibility and by whether text remains after the first nameLength
			// characters. A chip plus text sends both, a chip alone sends a gift (in reply form
			// when flag is set), text alone sends a comment, and neither sends nothing. For
			// example, "回复Tom:" with nameLength 6 and a blue chip leaves "" after the prefix, so
			// the gift-only reply path runs.
			if (v.getId() == R.id.comment_btn) {
				if (!NetworkUtil.isNetworkConnected(CommentaryActivity.this)) {
					Toast.makeText(CommentaryActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
					LogUtils.e("error", "neterror");
					return;
				}else {
					if (imageLayout.getVisibility() == View.VISIBLE  && !"".equals(comment_edt.getText().toString().trim().substring(nameLength))) {
						sendGiftAndText();
					} else if (imageLayout.getVisibility() == View.VISIBLE && "".equals(comment_edt.getText().toString().trim().substring(nameLength))) {
						if(flag) {
							sendGift(flag);
						}else {
							sendGift();
						}
					} else if (imageLayout.getVisibility() == View.GONE && !"".equals(comment_edt.getText().toString().trim().substring(nameLength))) {
						sendText();
					}
				}


				KeyboardUtils.hideKeyboard(comment_edt);

			} else if (v.getId() == R.id.comment_flower) {
				if (!NetworkUtil.isNetworkConnected(CommentaryActivity.this)) {
					Toast.makeText(CommentaryActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
					LogUtils.e("error", "neterror");
					return;
				}else {
					showSelectDialog();
				}
			} else if (v.getId() == R.id.image_delete) {
				// Removing the chip clears the gift selection; the send button stays enabled only
				// if text remains.
				imageLayout.setVisibility(View.GONE);
				giftId = "0";
				FLOWER_TYPE = 0;
				if (comment_edt.getText().toString().trim().length() == 0)
					comment_btn.setEnabled(false);
			}
			//隐藏键盘
			KeyboardUtils.hideKeyboard(comment_edt);
		}
	}

	/**
	 * Shows the gift chip in the colour for dialog item index 0, 1 or 2 and enables sending; any
	 * other index shows the chip with its current backgrounds.
	 */
	private void CheckState(int index) {
		imageLayout.setVisibility(View.VISIBLE);
		comment_btn.setEnabled(true);
		if (index == 0) {
			imageText.setBackgroundResource(R.drawable.image_blue);
			imageDelete.setBackgroundResource(R.drawable.image_blue_delete);
		} else if (index == 1) {
			imageText.setBackgroundResource(R.drawable.image_pink);
			imageDelete.setBackgroundResource(R.drawable.image_pink_delete);
		} else if (index == 2) {
			imageText.setBackgroundResource(R.drawable.image_gold);
			imageDelete.setBackgroundResource(R.drawable.image_gold_delete);
		}
	}

	/**
	 * Opens the selection dialog from the cached gift list, or asks the presenter to load gifts
	 * when none is cached.
	 */
	private void showSelectDialog() {
		if(gift == null){
			presenter.loadGift();
		}else{
			SelectDialog(gift);
		}

	}

	@Override
	public void showDialog(int type,String exp){
		final SendFlowerDialog dialog = new SendFlowerDialog(type,exp,this);
		ImageButton send_flower_dialog_exit = (ImageButton) dialog.findViewById(R.id.send_flower_dialog_exit);
		send_flower_dialog_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

			}
		});

		dialog.show();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

		lp.width = display.getWidth(); //设置宽度
		dialog.getWindow().setAttributes(lp);
		giftId = "0";
		FLOWER_TYPE = 0;
		nameLength = 0;
		flag = false;

	}

	@Override
	public void showChargeDialog(){
		new DialogUtils(this, DialogUtils.DialogEnum.MATERIAL).title(R.string.money_not_enough)
				.titleGravity(DialogUtils.GravitysEnum.CENTER).contentGravity(DialogUtils.GravitysEnum.CENTER)
				.positiveText(R.string.money_charge_later)
				.negativeText(R.string.money_charge_now)
				.onNegative(new DialogUtils.SingleClickCallback() {
					@Override
					public void onClick(DialogUtils dialog) {
							String productId = "";
							if(giftId != null){
								if(giftId.equals("56849a7cd5fcb8679c3ab352")){
									productId = "503e1c11-6509-4b4a-aa90-1e429a6dc6ce";
								}else if(giftId.equals("56849aacd5fcb8679c3ab354")){
									productId = "63956937-1564-4d59-b099-09f427ea8430";
								}else if(giftId.equals("56849ac9d5fcb8679c3ab356")){
									productId = "df8b1d6b-7967-4c5b-bdab-10a38a517a74";
								}
							AppFactory.instance().goPage(CommentaryActivity.this, "cmp://com.nd.social.mall/goodsDetail?goodsId=" + productId);
						}else {
							AppFactory.instance().goPage(CommentaryActivity.this, "cmp://com.nd.social.mall/goodsList");
						}
					}
				}).show();
	}

	/**
	 * Builds the gift record: the topic is the event source, and the "Add" operator adds 1 to
	 * salesNum with response code userReward. In reply mode it reuses comminfo and keeps only the
	 * text after the prefix, so "回复Tom:hi" with nameLength 6 gives content "hi". Otherwise it
	 * builds a top-level comment with empty target fields and the whole trimmed text.
	 */
	private void sendGiftAndText(){
		GiftSend giftSend = new GiftSend();
		giftSend.setEventSource(presenter.topicId);
		giftSend.setGid(giftId);
		giftSend.setUserId(""+getCurrentUserId());
		giftSend.setChangePropertyVal(1);
		giftSend.setOperator("Add");
		giftSend.setPropertyCode("salesNum");
		giftSend.setResponseCode("userReward");
		CommentaryInfo commentaryInfo = new CommentaryInfo();
		if (flag) {
			commentaryInfo = comminfo;
			commentaryInfo.setCommentType(giftId);
			String str=comment_edt.getText().toString().trim();
			commentaryInfo.setContent(str.substring(nameLength,str.length()));
		}else {
			commentaryInfo.setTopicId(presenter.topicId);
			commentaryInfo.setAuthorType("1");
			commentaryInfo.setCommentType(giftId);
			commentaryInfo.setAuthor(getNickName());
			commentaryInfo.setAuthorUID("" + getCurrentUserId());
			commentaryInfo.setAuthorPic("");
			commentaryInfo.setContent(comment_edt.getText().toString().trim());
			commentaryInfo.setTargetAuthor("");
			commentaryInfo.setTargetAuthorUID("");
			commentaryInfo.setTargetAuthorPic("");
			commentaryInfo.setTargetContent("");
			commentaryInfo.setTargetCommentId("");
		}
		presenter.sendGift(FLOWER_TYPE, giftSend,commentaryInfo);
		flag = false;

	}

	/**
	 * Gift-only reply: reuses comminfo and takes the content from the cached gift's describe text
	 * at index 0, 1 or 2 for BLUE, PINK or GOLD, since no text follows the prefix.
	 */
	private void sendGift(boolean hasText) {
		GiftSend giftSend = new GiftSend();
		giftSend.setEventSource(presenter.topicId);
		giftSend.setGid(giftId);
		giftSend.setUserId(""+getCurrentUserId());
		giftSend.setChangePropertyVal(1);
		giftSend.setOperator("Add");
		giftSend.setPropertyCode("salesNum");
		giftSend.setResponseCode("userReward");
		CommentaryInfo commentaryInfo =comminfo;
		commentaryInfo.setCommentType(giftId);
		if(FLOWER_TYPE == BLUE){
			commentaryInfo.setContent(gift.getGiftInfos()[0].getDiscribe());
		}
		if(FLOWER_TYPE == PINK){
			commentaryInfo.setContent(gift.getGiftInfos()[1].getDiscribe());

		}
		if(FLOWER_TYPE == GOLD){
			commentaryInfo.setContent(gift.getGiftInfos()[2].getDiscribe());
		}
		presenter.sendGift(FLOWER_TYPE, giftSend,commentaryInfo);
		flag = false;
	}
	/**
	 * Gift-only top-level comment: the same gift record plus a fresh comment authored by the
	 * current user, with empty targets and the gift's describe text for FLOWER_TYPE as content.
	 */
	private void sendGift(){
		GiftSend giftSend = new GiftSend();
		giftSend.setEventSource(presenter.topicId);
		giftSend.setGid(giftId);
		giftSend.setUserId(""+getCurrentUserId());
		giftSend.setChangePropertyVal(1);
		giftSend.setOperator("Add");
		giftSend.setPropertyCode("salesNum");
		giftSend.setResponseCode("userReward");
		CommentaryInfo commentaryInfo = new CommentaryInfo();
		commentaryInfo.setTopicId(presenter.topicId);
		commentaryInfo.setAuthorType("1");
		commentaryInfo.setCommentType(giftId);
		commentaryInfo.setAuthor(getNickName());
		commentaryInfo.setAuthorUID("" + getCurrentUserId());
		commentaryInfo.setAuthorPic("");
		commentaryInfo.setTargetAuthor("");
		commentaryInfo.setTargetAuthorUID("");
		commentaryInfo.setTargetAuthorPic("");
		commentaryInfo.setTargetContent("");
		commentaryInfo.setTargetCommentId("");
		if (FLOWER_TYPE == BLUE) {
			commentaryInfo.setContent(gift.getGiftInfos()[0].getDiscribe());
		}
		if (FLOWER_TYPE == PINK) {
			commentaryInfo.setContent(gift.getGiftInfos()[1].getDiscribe());
		}
		if (FLOWER_TYPE == GOLD) {
			commentaryInfo.setContent(gift.getGiftInfos()[2].getDiscribe());
		}
		presenter.sendGift(FLOWER_TYPE, giftSend,commentaryInfo);
		flag = false;
	}

	/**
	 * Sends through presenter.sendComment rather than sendGift, stripping the reply prefix as
	 * sendGiftAndText does. Unlike the gift paths it clears the editor itself; that fires the
	 * watcher, whose prefix check then resets nameLength.
	 */
	private void sendText(){
		CommentaryInfo commentaryInfo = new CommentaryInfo();
		if (flag) {
			commentaryInfo = comminfo;
			String str=comment_edt.getText().toString().trim();
			commentaryInfo.setContent(str.substring(nameLength,str.length()));
		}else {
			commentaryInfo.setTopicId(presenter.topicId);
			commentaryInfo.setAuthorType("1");
			commentaryInfo.setCommentType(giftId);
			commentaryInfo.setAuthor(getNickName());
			commentaryInfo.setAuthorUID("" + getCurrentUserId());
			commentaryInfo.setAuthorPic("");
			commentaryInfo.setContent(comment_edt.getText().toString().trim());
			commentaryInfo.setTargetAuthor("");
			commentaryInfo.setTargetAuthorUID("");
			commentaryInfo.setTargetAuthorPic("");
			commentaryInfo.setTargetContent("");
			commentaryInfo.setTargetCommentId("");
		}
		presenter.sendComment(commentaryInfo);
		flag = false;
		comment_edt.setText("");

	}

	@Override
	public void hideFlowerAndEdit(){
		imageLayout.setVisibility(View.GONE);
		comment_edt.setText("");
		flag = false;
		nameLength = 0;
	}

	/**
	 * Each dialog item takes the gift id and cost at index 0, 1 or 2 of the presenter's gift list,
	 * shows the matching chip and sets FLOWER_TYPE, which the send helpers later map back to that
	 * index.
	 */
	private CommonSelectDialog.SelectItemCallBack callBack = new CommonSelectDialog.SelectItemCallBack() {

		@Override
		public void onFirstItem() {
            giftId = presenter.getGift().getGiftInfos()[0].getGiftId();
			cost = presenter.getGift().getGiftInfos()[0].getCost();
			CheckState(0);
			FLOWER_TYPE = BLUE;
		}

		@Override
		public void onSecondItem() {
            giftId = presenter.getGift().getGiftInfos()[1].getGiftId();
			cost = presenter.getGift().getGiftInfos()[1].getCost();
			CheckState(1);
			FLOWER_TYPE = PINK;
		}

		@Override
		public void onThirdItem() {
           giftId = presenter.getGift().getGiftInfos()[2].getGiftId();
			cost = presenter.getGift().getGiftInfos()[2].getCost();
			CheckState(2);
			FLOWER_TYPE = GOLD;
		}
	};

	@Override
	public void SelectDialog(Gift gift) {
		this.gift = gift;
		final CommonSelectDialog commonSelectDialog = new CommonSelectDialog(this.gift, CommentaryActivity.this, R.style.common_dialog_style);
		commonSelectDialog.setSelectBtnCallBack(callBack);
		commonSelectDialog.setCanceledOnTouchOutside(false);
		commonSelectDialog.show();
	}

	@Override
	public void CommentarySetGift(Gift gift) {
		this.gift = gift;
	}

	@Override
	public void finish() {
		// After finishing, posts FinishCommentActivityEvent on the default EventBus for its
		// subscribers.
		super.finish();
		FinishCommentActivityEvent event = new FinishCommentActivityEvent();
		de.greenrobot.event.EventBus.getDefault().post(event);
	}

	/**
	 * Pulling down resets the presenter's location and iStartAt to 0 and reloads from the start;
	 * pulling up and reaching the last item ask for more data. Each path sets mbNeedClear first.
	 */
	private IGlobalListViewCallBack mListViewCallBack = new IGlobalListViewCallBack() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
			mbNeedClear = true;
			presenter.location = 0;
			presenter.iStartAt = 0;
			listView.hideFootLayout();
			reloadCommments();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
			mbNeedClear = true;
			presenter.getMoreData();
		}

		@Override
		public void onLastItemVisible() {
			// At the bottom, shows the loading-more footer; otherwise hides the footer and plays
			// the loading animation. Either way it requests more data.
			if (listView.hasArrivedBottom()) {
				listView.showLoadingMoreBottomLayout();
			} else {
				listView.hideFootLayout();
				listView.playGifLoading();
			}
			mbNeedClear = true;
			presenter.getMoreData();
		}



	};



	/**
	 * Starts a reply to the tapped row: it enters reply mode, builds a fresh comminfo, shows the
	 * keyboard and writes the "回复<name>:" prefix with the caret after it.
	 */
	private IItemClickListener mListener = new IItemClickListener() {

		@Override
		public void onClick(int iPos,  int type) {
			flag = true;
			CommentaryInfo info = (CommentaryInfo) commentaryListAdapter.getItem(iPos);
			comminfo = new CommentaryInfo();
			KeyboardUtils.showKeyboard(comment_edt);
			// For TYPE_ORIGIN, a row with a target author UID is itself a reply, so the new reply
			// targets that row's target; a row without one is targeted directly. Target fields are
			// set before setText because the watcher compares the new text with comminfo's target
			// author and would drop reply mode when an earlier prefix was pending.
			if (type == TYPE_ORIGIN && info !=null && comment_edt.getText() != null) {
				if (info.getTargetAuthorUID() != null && !info.getTargetAuthorUID().equals("")) {
					comminfo.setTargetContent(info.getTargetContent() == null ?"":info.getTargetContent());
					comminfo.setTargetAuthor(info.getTargetAuthor());
					comminfo.setTargetAuthorUID(info.getTargetAuthorUID());
					comminfo.setTargetAuthorPic(info.getTargetAuthorPic());
					comminfo.setTargetCommentId(info.getTargetCommentId());
					comminfo.setTargetCreateTime(info.getTargetCreateTime());
					comment_edt.setText("回复" + info.getTargetAuthor() + ":");
					// Read after setText, so it equals the prefix length, 6 for "回复Tom:".
					nameLength = comment_edt.getText().toString().length();
					comment_edt.setSelection(nameLength);
				} else {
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
				comminfo.setCommentType(giftId);
				comminfo.setAuthor(getNickName());
				comminfo.setAuthorUID("" + getCurrentUserId());
				comminfo.setAuthorPic(info.getAuthorPic());
			}
			LogUtils.e("ipos",""+iPos+"上");
			// TYPE_REPLY targets the tapped row's own author, content and comment id.
			if (type == TYPE_REPLY && info != null) {
					comminfo.setTopicId(presenter.topicId);
					comminfo.setAuthorType("1");
					comminfo.setCommentType(giftId);
					comminfo.setAuthor(getNickName());
					comminfo.setAuthorUID("" + getCurrentUserId());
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
			LogUtils.e("ipos",""+iPos+"下");
		}
	};
	/**
	 * Returns the signed-in user's uid from UCManager. It falls back to TopicConstants.getUserId()
	 * when there is no current user or user, or when the lookup throws.
	 */
	public long getCurrentUserId() {
		try {
			CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
			if (UCManager.getInstance() != null&&currentUser !=null) {
				User user = currentUser.getUser();
				if(user !=null ){
					LogUtils.e("userId",""+user.getUid());
					return user.getUid();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return TopicConstants.getUserId();
	}

	/**
	 * Same lookup for the nickname, returning "" when no user is available.
	 */
	public String getNickName() {
		try {
			CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
			if (UCManager.getInstance() != null&&currentUser !=null) {
				User user = currentUser.getUser();
				if(user !=null ){
					LogUtils.e("username",user.getUserName());
					LogUtils.e("userNickname",user.getNickName());
					return user.getNickName();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return "";
	}
}
