/*
 * Lets the user view, pick, set as default, delete, add or edit delivery addresses, and hands the
 * chosen address back to the caller. afterCreate builds the list adapter, which reports row
 * actions through mAddressOperateCallBack. Each action that changes server data runs as a
 * CmdRequest given to postCommand, and its CmdCallback then updates the adapter. Adding or editing
 * opens EditAddressActivity for a result, and an OK result triggers a fresh getAddressList. finish
 * packs the adapter's current choice into the result Intent, so the title back button and choosing
 * a row both report back the same way.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.nd.android.store.R;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.store.view.adapter.AddressListAdapter;
import com.nd.android.store.view.base.StoreBaseActivity;
import com.nd.android.store.view.itemview.TitleView;
import com.nd.android.store.view.userInterface.IOperateMallAddressCallBack;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfoList;
import com.nd.android.storesdk.common.ConstDefine;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.List;

/**
 * 我的地址列表
 */
public class MyAddressListActivity extends StoreBaseActivity {
	Handler mHandler = new Handler();

	private ListView mlvAddress;
	private TitleView mTitleView;
	private Button mbtnAddNewAddress;
	private AddressListAdapter mAddressAdapter;
	private ProgressDialog mPd;
	
	// 标记当前的选中地址
	private String mlCurChosenAddressID;
	/**
	 * Request code given to startActivityForResult; onActivityResult matches on it to clear
	 * mbGoingToEditActivity.
	 */
	private final static int CODE_FOR_RESULT_EDIT_ADDRESS = 25;
	/**
	 * Set when the editor is launched and cleared only when the result for
	 * CODE_FOR_RESULT_EDIT_ADDRESS arrives, so taps in between open no second editor.
	 */
	private boolean mbGoingToEditActivity = false;
	
	
	//按键点击
	private IOperateMallAddressCallBack mAddressOperateCallBack = new IOperateMallAddressCallBack() {
		// Marks the address default on the server; the blocking lock is released in both callbacks
		// before any toast or adapter change.
		@Override
		public void setDefaultAddress(final String lDeliveryID) {
			LogHandler.d("TAG_ADDRESS_LIST", "setDefaultAddress");
			lockLoadDataByBlock(getString(R.string.store_mall_editing_address));
			
			postCommand(new CmdRequest<ReceiptAddressInfo>(MyAddressListActivity.this) {
				@Override
				public ReceiptAddressInfo executeRequest() throws Exception {
					// An id the adapter no longer holds gives null here, so no request is sent and
					// onSuccess reports a failure.
					ReceiptAddressInfo addressInfo = mAddressAdapter
							.getItemById(lDeliveryID);
					ReceiptAddressInfo info = null;
					if (addressInfo == null) {
						info = null;
					} else {

						// The flag is set on the item before sending, because modifyAddressByPatch
						// takes the whole info object.
						addressInfo.setIsDefault(1);
						info = ServiceFactory.INSTANCE.getAddressService().modifyAddressByPatch(addressInfo);
					}
					return info;
				}
				
			}, new CmdCallback<ReceiptAddressInfo>() {
				@Override
				public void onSuccess(ReceiptAddressInfo result) {
					unLockLoadDataByBlock();
					// A null result, from a missing item or an empty reply, falls back to the
					// default-set failure text, because e is null.
					if (result == null) {
						showErrMessage(null, R.string.store_mall_set_default_address_fail);
					} else {
						// The adapter moves its default mark only after the server accepts the
						// change.
						mAddressAdapter.setDefaultAddress(lDeliveryID);
					}
				}
				
				@Override
				public void onFail(Exception e) {
					unLockLoadDataByBlock();
					showErrMessage(e, R.string.store_mall_set_default_address_fail);
				}
			});
		}

		@Override
		public void deleteAddress(final String lDeliveryID) {
			LogHandler.d("TAG_ADDRESS_LIST", "deleteAddress");
			lockLoadDataByBlock(getString(R.string.store_mall_editing_address));
			
			postCommand(new CmdRequest<ReceiptAddressInfo>(MyAddressListActivity.this) {
				@Override
				public ReceiptAddressInfo executeRequest() throws Exception {
					return ServiceFactory.INSTANCE.getAddressService().deleteAddress(lDeliveryID);
				}
				
			}, new CmdCallback<ReceiptAddressInfo>() {
				@Override
				public void onSuccess(ReceiptAddressInfo result) {
					// A null reply leaves the row in place and shows no message.
					if (result != null) {
						mAddressAdapter.removeData(lDeliveryID);
						// Hiding the list once the last address is gone keeps the empty ListView
						// and its spacer header off screen.
						if (mAddressAdapter.getAddressCount() == 0) {
							mlvAddress.setVisibility(View.GONE);
						} else {
							mlvAddress.setVisibility(View.VISIBLE);
						}
					}
					// Unlocked after the adapter update, so the block stays up until the rows
					// match the server.
					unLockLoadDataByBlock();
				}
				
				@Override
				public void onFail(Exception e) {
					unLockLoadDataByBlock();
					showErrMessage(e, R.string.store_mall_get_delete_list_fail);
				}
			});	
		}


		@Override
		public void chooseAddress(ReceiptAddressInfo address) {
			LogHandler.d("TAG_ADDRESS_LIST", "chooseAddress");
			
			// finish reads getCurChosenAddress, so the choice must be stored in the adapter before
			// closing.
			mAddressAdapter.chooseAddress(address.getId());
			finish();
		}

		@Override
		public void editAddress(ReceiptAddressInfo address) {
			LogHandler.d("TAG_ADDRESS_LIST", "go to edit Address");
			
			// Mode 2 with an address is the edit path; the add button uses mode 1 with no address.
			gotoEditAddressActivity(2, address);
		}
	};

