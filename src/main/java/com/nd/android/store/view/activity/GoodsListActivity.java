/*
 * Shows a paged list of goods for one category, loading the first page through a cache-backed
 * retrieve command and later pages or pull-down refreshes through a direct service request. The
 * loaders share flags: mbGettingMore blocks overlapping loads, mbNeedClear makes the next
 * non-empty result replace the list, and mLastVersion is compared with each new result. When the
 * server version changes, the list enters forward-refresh mode, where mForwardOffset marks the
 * rebuilt position and pull-down walks it back one page at a time. A title-bar button either opens
 * a category popup or starts CategoryActivity, depending on a config value, and onPause saves the
 * category id and title.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.nd.android.store.R;
import com.nd.android.store.StoreComponent;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.communication.listener.CacheDataRetrieveListener;
import com.nd.android.store.util.ActivityStack;
import com.nd.android.store.util.NetworkUtil;
import com.nd.android.store.util.SharedPreferencesUtil;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.store.view.adapter.CategoryPopupAdapter;
import com.nd.android.store.view.adapter.StoreActivityAdapter;
import com.nd.android.store.view.base.StoreBaseActivity;
import com.nd.android.store.view.commonView.CommonLoadingListView;
import com.nd.android.store.view.itemview.CategoryPopup;
import com.nd.android.store.view.itemview.TitleView;
import com.nd.android.store.view.userInterface.ICommonListViewCallBack;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.goods.CategoryInfo;
import com.nd.android.storesdk.bean.goods.CategoryInfoList;
import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryList;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsListActivity extends StoreBaseActivity {
    private static final String TAG = GoodsListActivity.class.getSimpleName();
    /**
     * Number of goods asked for per request, and also the step by which a forward pull-down moves
     * mForwardOffset back.
     */
    private static final int PAGE_SIZE = 16;
    /**
     * Passed to the list view's setToGetMoreRange in afterCreate.
     */
    private static final int TO_GET_MORE_RANGE = 1;
    private CommonLoadingListView mListView;
    /** 刷新中标志位 (false: 可以刷新, true: 正在刷新, 不可刷新) */
    private boolean mbGettingMore = false;
    private StoreActivityAdapter mAdapter;
    Handler mHandler = new Handler();
    /**
     * When true, the next non-empty page clears the adapter before adding. Refreshes, server
     * retrieves, version changes and init set it, and it is reset after one clear.
     */
    private boolean mbNeedClear = false;
    /**
     * Offset the list was rebuilt from after a version change. Each pull-down subtracts PAGE_SIZE
     * from it, and load-more adds the count of goods already held.
     */
    private int mForwardOffset;
    /**
     * Set on a version change; cleared when a pull-down brings mForwardOffset to 0, when a
     * category is picked, or by init.
     */
    private boolean mbForwardRefresh = false;
    /**
     * Version id of the last result, compared in getGoodsSummaryList's onSuccess to detect a
     * changed list.
     */
    private String mLastVersion = "";
    private boolean mbIsEnd = false;
    /**
     * Stays true until the first cache load finishes or any getGoodsSummaryList call. While true,
     * the footer is hidden and onServerDataRetrieve never marks the end.
     */
    private boolean mbIsFirst = true;
    private TitleView mTitleView;
    private CategoryPopup mCategoryPopup;
    /**
     * Category sent to both goods service calls. It defaults to 0, which is also the id of the
     * popup's "all" entry.
     */
    private long mCategoryId;
    private String mTitleName;

    /*
     * 这里复用了通用listview刷新类, 暂时不需要headerview忽略掉所有
     * header函数, 只需要实现footer相关函数即可
     */
    private ICommonListViewCallBack mCallBack = new ICommonListViewCallBack() {
        @Override
        public boolean isNeedToShowHeader() {
            return false;
        }

        @Override
        public boolean isNeedToShowFooter() {
            // The footer shows only after the first load and while the server has not reported the
            // last page.
            return !mbIsFirst && !mbIsEnd;
        }

        @Override
        public boolean isGettingMore() {
            return mbGettingMore;
        }

        @Override
        public void getMore(final boolean bForward) {
            // The direction flag is not used; the offset for load-more comes from mbForwardRefresh
            // inside getGoodsSummaryList.
            getGoodsSummaryList(false);
        }

        @Override
        public void pullDownRefresh() {
            // The refresh runs 100 ms later on mHandler rather than directly inside the callback.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getGoodsSummaryList(true);
                }
            }, 100);
        }
    };

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.store_goods_list_activity);
        mTitleView = (TitleView) findViewById(R.id.auto_adjust_on_status_bar_translucent);
        mListView = (CommonLoadingListView) findViewById(R.id.lv_commodity);
        // Falls back to category 0 when the intent carries no category extra.
        mCategoryId = getIntent().getLongExtra("GOODS_LIST_CATEGORY_ID", 0L);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // init zeroes mCategoryId, so the id must be read from the new intent after init and
        // setIntent, as the following lines do.
        init();
        setIntent(intent);
        mCategoryId = getIntent().getLongExtra("GOODS_LIST_CATEGORY_ID", 0L);
        setTitleName(getIntent());
        getMoreData(true);
    }

    @Override
    protected void onLoginIn() {
        // After login, the first page is reloaded through the cache path.
        getMoreData(true);
    }

    /**
     * Keeps the raw extra in mTitleName, which onPause saves, before resolving the displayed
     * title.
     */
    private void setTitleName(final Intent intent) {
        mTitleName = intent.getStringExtra("TAG_STORE_TITLE");
        setTitleName(mTitleName);
    }

    /**
     * Falls back from the given name to the "title" config value and then to the store_mall
     * string. For example, the popup's "all" entry passes "", so the default title shows.
     */
    private void setTitleName(String name) {
        String titleName = name;
        if (TextUtils.isEmpty(titleName)) {
            titleName = StoreComponent.getConfigValue("title");
            if (TextUtils.isEmpty(titleName)) {
                titleName = getString(R.string.store_mall);
            }
        }
        mTitleView.setCenterText(titleName);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        setTitleName(getIntent());
        mListView.setCallBack(mCallBack);
        mListView.setToGetMoreRange(TO_GET_MORE_RANGE);
        mTitleView.bindOnClick(R.id.title_view_right, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startActivity(new Intent(GoodsListActivity.this, OrderListActivity.class));
            }
        });
        mTitleView.bindOnClick(R.id.title_view_right_second, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startActivity(new Intent(GoodsListActivity.this, ShoppingCartActivity.class));
            }
        });
        mTitleView.bindOnClick(R.id.title_view_left_second, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Only the exact string "false" shows the in-place category popup; an absent,
                // empty or other value opens CategoryActivity instead.
                String showCategoryDetail = StoreComponent.getConfigValue("showDetailedCategory");
                if(!TextUtils.isEmpty(showCategoryDetail) && showCategoryDetail.equals("false")){
                    // Fetches the categories; the popup appears when they arrive, not immediately.
                    getCategoryList(0);
                }else{
                    startActivity(new Intent(GoodsListActivity.this, CategoryActivity.class));
                }
            }
        });
        mAdapter = new StoreActivityAdapter(this);
        mListView.setAdapter(mAdapter);
        String isRoot = getIntent().getStringExtra("TAG_IS_ACTIVITY_ROOT_LEVER");
        // Only an explicit "false" turns the left button into a back button with the back icon.
        if (!TextUtils.isEmpty(isRoot) && isRoot.equals("false")) {
            mTitleView.bindOnBack(true);
            mTitleView.getLeftImageView().setImageResource(R.drawable.store_common_selector_back_black);
        } else {
            mTitleView.bindOnBack(false);
        }
        mTitleName = getIntent().getStringExtra("TAG_STORE_TITLE");
        // Every getMoreData call in this class passes true, so the initial load always starts at
        // offset 0.
        getMoreData(true);
    }

    /**
     * Returns paging to a fresh state and sets mbNeedClear so the next non-empty result replaces
     * the current items. It also zeroes mCategoryId, so callers must set the category afterwards.
     */
    private void init() {
        mbNeedClear = true;
        mbForwardRefresh = false;
        mLastVersion = "";
        mForwardOffset = 0;
        mbIsEnd = false;
        mbIsFirst = true;
        mCategoryId = 0;
    }

    /**
     * 列表当前的项数.
     * 
     * @return 适配器的项数, 没有适配器时为0
     */
    private int getCurrentItemSize() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private int getCurrentCommodityCount() {
        return mAdapter == null ? 0 : mAdapter.getCommodityCount();
    }

    /**
     * Does nothing once the activity is finishing. A null result only shows a failure toast, and
     * non-empty items are appended after an optional clear.
     */
    private void refreshListViewAfterGetData(final GoodsSummaryList commodityList, final boolean bFromService) {
        if (isFinishing()) {
            return;
        }
        if (null == commodityList) {
            ToastUtil.show(R.string.store_mall_get_list_fail);
        } else {
            List<GoodsSummaryInfo> list = commodityList.getItems();
            if (null != list && list.size() > 0) {
                if (mbNeedClear) {
                    mbNeedClear = false;
                    mAdapter.clearRankList();
                }
                mAdapter.addData(list);
            } else if (mListView.getCurrScrollLastItem() > getCurrentItemSize() && bFromService) {
            }
            // A reported count of 0 empties the adapter, regardless of what was appended above.
            if (commodityList.getCount() == 0) {
                mAdapter.clearRankList();
                return;
            }
        }
    }

    /**
     * The next page starts at the number of goods already held; for example, after two full pages
     * it is 32.
     */
    private int getDataStartAt() {
        return mAdapter.getCommodityCount();
    }

    /**
     * Loads one page through the cache-aware command and holds mbGettingMore until done runs.
     */
    private void getMoreData(final boolean bRefresh) {
        mbGettingMore = true;
        mListView.loadBegin(bRefresh);
        final int startAt = bRefresh ? 0 : getDataStartAt();
        LogHandler.d(TAG, "begin to getMoreData");

        // 调用缓存命令
        CacheDataRetrieveListener<GoodsSummaryList> listener = new CacheDataRetrieveListener<GoodsSummaryList>(this) {
            @Override
            public void onCacheDataRetrieve(GoodsSummaryList commodityList, boolean expire) {
                // A null cache result is ignored. Cache data is added without clearing unless
                // mbNeedClear is already set.
                if (null != commodityList) {
                    mLastVersion = commodityList.getVersionID();
                    LogHandler.d(TAG, "MallCacheCmd onCacheDataRetrieve");
                    refreshListViewAfterGetData(commodityList, false);
                }
            }

            @Override
            public void onServerDataRetrieve(GoodsSummaryList commodityList) {
                // A null server result becomes an empty list object, so the version and count
                // checks below can run.
                if (null == commodityList) {
                    commodityList = new GoodsSummaryList();
                }
                /*
                 * 如果服务器返回, 这里复位为可以刷新后面内容
                 */
                mbIsEnd = false;
                // The server page replaces whatever the cache callback already added.
                mbNeedClear = true;
                mLastVersion = commodityList.getVersionID();
                LogHandler.d(TAG, "MallCacheCmd onServerDataRetrieve");
                // The end flag is set only when a later load gets a non-empty last page. An empty
                // result clears the list and skips the refresh, leaving mbNeedClear set.
                if (commodityList.isEnd() && !mbIsFirst && (commodityList.getCount() != 0)) {
                    mbIsEnd = true;
                } else if (commodityList.getCount() == 0) {
                    mAdapter.clearRankList();
                    return;
                }
                refreshListViewAfterGetData(commodityList, true);
            }

            @Override
            public void done() {
                LogHandler.d(TAG, "MallCacheCmd done");
                // Ends the loading state, marks the first load as over and releases the load lock.
                mListView.loadFinish();
                mbIsFirst = false;
                mbGettingMore = false;
            }

            @Override
            public Handler getCallBackLooperHandler() {
                // Callbacks are delivered on mHandler, which is bound to the looper of the thread
                // that built the activity.
                return mHandler;
            }

            @Override
            public void onDealException(final Exception e) {
                LogHandler.d(TAG, "MallCacheCmd onDealException");
                if (!isFinishing()) {
                    // Shows a network toast when offline; otherwise the exception decides the
                    // message.
                    if (!NetworkUtil.isNetworkConnected(GoodsListActivity.this)) {
                        ToastUtil.show(R.string.store_login_network_unavailable);
                    } else {
                        showToast(e, R.string.store_mall_get_list_fail);
                    }
                }
            }
        };

        final int offset = startAt;
        postCommand(new RetrieveDataCommand<IDataRetrieveListener>() {
            @Override
            public void retrieveData(final IDataRetrieveListener listener, final Map<String, Object> param, final boolean force) {
                // Builds the category DAO for this offset and PAGE_SIZE, and it reports to the
                // listener built above.
                ServiceFactory.INSTANCE.getGoodsService().getGoodsListByCategoryDao(mCategoryId, offset, PAGE_SIZE).get(listener, param, force);
            }
        }, listener, null, true);
    }

    @Override
    public void finish() {
        super.finish();
        {
            // Finishing this list also finishes the most recent CategoryActivity on the activity
            // stack, if it is still open.
            final Activity activity = ActivityStack.getLast(CategoryActivity.class);
            if (null != activity) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    
    /**
     * 刷新从服务器获取
     * @param bRefresh 是否刷新
     */
    private void getGoodsSummaryList(final boolean bRefresh) {
        // Loads directly from the service without the cache, and marks the first load as over so
        // the footer may show.
        mbIsFirst = false;
        /**
         * 此处用来判断是否正在刷新,刷新结束之后置false,可以继续刷新
         */
        mbGettingMore = true;
        mListView.loadBegin(bRefresh);
        int offset;
        {
            int temp = 0;
            if (bRefresh) {
                temp = 0;
            } else {
                temp = getDataStartAt();
            }
            offset = temp;
        }
        int limit = PAGE_SIZE;
        // A forward pull-down walks back one page. For example, starting from 40 it loads offset
        // 24 with limit 16, then offset 8. The next step reaches -8, so it loads offset 0 with
        // limit 8 and leaves forward mode; reaching exactly 0 keeps the limit at 16.
        if (bRefresh && mbForwardRefresh) {
            mForwardOffset -= PAGE_SIZE;
            if (mForwardOffset <= 0) {
                if (mForwardOffset < 0) {
                    limit = PAGE_SIZE + mForwardOffset;
                }
                mbForwardRefresh = false;
                mForwardOffset = 0;
            }
            offset = mForwardOffset;
        } else if (!bRefresh && mbForwardRefresh) {
            // In forward mode, load-more continues after the rebuilt block; for example, 40 plus
            // 16 goods held gives offset 56.
            offset = mForwardOffset + getDataStartAt();
        } else if (bRefresh) {
            // A plain refresh replaces the list with the next non-empty result.
            mbNeedClear = true;
        }
        LogHandler.d(TAG, "begin to getGoodsSummaryList");
        final int finalOffset = offset;
        final int finalLimit = limit;
        postCommand(new CmdRequest<GoodsSummaryList>(this) {
            @Override
            public GoodsSummaryList executeRequest() throws Exception {
                return ServiceFactory.INSTANCE.getGoodsService().getGoodsSummaryListByCategory(mCategoryId, finalOffset, finalLimit);
            }
        }, new CmdCallback<GoodsSummaryList>() {
            @Override
            public void onSuccess(final GoodsSummaryList result) {
                /*
                 * 判断最终获取的版本号是否和上次的一样, 如果不一样, 重刷整个列表
                 */
                boolean bRelocation = false;
                // A non-empty version that differs from mLastVersion means the list changed. The
                // list is then rebuilt from this request's offset, cleared on the next add and
                // scrolled to the top; an empty version never triggers this.
                if (!TextUtils.isEmpty(result.getVersionID()) && !result.getVersionID().equals(mLastVersion)) {
                    mbForwardRefresh = true;
                    bRelocation = true;
                    mbNeedClear = true;
                    mForwardOffset = finalOffset;
                }
                // The end flag is recomputed from every successful result.
                mbIsEnd = false;
                mLastVersion = result.getVersionID();
                if (result.isEnd()) {
                    mbIsEnd = true;
                }
                /*
                 * 如果服务器返回, 这里复位为可以刷新后面内容
                 */
                mbGettingMore = false;
                refreshListViewAfterGetData(result, true);
                mListView.loadFinish();
                if (bRelocation) {
                    // After a relocation, the view jumps to the first row, because the list now
                    // holds only the block starting at mForwardOffset.
                    mListView.setSelection(0);
                }
            }

            @Override
            public void onFail(final Exception e) {
                // Once finishing, nothing is touched. Otherwise the spinner is stopped and the
                // lock released so the user can retry.
                if (isFinishing()) {
                    return;
                }
                mListView.loadFinish();
                mbGettingMore = false;
                showToast(e, R.string.store_mall_get_list_fail);
            }

        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Saves the current category and title under fixed keys before the base class pauses.
        SharedPreferencesUtil.getInstatce(getApplicationContext()).setValue("TAG_FIRST_CATEGORY_INDEX", mCategoryId);
        SharedPreferencesUtil.getInstatce(getApplicationContext()).setValue("TAG_STORE_TITLE", mTitleName);
        super.onPause();
    }

    /**
     * The popup is built once with its click handler and then reused; later calls only replace its
     * data and selection.
     */
    private void showPopList(final List<CategoryInfo> list) {
        final View view = View.inflate(this, R.layout.store_category_pop, null);
        if (mCategoryPopup == null) {
            mCategoryPopup = new CategoryPopup(this, view);
            mCategoryPopup.setOnItemClickListener(new CategoryPopupAdapter.OnItemClickListener() {
                @Override
                public void onClick(final CategoryInfo info) {
                    if (info != null) {
                        // Picking a category leaves forward mode and reloads the first page of
                        // that category. The id 0 ("all") resets the title to the default.
                        mCategoryId = info.getId();
                        mbForwardRefresh = false;
                        mForwardOffset = 0;
                        getGoodsSummaryList(true);
                        mCategoryPopup.dismiss();
                        if (info.getId()!=0) {
                            setTitleName(info.getName());
                        } else {
                            setTitleName("");
                        }
                    }
                }
            });
            mCategoryPopup.setBackgroundDrawable(new BitmapDrawable());
        }
        mCategoryPopup.setData(list);
        mCategoryPopup.setSelectedItem(mCategoryId);
        final View leftView = mTitleView.getLeftSecondTextView();
        Rect rect = new Rect();
        leftView.getGlobalVisibleRect(rect);
        // Shifts the popup left by half the anchor's width from the anchor's screen x. For
        // example, left 100 and width 60 give 70. Left 20 and width 60 give -10, which is clamped
        // to 0.
        int left = rect.left - rect.width() / 2;
        if (left < 0) {
            left = 0;
        }
        mCategoryPopup.showAsDropDown(leftView, -left, 0);
    }

    /**
     * 获取分类列表
     */
    private void getCategoryList(final long categoryId) {
        // Blocks further loading until a category result arrives or the command finishes.
        lockLoadDataByBlock();
        CacheDataRetrieveListener<CategoryInfoList> listener = new CacheDataRetrieveListener<CategoryInfoList>(this) {

            private void updateCategory(CategoryInfoList result) {
                // The list always starts with a synthetic "all" entry with id 0. A null result or
                // item list leaves only that entry.
                List<CategoryInfo> list = new ArrayList<CategoryInfo>();
                CategoryInfo info = new CategoryInfo();
                info.setId(0);
                info.setName(getString(R.string.store_all));
                list.add(info);
                if (result != null && result.getItems() != null) {
                    list.addAll(result.getItems());
                }
                
                showPopList(list);
                unLockLoadDataByBlock();
            }
            
            @Override
            public void onCacheDataRetrieve(final CategoryInfoList result, boolean expire) {
                updateCategory(result);
            }

            @Override
            public void onServerDataRetrieve(final CategoryInfoList result) {
                updateCategory(result);
            }

            @Override
            public void done() {
                // Unlocks here as well as in updateCategory.
                unLockLoadDataByBlock();
            }

            @Override
            public Handler getCallBackLooperHandler() {
                return mHandler;
            }

            @Override
            public void onDealException(final Exception e) {
                if (!isFinishing()) {
                    showToast(e, R.string.store_login_network_unavailable);
                }
            }
        };
        postCommand(new RetrieveDataCommand<IDataRetrieveListener>() {
            @Override
            public void retrieveData(final IDataRetrieveListener listener, final Map<String, Object> param, final boolean force) {
                ServiceFactory.INSTANCE.getCategoryService().getCategoryListDao(categoryId, false).get(listener, param, force);
            }
        }, listener, null, true);
    }

    @Override
    protected void onDestroy() {
        // The adapter is released and dropped before the base class is destroyed.
        mAdapter.onDestroy();
        mAdapter = null;
        super.onDestroy();
    }
}
