/*
 * Shows a two-pane category browser: a left list of top-level categories and a right
 * pull-to-refresh list of the children of the selected one. After creation wires the views and
 * adapters, getMoreData loads the top-level list; when the server copy arrives, getSecondMoreData
 * requests the children of the selected id. The selection is kept in the static
 * NDConstants.mCategoryId, shared with other code and read only when a request runs. Both loads
 * post a command whose cache and server callbacks run on mHandler and feed
 * refreshListViewAfterGetData.
 */
package com.nd.android.store.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.android.store.NDConstants;
import com.nd.android.store.R;
import com.nd.android.store.communication.listener.CacheDataRetrieveListener;
import com.nd.android.store.util.NetworkUtil;
import com.nd.android.store.view.adapter.CategoryFisrtAdapter;
import com.nd.android.store.view.adapter.CategorySecondAdapter;
import com.nd.android.store.view.base.StoreBaseActivity;
import com.nd.android.store.view.commonView.StoreListView;
import com.nd.android.store.view.itemview.TitleView;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.goods.CategoryInfo;
import com.nd.android.storesdk.bean.goods.CategoryInfoList;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CategoryActivity extends StoreBaseActivity
{
	private static final String TAG = CategoryActivity.class.getSimpleName();
	/**
	 * Built on the thread that creates the activity, so the listener callbacks it delivers can
	 * update views directly.
	 */
	private Handler mHandler = new Handler();

	private ListView mLvCategory;
	private CategoryFisrtAdapter mFirstAdapter;
	private CategorySecondAdapter mSecondAdater;
	private StoreListView mLvGoodsInfos;
	private TitleView mTvTitle;
	private CategoryInfoList mCategoryInfoList;
	private List<CategoryInfo> mInfos = new ArrayList<>();
	/**
	 * Top-level items in adapter order; onItemClick indexes this list by row position, so it must
	 * match what mFirstAdapter shows.
	 */
	private List<CategoryInfo> mCategoryInfos = new ArrayList<>();
	private boolean mbNeedClear;

	@Override
	protected void onBasicCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.store_category_activity);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState)
	{
		mLvCategory = (ListView) findView(R.id.first_category_list);
		mLvGoodsInfos = (StoreListView) findView(R.id.second_category_list);
		mTvTitle = (TitleView) findView(R.id.auto_adjust_on_status_bar_translucent);
		// User pull gestures are switched off, so reloads of the right pane come mainly from
		// clicks and from the top-level server result.
		mLvGoodsInfos.setMode(PullToRefreshBase.Mode.DISABLED);
		View emptyView = LayoutInflater.from(CategoryActivity.this).inflate(R.layout.store_no_data, null);
		mLvGoodsInfos.setEmptyView(emptyView);
		mFirstAdapter = new CategoryFisrtAdapter(this);
		mSecondAdater = new CategorySecondAdapter(this);
		mLvCategory.setAdapter(mFirstAdapter);
		mLvGoodsInfos.setAdapter(mSecondAdater);
		iniEvent();
		// Also run again from onLoginIn, so the lists are refetched after signing in.
		getMoreData();
	}

	@Override
	protected void onLoginIn()
	{
		getMoreData();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	private void iniEvent()
	{
		mTvTitle.bindOnClick(R.id.title_view_right_text, new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(CategoryActivity.this, GoodsListActivity.class));
				CategoryActivity.this.finish();
			}
		});
		mLvGoodsInfos.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Id 0 is the parent id used for the top-level request, so refreshing with it
				// would load top-level categories into the child pane.
				if (NDConstants.mCategoryId != 0)
				{
					getSecondMoreData();
				}
			}
		});
		mLvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Clicks that arrive before any top-level data has loaded are ignored.
				if(mCategoryInfos==null||mCategoryInfos.size()==0){
					return;
				}
				mFirstAdapter.selectItem(mCategoryInfos.get(position).getId());
				// Must be stored before getSecondMoreData, because its command reads the static id
				// when it executes rather than taking it as an argument.
				NDConstants.mCategoryId = mCategoryInfos.get(position).getId();
				getSecondMoreData();
			}
		});
	}

	private void getMoreData()
	{
		CacheDataRetrieveListener<CategoryInfoList> listener = new CacheDataRetrieveListener<CategoryInfoList>(this)
		{
			@Override
			public void onDealException(Exception e)
			{
				LogHandler.d(TAG, "MallCacheCmd onDealException");
				// No toast once the activity is closing; the network check picks a connectivity
				// message over the error-specific one.
				if (!isFinishing())
				{
					if (!NetworkUtil.isNetworkConnected(CategoryActivity.this))
					{
						Toast.makeText(CategoryActivity.this, getString(R.string.store_login_network_unavailable)
								, Toast.LENGTH_SHORT).show();
					}
					else
					{
						showToast(e, R.string.store_category_get_list_fail);
					}
				}
			}

			@Override
			public void onCacheDataRetrieve(CategoryInfoList model, boolean expire)
			{
				// A cached list is drawn at once so the pane is filled while the server request is
				// pending.
				refreshListViewAfterGetData(model, false);
			}

			@Override
			public void onServerDataRetrieve(CategoryInfoList model)
			{
				LogHandler.d(TAG, "MallCacheCmd onServerDataRetrieve");
				// The adapter is emptied before the server list is applied, so it replaces what
				// the cached copy drew.
				mFirstAdapter.clearData();
				refreshListViewAfterGetData(model, false);
				// Children are requested only after a non-null server list, when
				// refreshListViewAfterGetData has already checked the selected id against fresh
				// data.
				if(model != null){
					getSecondMoreData();
				}
			}

			@Override
			public void done()
			{
				LogHandler.d(TAG, "MallCacheCmd done");
			}
			
			@Override
			public Handler getCallBackLooperHandler()
			{
				return mHandler;
			}
		};
		
		postCommand(new RetrieveDataCommand<IDataRetrieveListener>() {
			
			@Override
			public void retrieveData(IDataRetrieveListener listener, Map<String, Object> param,
					boolean force)
			{
				// Parent id 0 asks for the top-level categories.
				ServiceFactory.INSTANCE.getCategoryService().getCategoryListDao(0, false)
						.get(listener, param, force);
			}
		}, listener, null, true);
	}

	private void getSecondMoreData()
	{
		CacheDataRetrieveListener<CategoryInfoList> listener = new CacheDataRetrieveListener<CategoryInfoList>(this)
		{
			@Override
			public void onDealException(Exception e)
			{
				LogHandler.d(TAG, "MallCacheCmd onDealException");
				if (!isFinishing())
				{
					// The refresh indicator is stopped on failure as well as on success, so it
					// never keeps spinning after an error.
					mLvGoodsInfos.onRefreshComplete();

					if (!NetworkUtil.isNetworkConnected(CategoryActivity.this))
					{
						Toast.makeText(CategoryActivity.this, getString(R.string.store_login_network_unavailable)
								, Toast.LENGTH_SHORT).show();
					}
					else
					{
						showToast(e, R.string.store_category_get_list_fail);
					}
				}
			}

			@Override
			public void onCacheDataRetrieve(CategoryInfoList model, boolean expire)
			{
				refreshListViewAfterGetData(model, true);
			}

			@Override
			public void onServerDataRetrieve(CategoryInfoList model)
			{
				LogHandler.d(TAG, "MallCacheCmd onServerDataRetrieve");
				mSecondAdater.clearData();
				// Same ordering as the top-level callback: clear the child adapter, stop the
				// indicator, then draw the server list.
				mLvGoodsInfos.onRefreshComplete();
				refreshListViewAfterGetData(model, true);
			}

			@Override
			public void done()
			{
				LogHandler.d(TAG, "MallCacheCmd done");
			}
			
			@Override
			public Handler getCallBackLooperHandler()
			{
				return mHandler;
			}
		};
		
		postCommand(new RetrieveDataCommand<IDataRetrieveListener>() {
			
			@Override
			public void retrieveData(IDataRetrieveListener listener, Map<String, Object> param,
					boolean force)
			{
				// Uses whatever id is selected when the command runs, so a later click before
				// execution changes which children load.
				ServiceFactory.INSTANCE.getCategoryService().getCategoryListDao(NDConstants.mCategoryId, false)
						.get(listener, param, force);
			}
		}, listener, null, true);
	}

	// isDetail: false fills the first-level category list, true fills the second-level list
	private void refreshListViewAfterGetData(CategoryInfoList categoryInfoList, boolean isDetail)
	{
		if (isFinishing())
		{
			return;
		}
		// A null model shows a load-failure toast and leaves both panes unchanged.
		if (categoryInfoList == null)
		{
			Toast.makeText(CategoryActivity.this, getString(R.string.store_category_load_fail), Toast.LENGTH_SHORT).show();
			return;
		}
		List<CategoryInfo> list;
		list = categoryInfoList.getItems();
		if(!isDetail)
		{
			mCategoryInfos = list;
			// Keeps the previous selection if it still exists; otherwise falls back to the first
			// row, e.g. stored id 7 with fresh ids [3, 5] selects 3. An empty list leaves the id
			// untouched.
			if(!isIdExist(NDConstants.mCategoryId, mCategoryInfos))
			{
				if(list != null && list.size()>0)
				{
					NDConstants.mCategoryId = list.get(0).getId();
				}
			}
			mFirstAdapter.selectItem(NDConstants.mCategoryId);
		}
		else {
			// Scrolls the left list to the selected row; an id that is missing maps to row 0.
			mLvCategory.setSelection(getItemSelect(NDConstants.mCategoryId, mCategoryInfos));
			mInfos = list;
		}
		// An empty or null child list clears the right pane so stale children are not shown, while
		// an empty top-level list leaves the left adapter as it was.
		if (list != null && list.size() > 0)
		{
			if (mbNeedClear)
			{
				mbNeedClear = false;
				if (isDetail)
				{
					mSecondAdater.clearData();
				}
				else
				{
					mFirstAdapter.clearData();
				}
			}

			if (isDetail)
			{
				mSecondAdater.setData(mInfos);
			}
			else
			{
				mFirstAdapter.setData(mCategoryInfos);
			}

		}
		else if (isDetail)
		{
			mSecondAdater.clearData();
		}
	}

	/**
	 * Linear scan by id; a null or empty list counts as not found.
	 */
	private boolean isIdExist(long id, List<CategoryInfo> list) {
		if(list == null || list.size() == 0) {
			return false;
		}
		for (CategoryInfo item : list) {
			if(id == item.getId()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the row of the id or 0 when it is absent, e.g. ids [3, 5, 9] with id 5 gives 1.
	 */
	private int getItemSelect(long id, List<CategoryInfo> list) {
		if(list == null || list.size() == 0) {
			return 0;
		}
		for (int i = 0; i < list.size(); i++) {
			if(id == list.get(i).getId()){
				return i;
			}
		}
		return 0;
	}
	@Override
	protected void onDestroy()
	{
		// Adapters get their own teardown and are dropped, then the held lists are emptied before
		// the base class finishes destruction.
		mSecondAdater.onDestroy();
		mSecondAdater = null;
		mFirstAdapter.onDestroy();
		mFirstAdapter = null;
		if(mCategoryInfoList != null && mCategoryInfoList.getItems() != null)
		{
			mCategoryInfoList.getItems().clear();
			mCategoryInfoList = null;
		}
		if(mInfos != null)
		{
			mInfos.clear();
			mInfos = null;
		}
		if(mCategoryInfos != null)
		{
			mCategoryInfos.clear();
			mCategoryInfos =null;
		}
		super.onDestroy();
	}

}