	@Override
	protected void onBasicCreate(Bundle savedInstanceState) {
		setContentView(R.layout.store_mall_my_address_activity);
		mbtnAddNewAddress = (Button)findView(R.id.btn_add_new_address);
		mTitleView = (TitleView)findView(R.id.title_view);

		String isRoot = getIntent().getStringExtra("TAG_IS_ACTIVITY_ROOT_LEVER");
		// Only the exact string "true" turns off the title's back binding.
		if(!TextUtils.isEmpty(isRoot) && isRoot.equals("true")){

			mTitleView.bindOnBack(false);
		} 
		// initEvent needs both views found above.
		initEvent();


	}

	/**
	 * 初始事件
	 */
	private void initEvent(){
		mbtnAddNewAddress.setOnClickListener(monClickListener);
		// The title's left button goes through finish, so it returns the current choice like any
		// other exit.
		mTitleView.bindOnClick(R.id.title_view_left, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
	}

	@Override
	protected void afterCreate(Bundle bundle) {
		mlvAddress = (ListView)findView(R.id.lv_address);
		// Row actions come back through mAddressOperateCallBack; finish and onDestroy both
		// dereference this adapter.
		mAddressAdapter = new AddressListAdapter(this, mAddressOperateCallBack);
		// Added before setAdapter, which ListView required for header views before Android 4.4.
		addListViewHeader();
		mlvAddress.setAdapter(mAddressAdapter);
		
		// Reapplied after each successful load, so the caller's choice survives a refresh.
		mlCurChosenAddressID = getIntent().getStringExtra("KEY_CUR_CHOOSE_ADDRESS_ID");
		
		getAddressList();
	}
	
	private void addListViewHeader() {
		// A blank view whose only role is top spacing, sized by the store_my_address_list_header
		// dimension.
		View viewHeader = new View(this);
			
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.store_my_address_list_header));
		viewHeader.setLayoutParams(lp);
		
