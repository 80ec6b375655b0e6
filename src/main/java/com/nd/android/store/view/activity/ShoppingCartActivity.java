/*
 * Shows the shopping cart, lets the user change quantities and select items for purchase or
 * deletion, and passes the purchase selection to the order-confirmation screen. loadMoreData
 * fetches the whole cart in one request at start, on login and on pull-to-refresh. The adapter
 * holds the rows and two selection maps, getBuyList and getDeleteList. These maps drive the total
 * price, both select-all icons, and whether the settle and delete buttons are enabled. Loading,
 * deleting, quantity changes, select-all taps and a successful payment result all end in the
 * listener's onFresh, which recomputes the total and then calls updateLayout.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.android.store.R;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.view.adapter.ShoppingCartAdapter;
import com.nd.android.store.view.base.StoreBaseActivity;
import com.nd.android.store.view.commonView.PriceView;
import com.nd.android.store.view.commonView.StoreListView;
import com.nd.android.store.view.dialog.TipDlg;
import com.nd.android.store.view.itemview.TitleView;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.cart.CartInfo;
import com.nd.android.storesdk.bean.cart.CartList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShoppingCartActivity extends StoreBaseActivity implements View.OnClickListener {

	/**
	 * Request code for the order-confirmation screen; onActivityResult handles only this code.
	 */
	private static final int CONFIRM_ACTIVITY_CODE = 1;

	private View mEditFooterView;
	private View mNormalFooterView;

	private TitleView mTitleView;
	private StoreListView mListView;

	private ShoppingCartAdapter mAdapter;

	private Button mBtnSettle;

	private Button mBtnDelete;

	private PriceView mtvAllAmount;

	private ImageView mSelectAll;

	private ImageView mDeleteSelectAll;

	/**
	 * Set after the first successful load, so the empty view is inflated and attached to the list
	 * only once.
	 */
	private boolean mbInit;

	private ShoppingCartAdapter.OnListener mShoppingListener;

	private Handler mHandler;

	@Override
	protected void onBasicCreate(final Bundle savedInstanceState) {
		setContentView(R.layout.store_shopping_cart_activity);
		mTitleView = (TitleView) findViewById(R.id.title_view);
		mListView = (StoreListView) findViewById(R.id.list_view);
		mtvAllAmount = (PriceView) findViewById(R.id.tv_all_amount);
		mBtnSettle = (Button) findViewById(R.id.btn_buy);
		mBtnDelete = (Button) findViewById(R.id.btn_delete);
		mEditFooterView = findViewById(R.id.edit_footer_layout);
		mNormalFooterView = findViewById(R.id.normal_footer_layout);
		mSelectAll = (ImageView) findViewById(R.id.tb_check);
		mDeleteSelectAll = (ImageView) findViewById(R.id.tb_delete_all_check);

		mHandler = new Handler();
	}

	@Override
	protected void afterCreate(final Bundle savedInstanceState) {
		mAdapter = new ShoppingCartAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		mTitleView.bindOnClick(R.id.title_view_right, new View.OnClickListener() {

			@Override
			public void onClick(final View view) {
				// The edit footer's visibility holds the mode: hidden means buy mode. A tap
				// switches to edit mode and the next tap switches back, each time relabelling the
				// title button and redrawing the rows.
				if (mEditFooterView.getVisibility() == View.GONE) {
					mEditFooterView.setVisibility(View.VISIBLE);
					mNormalFooterView.setVisibility(View.GONE);
					mTitleView.setRightText(getString(R.string.store_finish));
					mAdapter.setCurMode(ShoppingCartAdapter.MODE.EDIT);
					mAdapter.notifyDataSetChanged();
				}
				else {
					mNormalFooterView.setVisibility(View.VISIBLE);
					mEditFooterView.setVisibility(View.GONE);
					mTitleView.setRightText(getString(R.string.store_edit));
					mAdapter.setCurMode(ShoppingCartAdapter.MODE.BUY);
					mAdapter.notifyDataSetChanged();
				}
			}
		});

		// Sets both buttons from the adapter's current selection before the cart is loaded.
		updateSetterButton();
		updateDeleteButton();
		initEvent();
		// The block lock taken here is released in either callback of the load started next.
		lockLoadDataByBlock();
		loadMoreData(true);
	}

	@Override
	protected void onLoginIn() {
		lockLoadDataByBlock();
		loadMoreData(true);
	}

	private void initEvent() {
		findViewById(R.id.btn_buy).setOnClickListener(this);
		findViewById(R.id.btn_delete).setOnClickListener(this);
		findViewById(R.id.edit_check_layout).setOnClickListener(this);
		findViewById(R.id.check_layout).setOnClickListener(this);

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
				loadMoreData(true);
			}
		});

		mShoppingListener = new ShoppingCartAdapter.OnListener() {

			@Override
			public void onFresh() {
				// The total is the sum of price times quantity over the buy selection: items at
				// 5.0 x 2 and 3.0 x 1 give 13.0. The currency shown comes from the last entry
				// visited. With nothing selected, cartInfo stays null and the price view is reset.
				final Map<String, CartInfo> map = mAdapter.getBuyList();
				double all = 0;
				CartInfo cartInfo = null;
				for (final Map.Entry<String, CartInfo> entry : map.entrySet()) {
					cartInfo = entry.getValue();
					all += cartInfo.getGoodsInfo().getPrice() * cartInfo.getQuantity();
				}
				if (cartInfo != null) {
					mtvAllAmount.setData(cartInfo.getGoodsInfo().getCurrency(), all);
				}
				else {
					mtvAllAmount.reset();
				}

				updateLayout();
			}

			@Override
			public void onFreshOrder(final String goodsId, final int count) {

				// On success the returned CartInfo replaces the adapter's row and the total is
				// recomputed; on failure the adapter is left as it was and only a toast is shown.
				lockLoadDataByBlock();
				postCommand(new CmdRequest<CartInfo>(ShoppingCartActivity.this) {

					@Override
					public CartInfo executeRequest() throws Exception {
						return ServiceFactory.INSTANCE.getShoppingCartService().modifyCartQuantity(goodsId, count);
					}
				}, new CmdCallback<CartInfo>() {

					@Override
					public void onSuccess(final CartInfo result) {
						unLockLoadDataByBlock();
						mAdapter.updateCart(result);
						onFresh();
					}

					@Override
					public void onFail(final Exception e) {
						showToast(e);
						unLockLoadDataByBlock();
					}
				});
			}
		};

		mAdapter.setOnListener(mShoppingListener);
	}

	private void reset() {
		mAdapter.clearData();
	}

	/**
	 * Guards loadMoreData against overlapping cart requests; cleared in both callbacks.
	 */
	private boolean mbGettingMore;

	/**
	 * No offset is sent; bRefresh only decides whether the adapter is cleared before the new items
	 * are appended.
	 */
	private void loadMoreData(final boolean bRefresh) {
		if (!mbGettingMore) {
			mbGettingMore = true;

			postCommand(new CmdRequest<CartList>(ShoppingCartActivity.this) {

				@Override
				public CartList executeRequest() throws Exception {
					return ServiceFactory.INSTANCE.getShoppingCartService().getMyCartList();
				}
			}, new CmdCallback<CartList>() {

				@Override
				public void onSuccess(final CartList result) {
					if (bRefresh) {
						reset();
					}

					final List<CartInfo> list = result.getItems();
					if (null != list) {
						mAdapter.addDataToFooter(list);
					}

					// The empty view is attached on the first successful load, so an empty cart
					// shows nothing special until data has arrived once.
					if (!mbInit) {
						View emptyView = LayoutInflater.from(ShoppingCartActivity.this).inflate(R.layout.store_no_data, null);
						mListView.setEmptyView(emptyView);
						mbInit = true;
					}
					mAdapter.refresh();
					mbGettingMore = false;
					mListView.onRefreshComplete();
					// Runs after the adapter refresh so the total, select-all icons and buttons
					// match the reloaded rows.
					mShoppingListener.onFresh();
					unLockLoadDataByBlock();
				}

				@Override
				public void onFail(final Exception e) {
					showToast(e, R.string.store_login_network_unavailable);
					mbGettingMore = false;
					// On failure the pull-to-refresh indicator is closed 200 ms later through
					// mHandler rather than at once; the adapter keeps its previous rows.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mListView.onRefreshComplete();
						}
					}, 200);
					unLockLoadDataByBlock();
				}
			});
		}
	}

	private void deleteCart() {
		final TipDlg dlg = new TipDlg(ShoppingCartActivity.this, R.style.store_Style_Common_Tip_Dlg);
		dlg.show();
		dlg.setContent(getString(R.string.store_delete_cart), getResources().getColor(R.color.store_delete_order));
		dlg.setButtonText(getString(R.string.store_no), getString(R.string.store_yes));
		dlg.setAction(new TipDlg.Action() {

			@Override
			public void action() {
				dlg.dismiss();
				lockLoadDataByBlock();
				postCommand(new CmdRequest<CartList>(ShoppingCartActivity.this) {

					@Override
					public CartList executeRequest() throws Exception {
						// Ids are gathered inside executeRequest, so the delete selection is read
						// when the request runs; entries whose CartInfo or goods id is null are
						// skipped.
						Map<String, CartInfo> map = mAdapter.getDeleteList();
						List<String> list = new ArrayList<String>();
						for (Map.Entry<String, CartInfo> entry : map.entrySet()) {
							CartInfo cartInfo = entry.getValue();
							if (cartInfo != null && cartInfo.getGoodsInfo().getId() != null) {
								list.add(entry.getValue().getGoodsInfo().getId());
							}
						}
						return ServiceFactory.INSTANCE.getShoppingCartService().removeCartGoods(list);
					}
				}, new CmdCallback<CartList>() {

					@Override
					public void onSuccess(final CartList result) {
						unLockLoadDataByBlock();
						List<CartInfo> cartList = result.getItems();
						// The items in the server's response are passed to removeGoods, then
						// onFresh updates the total and the buttons.
						mAdapter.removeGoods(cartList);
						mShoppingListener.onFresh();
					}

					@Override
					public void onFail(final Exception e) {
						showToast(e);
						unLockLoadDataByBlock();
					}
				});

			}

			@Override
			public void cancel() {
				dlg.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case CONFIRM_ACTIVITY_CODE: {
				if (resultCode == Activity.RESULT_OK) {
					// Only RESULT_OK with the pay-success extra true removes the items sent back
					// under TAG_SHOPPING_CART_INTO; the totals are refreshed even when that list
					// is missing or empty.
					boolean isSuccess = data.getBooleanExtra("TAG_PAY_IS_SUCCESS", false);
					if (isSuccess) {
						CartList intoCartList = (CartList) data.getSerializableExtra("TAG_SHOPPING_CART_INTO");
						if (intoCartList != null && intoCartList.getItems() != null && intoCartList.getItems().size() > 0) {
							mAdapter.removeGoods(intoCartList.getItems());
						}
						mShoppingListener.onFresh();
					}
				}
				break;
			}
		}
	}

	@Override
	public void onClick(final View view) {

		// With an empty cart every click handled here, including select-all, delete and buy, is
		// ignored.
		if (mAdapter.getData().size() == 0) {
			return;
		}

		int id = view.getId();
		if (id == R.id.check_layout) {
			// The icon's selected state works as the toggle: all rows are selected or cleared in
			// the adapter, then onFresh recomputes the total and the buttons.
			if (!mSelectAll.isSelected()) {
				mSelectAll.setSelected(true);
				mAdapter.selectAll();
			}
			else {
				mSelectAll.setSelected(false);
				mAdapter.clearSelectAll();
			}
			mShoppingListener.onFresh();
		}
		else if (id == R.id.edit_check_layout) {
			if (!mDeleteSelectAll.isSelected()) {
				mDeleteSelectAll.setSelected(true);
				mAdapter.selectAll();
			}
			else {
				mAdapter.clearSelectAll();
				mDeleteSelectAll.setSelected(false);
			}
			mShoppingListener.onFresh();
		}
		else if (id == R.id.btn_delete) {
			deleteCart();
		}
		else if (id == R.id.btn_buy) {
			// The buy selection is copied into a new CartList for the confirmation screen; its
			// result returns to onActivityResult under CONFIRM_ACTIVITY_CODE.
			CartList intoCartList = new CartList();
			List<CartInfo> list = new ArrayList<CartInfo>();
			Map<String, CartInfo> map = mAdapter.getBuyList();
			for (Map.Entry<String, CartInfo> entry : map.entrySet()) {
				list.add(entry.getValue());
			}
			intoCartList.setItems(list);
			Intent intent = new Intent(ShoppingCartActivity.this, EntityConfirmOrderActivity.class);
			intent.putExtra("KEY_SHOPPING_CART_INT", intoCartList);
			startActivityForResult(intent, CONFIRM_ACTIVITY_CODE);
		}
	}

	private void updateLayout() {
		updateCheck(ShoppingCartAdapter.MODE.BUY, mSelectAll);
		updateCheck(ShoppingCartAdapter.MODE.EDIT, mDeleteSelectAll);
		updateSetterButton();
		updateDeleteButton();
	}

	private void updateCheck(final ShoppingCartAdapter.MODE type, final ImageView button) {
		// Each icon mirrors whether the adapter reports every row checked in that mode.
		if (mAdapter.isAllCheck(type)) {
			button.setSelected(true);
		}
		else {
			button.setSelected(false);
		}
	}

	private void updateSetterButton() {
		final Map<String, CartInfo> map = mAdapter.getBuyList();
		int size = 0;
		if (map == null || map.size() == 0) {
			mBtnSettle.setEnabled(false);
		}
		else {
			mBtnSettle.setEnabled(true);
			size = map.size();
		}
		// The label is formatted with the selected count, 0 when nothing is selected: three
		// selected items give store_buy formatted with 3 and an enabled button.
		mBtnSettle.setText(getString(R.string.store_buy, size));
	}

	private void updateDeleteButton() {
		final Map<String, CartInfo> map = mAdapter.getDeleteList();
		// Delete is enabled only when the delete selection holds at least one entry; a null map
		// counts as empty.
		if (map == null || map.size() == 0) {
			mBtnDelete.setEnabled(false);
		}
		else {
			mBtnDelete.setEnabled(true);
		}
	}

	@Override
	protected void onDestroy() {
		mAdapter.onDestroy();
		mAdapter = null;
		super.onDestroy();
	}
}
