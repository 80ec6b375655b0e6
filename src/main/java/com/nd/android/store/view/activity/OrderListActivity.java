/*
 * Shows the user's orders in a paged list, loaded ten at a time from the SDK's order service, and
 * lets the user confirm that an order was received. loadMoreData is the single fetch path. The
 * list view's callback uses it for pull-down refresh (offset 0) and for paging (offset equal to
 * the rows already held). Login and an ORDER_MORE event reach it as a refresh. mbGettingMore
 * blocks overlapping loads, and mbNeedShowFooter stops paging after a short page.
 * mbInitByFirstLoad makes the empty-view and hotline-footer check run once per load cycle.
 */
package com.nd.android.store.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.communication.eventBus.OrderListUpdateEvent;
import com.nd.android.store.util.StarAppUtils;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.store.view.adapter.OrderListAdapter;
import com.nd.android.store.view.base.StoreBaseActivity;
import com.nd.android.store.view.commonView.CommonLoadingListView;
import com.nd.android.store.view.dialog.TipDlg;
import com.nd.android.store.view.itemview.OrderItemView;
import com.nd.android.store.view.itemview.TitleView;
import com.nd.android.store.view.userInterface.ICommonListViewCallBack;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.delivery.DeliveryDetail;
import com.nd.android.storesdk.bean.order.OrderSummary;
import com.nd.android.storesdk.bean.order.OrderSummaryList;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OrderListActivity extends StoreBaseActivity {
	private CommonLoadingListView mOrderList;

	private static final int PAGE_SIZE = 10;

	private OrderListAdapter mOrderListAdapter;

	/**
	 * True while an order-list request is in flight; loadMoreData ignores calls until onSuccess or
	 * onFail clears it, so a refresh asked for during paging is dropped rather than queued.
	 */
	private boolean mbGettingMore = false;

	/**
	 * False until the first successful response after creation or after a refresh; then
	 * initByFirstLoad runs once to choose between the empty view and the hotline footer.
	 */
	private boolean mbInitByFirstLoad = false;

	/**
	 * Reported to the list view as whether to show the paging footer and checked by getMore;
	 * cleared when a page comes back shorter than PAGE_SIZE and set again by reset.
	 */
	private boolean mbNeedShowFooter = true;

	private String mHotLine = "";

	/**
	 * Empty-state view that checkListIsEmpty adds to the list's parent; kept so reset can detach
	 * it before refreshed rows are shown.
	 */
	private View mEmptyView;

	private final ICommonListViewCallBack mCallBack = new ICommonListViewCallBack() {

		@Override
		public boolean isNeedToShowHeader() {
			return false;
		}

		@Override
		public boolean isNeedToShowFooter() {
			return mbNeedShowFooter;
		}

		@Override
		public boolean isGettingMore() {
			return mbGettingMore;
		}

		@Override
		public void getMore(boolean bForward) {
			// Paging stops once the last page has been seen; pullDownRefresh below is not gated by
			// this flag.
			if (mbNeedShowFooter) {
				loadMoreData(false);
			}
		}

		@Override
		public void pullDownRefresh() {
			loadMoreData(true);
		}
	};

	@Override
	protected void onBasicCreate(final Bundle savedInstanceState) {
		setContentView(R.layout.store_order_list_activity);

		TitleView titleView = (TitleView) findView(R.id.title_view);
		// When the activity is started with this extra set to the string "true", the title's back
		// binding is called with false.
		String isRoot = this.getIntent().getStringExtra("TAG_IS_ACTIVITY_ROOT_LEVER");
		if (!TextUtils.isEmpty(isRoot) && isRoot.equals("true")) {
			titleView.bindOnBack(false);
		}
	}

	@Override
	protected void afterCreate(final Bundle savedInstanceState) {
		mOrderListAdapter = new OrderListAdapter(this);
		mOrderListAdapter.setOrderListener(new OrderItemView.OrderListener() {
			@Override
			public void onReceive(final OrderSummary orderBaseInfo, final int orderIndex) {

				final TipDlg dlg = new TipDlg(OrderListActivity.this, R.style.store_Style_Common_Tip_Dlg);
				dlg.show();
				dlg.setContent(getString(R.string.store_receive_perform), getResources().getColor(R.color.store_delete_order));
				dlg.setButtonText(getString(R.string.store_no), getString(R.string.store_yes));
				dlg.setAction(new TipDlg.Action() {

					@Override
					public void action() {
						dlg.dismiss();
						// The dialog is dismissed first, so an order without an id only shows a
						// toast and no request is sent.
						if (null == orderBaseInfo || TextUtils.isEmpty(orderBaseInfo.getOrderId())) {
							ToastUtil.show(R.string.SHOP_BAD_REQUEST);
							return;
						}
						// The block lock is released in both onSuccess and onFail, so the screen
						// is unlocked whichever way the receive request ends.
						lockLoadDataByBlock();
						postCommand(new CmdRequest<DeliveryDetail>(OrderListActivity.this) {

							@Override
							public DeliveryDetail executeRequest() throws Exception {
								return ServiceFactory.INSTANCE.getDeliveryService().receiveGoods(orderBaseInfo.getOrderId());
							}
						}, new CmdCallback<DeliveryDetail>() {

							@Override
							public void onSuccess(final DeliveryDetail result) {
								unLockLoadDataByBlock();
								// Only the row at orderIndex is updated through the adapter with
								// ORDER_FINISH_RECEIVE; the list is not reloaded.
								mOrderListAdapter.update(new OrderListUpdateEvent(OrderListUpdateEvent.EVENT_TYPE.ORDER_FINISH_RECEIVE, orderIndex));
							}

							@Override
							public void onFail(final Exception e) {
								unLockLoadDataByBlock();
								showToast(e, R.string.SHOP_BAD_REQUEST);
							}
						});
					}

					@Override
					public void cancel() {
						dlg.dismiss();
					}
				});
			}
		});

		mOrderList = (CommonLoadingListView) findViewById(R.id.lv_order);
		mOrderList.setAdapter(mOrderListAdapter);
		mOrderList.setCallBack(mCallBack);

		// The hotline footer and call button are set up before the first page is requested; the
		// footer's visibility is decided again when the first response reaches checkListIsEmpty.
		getHotLines();

		loadMoreData(false);

		// Undone in onDestroy; while registered, onEventMainThread receives posted
		// OrderListUpdateEvent objects.
		EventBus.getDefault().register(OrderListActivity.this);
	}

	@Override
	protected void onLoginIn() {
		super.onLoginIn();
		loadMoreData(true);
	}

	@Override
	public void onDestroy() {
		mOrderListAdapter.onDestroy();
		mOrderListAdapter = null;
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void getHotLines() {

		final TextView tvHotLine = (TextView) findViewById(R.id.tv_hotline);
		mHotLine = getString(R.string.store_hotline_number);
		tvHotLine.setText(mHotLine);

		// Shows the footer only when rows are already present; otherwise checkListIsEmpty decides
		// after the first load.
		if (mOrderListAdapter.getCount() > 0) {
			findViewById(R.id.layout_foot).setVisibility(View.VISIBLE);
		}

		findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StarAppUtils.callServiceTel(OrderListActivity.this, mHotLine);
			}
		});
	}

	/**
	 * Called only from a successful refresh, after the new page has arrived, so old rows stay
	 * visible while the request runs and a failed refresh leaves them untouched.
	 */
	private void reset() {
		mOrderListAdapter.clear();
		mbInitByFirstLoad = false;
		mbNeedShowFooter = true;
		findViewById(R.id.layout_foot).setVisibility(View.GONE);
		// The empty view is detached from both the list and its parent; otherwise the next
		// checkListIsEmpty would add a second copy.
		mOrderList.setEmptyView(null);
		if (null != mEmptyView && null != mEmptyView.getParent()) {
			((ViewGroup) mEmptyView.getParent()).removeView(mEmptyView);
		}
		mEmptyView = null;
	}

	/**
	 * With no rows, inflates a fresh empty view into the list's parent and hides the hotline
	 * footer; with rows, shows the footer if a hotline string is set.
	 */
	private void checkListIsEmpty() {
		if (mOrderListAdapter.getCount() == 0) {
			final View emptyView = getLayoutInflater().inflate(R.layout.store_order_empty_list, null);
			((ViewGroup) mOrderList.getParent()).addView(emptyView);
			mOrderList.setEmptyView(emptyView);
			mEmptyView = emptyView;
			findViewById(R.id.layout_foot).setVisibility(View.GONE);
		}
		else {
			if (!TextUtils.isEmpty(mHotLine)) {
				findViewById(R.id.layout_foot).setVisibility(View.VISIBLE);
			}
		}
	}

	private void initByFirstLoad() {
		checkListIsEmpty();
		mbInitByFirstLoad = true;
	}

	private void loadMoreData(final boolean bRefresh) {
		if (!mbGettingMore) {
			mbGettingMore = true;
			mOrderList.loadBegin(bRefresh);
			// The paging offset is the adapter's current row count: with 20 rows held, the request
			// asks for offset 20 and 10 items. A refresh asks for offset 0 and replaces the rows
			// in onSuccess.
			final int offset = bRefresh ? 0 : mOrderListAdapter.getCount();
			postCommand(new CmdRequest<OrderSummaryList>(OrderListActivity.this) {

				@Override
				public OrderSummaryList executeRequest() throws Exception {
					return ServiceFactory.INSTANCE.getOrdersService().getOrdersList(offset, PAGE_SIZE);
				}
			}, new CmdCallback<OrderSummaryList>() {

				@Override
				public void onSuccess(final OrderSummaryList result) {
					// Clearing here also resets mbInitByFirstLoad and the footer flag, so the
					// checks below run again for the new data.
					if (bRefresh) {
						reset();
					}

					final List<OrderSummary> list = result.getItems();
					if (null != list) {
						mOrderListAdapter.addList(list);
					}

					mbGettingMore = false;

					if (!mbInitByFirstLoad) {
						initByFirstLoad();
					}

					// A null or short page marks the end. If offset 20 returns 7 items, getMore
					// requests nothing further until a refresh.
					if (null == list || list.size() < PAGE_SIZE) {
						mbNeedShowFooter = false;
					}
					mOrderList.loadFinish();
				}

				@Override
				public void onFail(final Exception e) {
					// A failed load keeps the current rows and flags, so the next getMore retries
					// the same offset.
					mOrderList.loadFinish();
					showToast(e, R.string.store_get_order_list_fail);
					mbGettingMore = false;
				}
			});
		}

	}

	@SuppressWarnings("unused")
	public void onEventMainThread(final OrderListUpdateEvent orderListUpdateEvent) {
		// ORDER_MORE reloads from offset 0, but that is dropped while another load is in flight. Every
		// other type goes to the adapter.
		if (orderListUpdateEvent.getEventType() == OrderListUpdateEvent.EVENT_TYPE.ORDER_MORE) {
			mCallBack.pullDownRefresh();
		}
		else {
			mOrderListAdapter.update(orderListUpdateEvent);
		}
		// If an ORDER_DELETE update leaves no rows, the empty view is shown.
		if (orderListUpdateEvent.getEventType() == OrderListUpdateEvent.EVENT_TYPE.ORDER_DELETE) {
			if (mOrderListAdapter.getCount() == 0) {
				checkListIsEmpty();
			}
		}
	}
}