		mlvAddress.addHeaderView(viewHeader);
	}

	/**
	 * 获取地址列表
	 */
	private void getAddressList() {
		LogHandler.d("TAG_ADDRESS_LIST", "begin to get address list");
		
		postCommand(new CmdRequest<ReceiptAddressInfoList>(MyAddressListActivity.this) {
			@Override
			public ReceiptAddressInfoList executeRequest() throws Exception {
				// A single request with fixed arguments 0L and MAX_PAGE_SIZE.
				return ServiceFactory.INSTANCE.getAddressService().getAddressList(0L, ConstDefine.MAX_PAGE_SIZE);
			}
			
		}, new CmdCallback<ReceiptAddressInfoList>() {
			@Override
			public void onSuccess(ReceiptAddressInfoList address) {
				// A null reply or an empty item list leaves the current rows untouched and shows
				// no toast.
				if (address == null) {
					return;
				}
				List<ReceiptAddressInfo> list = address.getItems();
				if (list != null && list.size() > 0) {
					refreshListViewAfterGetData(list);
					// The choice is reapplied after refreshListViewAfterGetData, because that
					// method clears the adapter's data.
					mAddressAdapter.chooseAddress(mlCurChosenAddressID);
				}
			}
			
			@Override
			public void onFail(Exception e) {
				showErrMessage(e, R.string.store_mall_get_address_list_fail);
			}
		});
	}

	/**
	 * 显示错误信息
	 * @param e
	 * @param iDefaultResID
	 */
	private void showErrMessage(Exception e, int iDefaultResID) {
		// The server's message wins. With no exception, or a null or empty message, the resource
		// text is shown; for example showErrMessage(null, id) shows the text of id.
		if (e == null || TextUtils.isEmpty(e.getMessage())) {
			ToastUtil.show(iDefaultResID);
		} else {
			ToastUtil.show(e.getMessage());
		}
	}
	
	@Override
	public void finish() {
		
		Intent intent = new Intent();
		
		ReceiptAddressInfo address = mAddressAdapter.getCurChosenAddress();
		// With nothing chosen, the result carries no KEY_ADDRESS_INFO extra.
		if (address != null) {
			intent.putExtra("KEY_ADDRESS_INFO", address);
		}
		// An empty adapter adds delete_to_empty with the value DETELE_TO_EMPTY, which is 0.
		if (mAddressAdapter.getCount() == 0) {
			intent.putExtra("delete_to_empty", MyAddressListActivity.DETELE_TO_EMPTY);
		}
		// RESULT_OK is set on every exit, whether or not an address was chosen.
		setResult(Activity.RESULT_OK,intent);
		
		
		super.finish();
	}

	private final static int DETELE_TO_EMPTY = 0;
	private void gotoEditAddressActivity(int iMode, ReceiptAddressInfo address) {
		// 防止重复进入
		if (!mbGoingToEditActivity) {
			mbGoingToEditActivity = true;
		
			Intent intent = new Intent(MyAddressListActivity.this, EditAddressActivity.class);
			intent.putExtra("KEY_EDIT_ADDRESS_MODE", iMode);
			// 标记第一次添加地址
			if (mAddressAdapter.getAddressCount() == 0) {
				intent.putExtra("KEY_ADD_FIRST_ADDRESS", true);
			}
			if (address != null) {
				intent.putExtra("KEY_ADDRESS_INFO", address);
			}
			startActivityForResult(intent, CODE_FOR_RESULT_EDIT_ADDRESS);
		}
	}

	private View.OnClickListener monClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			
			if (id == R.id.btn_add_new_address) {
				gotoEditAddressActivity(1, null);
			}
		}
	};
	
	@Override
	protected void onResume() {
		
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 重新获取地址列表
		if (CODE_FOR_RESULT_EDIT_ADDRESS == requestCode) {
			// Cleared for any result code, including a cancel, so the editor can be opened again.
			mbGoingToEditActivity = false;
		}
		// RESULT_OK from any request reloads the whole list from the server.
		if (resultCode == Activity.RESULT_OK) {
			getAddressList();
		}
	}
	
	/**
	 * 获取地址列表刷新列表
	 * @param listAddress
	 */
	private void refreshListViewAfterGetData(List<ReceiptAddressInfo> listAddress) {
		// The async load callback can arrive after finish; the adapter is not touched then.
		if (isFinishing()) {
			return;
		}
		if (listAddress == null || listAddress.isEmpty()) {
			return;
		}

		// Clearing before adding replaces the rows outright instead of merging them.
		mAddressAdapter.clearData();
		mAddressAdapter.addData(listAddress);

		// 更新控件
		if (mAddressAdapter.getAddressCount() == 0) {
			mlvAddress.setVisibility(View.GONE);
		} else {
			mlvAddress.setVisibility(View.VISIBLE);
		}
	}
	
	private void showProgressDlg(int iResId) {
		// Indeterminate dialog with an empty title and the given message.
		mPd = ProgressDialog.show(MyAddressListActivity.this, "", getString(iResId), true);
	}
	
	private void dismissProgressDlg() {
		if (mPd != null)
			mPd.dismiss();
	}
	
	@Override
	protected void onDestroy() {
		// finish dereferences mAddressAdapter, so it has to run before this point.
		mAddressAdapter.onDestroy();
		mAddressAdapter = null;
		super.onDestroy();
	}

}
