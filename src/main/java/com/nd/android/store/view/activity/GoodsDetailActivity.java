/*
 * Shows one store product and lets the user choose a quantity, add it to the cart or go on to
 * order confirmation. The product id and goods type come from the launching intent.
 * getCommodityInfo fetches the detail on create and on every resume. A successful fetch stores
 * mProductInfo and mSaleStrategy, then showDynamicData sets the quantity, buttons, status and sale
 * limits, and showStaticData sets the text, price and images. The chosen quantity exists only as
 * the text of mTvBuyAmount and is read back through getCurBuyAmount. A CountDownTimer tracks the
 * sale window and refetches the product when it expires. onDestroy cancels the timer, the pending
 * handler posts and the adapter.
 */
package com.nd.android.store.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sdp.im.common.lib.pictureviewer.PhotoViewPagerActivity;
import com.nd.android.store.R;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.util.StarAppUtils;
import com.nd.android.store.util.StringUtils;
import com.nd.android.store.util.TimeUtils;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.store.view.adapter.MallImageAdapter;
import com.nd.android.store.view.base.StoreBaseActivity;
import com.nd.android.store.view.itemview.AutoScrollViewPager;
import com.nd.android.store.view.itemview.PagerIndicatorCircleDotView;
import com.nd.android.store.view.itemview.TitleView;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.cart.CartInfo;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.android.storesdk.bean.goods.SaleStrategy;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.ArrayList;

public class GoodsDetailActivity extends StoreBaseActivity implements View.OnClickListener {

    //商品id
    private String mProductID;
    //商品信息
    private GoodsDetailInfo mProductInfo;
    private Dialog goldDialog;

    private Button mBtnReduceAmount;
    private Button mBtnAddAmount;
    private Button mBtnBuyAtOnce;
    private Button mBtnShoppingCart;
    private TextView mTvBuyAmount;
    private TextView mTvPrice;
    private TextView mTvName;
    private TextView mTvSaleAlready;
    private TextView mTvCommoditySummary;
    private TextView mTvGoodsStatus;
    private TextView mTvTimeLeft;
    private TextView mTvUserCanBuyFlower;
    private ImageView mIvJayMallNumDesc;
    private ImageView mIvPriceImg;
    private ImageView mIvPriceEnd;
    private ImageView mIvSellOut;
    private PagerIndicatorCircleDotView mIvImagePagerIndicator;
    private AutoScrollViewPager mVpImagePager;

    /**
     * Set while a detail request is outstanding, so a call from onResume or a finished countdown
     * is dropped instead of stacking a second request.
     */
    private boolean getCommodityInfoRunning = false;

    private long max_count;

    //当前展商品 的类型裸钻or实物
    private ServiceFactory.GOODS_TYPE mGoodType = ServiceFactory.GOODS_TYPE.REAL;

    private TextView goldDialogText;

    /**
     * Sale-limit pattern taken from the strategy; 0 when there is no strategy.
     */
    private int mLimitType;
    private SaleStrategy mSaleStrategy;

    /**
     * At most one countdown runs at a time; timeCountDown cancels the old one before replacing it.
     */
    private CountDownTimer mTimer;
    /**
     * Used only to post the delayed start of the end-of-sale countdown, and cleared in onDestroy
     * so that post cannot fire after the screen is gone.
     */
    private Handler mHandler;
    private MallImageAdapter mImageAdapter;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {

        setContentView(R.layout.store_mall_commodity_detail_activity);

        mVpImagePager = (AutoScrollViewPager) findView(R.id.vp_image_pager);
        mIvImagePagerIndicator = (PagerIndicatorCircleDotView) findView(R.id.iv_image_pager_indicator);
        mIvSellOut = (ImageView) findView(R.id.iv_sell_out);

        mTvName = (TextView) findView(R.id.tv_name);
        mIvPriceImg = (ImageView) findView(R.id.iv_price_img);
        mTvPrice = (TextView) findView(R.id.tv_price);
        mIvPriceEnd = (ImageView) findView(R.id.iv_price_end);
        mTvSaleAlready = (TextView) findView(R.id.tv_sale_already);
        mTvCommoditySummary = (TextView) findView(R.id.tv_commodity_summary);
        mTvUserCanBuyFlower = (TextView) findView(R.id.tv_user_can_buy_flower);

        mIvJayMallNumDesc = (ImageView) findView(R.id.iv_jay_mall_num_desc);
        mBtnReduceAmount = (Button) findView(R.id.btn_reduce_amount);
        mTvBuyAmount = (TextView) findView(R.id.tv_buy_amount);
        mBtnAddAmount = (Button) findView(R.id.btn_add_amount);
        mBtnBuyAtOnce = (Button) findView(R.id.btn_buy_at_once);
        mBtnShoppingCart = (Button) findView(R.id.btn_shop_cart);
        mTvTimeLeft = (TextView) findView(R.id.tv_time_left);

        mTvGoodsStatus = (TextView) findView(R.id.tv_status);
        mHandler = new Handler();

        Intent intent = getIntent();
        // A missing extra leaves the id null, and it is still passed to the detail request.
        mProductID = intent.getStringExtra("KEY_COMMODITY_ID");

        // Goods type code 0 is the fallback when the extra is absent; this type only decides the
        // initial buttons in updateFuncLayout.
        mGoodType = ServiceFactory.INSTANCE.getGoodsType(intent.getIntExtra("TAG_GOODS_TYPE", 0));

        TitleView titleView = (TitleView) findView(R.id.title_view);

        String isRoot = getIntent().getStringExtra("TAG_IS_ACTIVITY_ROOT_LEVER");

        // The back action is turned off only for the exact string "true"; any other value, or
        // none, keeps the default title behaviour.
        if (!TextUtils.isEmpty(isRoot)) {
            if (isRoot.equals("true")) {
                titleView.bindOnBack(false);
            }
        }
    }

    /**
     * Shows both order buttons for real goods and only the buy button otherwise.
     * udpateShoppingCartButton later resets the cart button from the type the server reports.
     */
    private void updateFuncLayout() {

        mBtnShoppingCart.setVisibility(View.GONE);
        mBtnBuyAtOnce.setVisibility(View.GONE);

        if (mGoodType == ServiceFactory.GOODS_TYPE.REAL) {
            mBtnShoppingCart.setVisibility(View.VISIBLE);
            mBtnBuyAtOnce.setVisibility(View.VISIBLE);
        } else {
            mBtnBuyAtOnce.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initEvent();
        updateFuncLayout();
        // 获取商品信息
        getCommodityInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCommodityInfo();
    }

    /**
     * 获取商品信息
     */
    private void getCommodityInfo() {

        // A request is already running, so its callback will refresh the screen.
        if (getCommodityInfoRunning) {
            return;
        }
        getCommodityInfoRunning = true;

        // The block lock is released in both callbacks, so each path must call
        // unLockLoadDataByBlock exactly once.
        lockLoadDataByBlock();
        postCommand(new CmdRequest<GoodsDetailInfo>(this) {
            @Override
            public GoodsDetailInfo executeRequest() throws Exception {
                return ServiceFactory.INSTANCE.getGoodsService().getGoodsDetail(mProductID);
            }
        }, new CmdCallback<GoodsDetailInfo>() {
            @Override
            public void onSuccess(GoodsDetailInfo info) {
                getCommodityInfoRunning = false;
                mProductInfo = info;
                mSaleStrategy = info == null ? null : info.getSaleStrategy();
                // mSaleStrategy is assigned before this because showDynamicData reaches
                // updateSaleStrategy through updateStatusLayout, which reads it.
                unLockLoadDataByBlock();
                // Dynamic data goes first because it may disable ordering, and static data only
                // sets text and images that do not touch the buttons.
                showDynamicData();
                showStaticData();
            }

            @Override
            public void onFail(Exception e) {
                // On failure the flag is cleared so the next resume can retry, and the screen
                // keeps whatever it showed before.
                getCommodityInfoRunning = false;
                showToast(e, R.string.store_mall_get_commodity_info_fail);
                LogHandler.d("TAG_MALL_DETAIL", "获取商品信息失败");
                unLockLoadDataByBlock();
            }
        });
    }

    /**
     * 商品状态发生变化，更新界面
     */
    private void updateStatusLayout() {
        // Status 0 means the product is off the shelf: ordering is disabled and the quantity row
        // is hidden. Any other status applies the sale limits.
        if (mProductInfo != null) {
            mTvGoodsStatus.setVisibility(View.GONE);
            if (mProductInfo.getStatus() == 0) {
                // 下架商品
                mTvGoodsStatus.setVisibility(View.VISIBLE);
                enableOrder(false);
                findViewById(R.id.buy_num_layout).setVisibility(View.GONE);
            } else {
                updateSaleStrategy();
                findViewById(R.id.buy_num_layout).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 更新购买限制
     */
    private void updateSaleStrategy() {
        // The default branch below can dereference mSaleStrategy without a check, because a null
        // strategy always maps to pattern 0.
        mLimitType = mSaleStrategy == null ? 0 : mSaleStrategy.getPattern();
        switch (mLimitType) {
            case 0:
                mTvTimeLeft.setVisibility(View.GONE);
                mTvUserCanBuyFlower.setVisibility(View.GONE);
                break;
            // Pattern 1 applies only the time window. Every pattern other than 0 and 1 also shows
            // the buyer's remaining allowance.
            case 1:
                mTvTimeLeft.setVisibility(View.VISIBLE);
                mTvUserCanBuyFlower.setVisibility(View.GONE);
                showShowLimit();
                break;
            default:
                mTvTimeLeft.setVisibility(View.VISIBLE);
                mTvUserCanBuyFlower.setVisibility(View.GONE);
                showShowLimit();

                if (!TextUtils.isEmpty(mSaleStrategy.getAvailableValue())) {
                    mTvUserCanBuyFlower.setVisibility(View.VISIBLE);
                    mTvUserCanBuyFlower.setText(getString(R.string.store_current_limit, mSaleStrategy.getAvailableValue()));
                }

                // Before the sale starts, the allowance is hidden even when the server sent one.
                if (mSaleStrategy.getTimeStartGap() > 0) {
                    mTvUserCanBuyFlower.setVisibility(View.GONE);
                }

                // An allowance of "0", ignoring spaces, disables ordering even inside an open time
                // window.
                if (!TextUtils.isEmpty(mSaleStrategy.getAvailableValue()) && mSaleStrategy.getAvailableValue().trim().equals("0")) {
                    enableOrder(false);
                }
                break;
        }
    }

    /**
     * 显示静态数据
     */
    private void showStaticData() {
        if (mProductInfo != null) {

            mTvCommoditySummary.setText(makeSummary(getString(R.string.store_mall_commodity_summary, mProductInfo.getDescription())));
            mTvName.setText(mProductInfo.getName());

            // Currencies other than RMB and GOLD still get the formatted price but keep the
            // layout's default icons and colour.
            ServiceFactory.CURRENCY_TYPE type = ServiceFactory.INSTANCE.getCurrencyType(mProductInfo.getCurrency());
            mTvPrice.setText(StarAppUtils.getPrice(this, type, mProductInfo.getPrice()));

            switch (type) {
                case RMB:
                    mIvPriceImg.setBackgroundResource(R.drawable.store_mall_price_rmb);
                    mTvPrice.setTextColor(getResources().getColor(R.color.store_common_color_text_red));
                    mIvPriceEnd.setBackgroundResource(R.drawable.store_mall_commdity_price);
                    break;
                case GOLD:
                    mIvPriceImg.setBackgroundResource(R.drawable.store_mall_price_gold);
                    mTvPrice.setTextColor(getResources().getColor(R.color.store_gold_yellow));
                    mIvPriceEnd.setBackgroundResource(R.drawable.store_mall_commdity_gold);
                    break;
                default:
                    break;
            }

            showImage();
        }
    }

    /**
     * 显示购买限制
     */
    private void showShowLimit() {
        // The gaps are signed distances to the window's start and end. A start gap of exactly
        // zero, or an end gap of zero or less, falls to the last branch and is shown as ended.
        if (mSaleStrategy.getTimeStartGap() > 0) {
            // 还未开始
            timeCountDown(mSaleStrategy.getTimeStartGap(), true);
            enableOrder(false);
        } else if (mSaleStrategy.getTimeStartGap() < 0 && mSaleStrategy.getTimeEndGap() > 0) {
            // 已经开始，还没有结束
            timeCountDown(mSaleStrategy.getTimeEndGap(), false);
            // Enabling only turns the buy and cart buttons back on. Quantity buttons stay as
            // updateAddReduceLayout left them.
            enableOrder(true);
        } else {
            // 结束
            mTvTimeLeft.setText(getString(R.string.store_limit_no_time));
            enableOrder(false);
        }
    }

    /**
     * 倒计时
     */
    private void timeCountDown(long time, final boolean isBegin) {
        String preLeftTag;

        if (isBegin) {
            preLeftTag = getString(R.string.store_left_time_begin);
        } else {
            preLeftTag = getString(R.string.store_left_time_end);
        }

        // Cancelling first stops two timers from writing to mTvTimeLeft when a refetch reapplies
        // the limits.
        if (mTimer != null) {
            mTimer.cancel();
        }

        final String s = preLeftTag;
        // Ticks once per second, and each tick rewrites the label with the prefix plus the
        // remaining milliseconds formatted by TimeUtils.
        mTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long l) {
                mTvTimeLeft.setText(s + TimeUtils.formatTime(l, GoodsDetailActivity.this));
            }

            @Override
            public void onFinish() {
                // Refetch so the status and limits reflect the new phase of the sale.
                getCommodityInfo();

                if(isBegin){
                    mTimer.cancel();
                    // After the start countdown ends, a new countdown to the sale end starts 200
                    // ms later. Its length is computed from the absolute end time and the current
                    // clock, not from the stale end gap.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            timeCountDown(mSaleStrategy.getTimeEnd() - System.currentTimeMillis(), false);
                        }
                    }, 200);
                } else {
                    // The end countdown finished, so ordering is closed here without waiting for
                    // the refetch.
                    mTvTimeLeft.setText(getString(R.string.store_limit_no_time));
                    mBtnShoppingCart.setEnabled(false);
                    mBtnBuyAtOnce.setEnabled(false);
                }

                // This runs after postDelayed only schedules the runnable, so the end countdown it
                // starts later is stored in mTimer afterwards.
                mTimer = null;
            }
        };
        mTimer.start();
    }

    /**
     * 显示图片
     */
    private void showImage() {
        if (mProductInfo != null) {
            // A new adapter is built on every successful fetch, so the carousel is rebuilt on each
            // resume and each countdown refetch.
            mImageAdapter = new MallImageAdapter(this, mProductInfo.getImageList(),
                    false, mProductInfo.getShowVolume());
            int count = mImageAdapter.getCount();

            mIvImagePagerIndicator.setLength(count);
            // One image or none needs no dot indicator.
            if (count <= 1) {
                mIvImagePagerIndicator.setVisibility(View.GONE);
            } else {
                mIvImagePagerIndicator.setVisibility(View.VISIBLE);
            }

            mVpImagePager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int i) {
                    mIvImagePagerIndicator.select(i);
                }
            });
            mVpImagePager.setAdapter(mImageAdapter);
            // The indicator keeps the last selected index, and the rebuilt pager is positioned on
            // it.
            mVpImagePager.setCurrentItem(mIvImagePagerIndicator.getSelect());

            // The carousel advances every 5000 ms.
            mVpImagePager.setInterval(5000L);

            // Full-screen viewer URLs are built separately at the 960 size. The click index maps
            // to the same position in this list, which is in image-list order.
            final ArrayList<String> urls = new ArrayList<>();

            if (mProductInfo.getImageList() != null && mProductInfo.getImageList().size() > 0) {
                for (int i = 0; i < mProductInfo.getImageList().size(); i++) {
                    String url = CsManager.getDownCsUrlByRangeDen(mProductInfo.getImageList().get(i),
                            CsManager.CS_FILE_SIZE.SIZE_960);
                    urls.add(url);
                }
            }

            mImageAdapter.setPageListener(new MallImageAdapter.PageListener() {
                @Override
                public void onClick(View v, int item) {
                    PhotoViewPagerActivity.startPhotoViewer(GoodsDetailActivity.this, urls, item);
                }
            });
        }
    }

    /**
     * 生成概述，全角冒号前的标题部分着色
     */
    private CharSequence makeSummary(String strSummary) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSummary);
        // Looks for the full-width colon '：', not the ASCII ':'.
        int length = strSummary.indexOf('：');

        // Example: for "简介：abc" the colon is at index 2, so the span covers indices 0 to 3 and
        // colours "简介：". A colon at index 0, or no colon, leaves the text uncoloured.
        if (length > 0) {
            ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.store_goods_detail_summary));
            ssb.setSpan(fcs, 0, length + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return ssb;
    }

    /**
     * 显示动态数据
     */
    private void showDynamicData() {
        if (mProductInfo != null) {
            // Shows the volume the server reports for display, which the image adapter also
            // receives.
            mTvSaleAlready.setText(getString(R.string.store_mall_sail_count, mProductInfo.getShowVolume()));

            max_count = getRealStoreNumber();

            // With stock, the quantity resets to 1 on every refresh. Without stock, the old text
            // stays until enableOrder(false) sets it to "0" below.
            if (mProductInfo.getInventory() > 0) {
                mTvBuyAmount.setText("1");
            }

            // Add and reduce are enabled from the current quantity against getEnableBuyCount
            // before the status and limit logic may disable everything.
            updateAddReduceLayout();
            udpateShoppingCartButton();
            updateStatusLayout();

            // The sold-out check runs last, so it overrides any enableOrder(true) from the sale
            // window.
            if (mProductInfo.getInventory() <= 0) {
                mIvSellOut.setImageResource(R.drawable.store_sell_out);
                mIvSellOut.setVisibility(View.VISIBLE);
                enableOrder(false);
            } else {
                mIvSellOut.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Disabling also locks both quantity buttons and zeroes the amount. Enabling touches only the
     * two order buttons.
     */
    private void enableOrder(boolean bEnable) {
        if (bEnable) {
            mBtnBuyAtOnce.setEnabled(true);
            mBtnShoppingCart.setEnabled(true);
        } else {
            mBtnAddAmount.setEnabled(false);
            mBtnReduceAmount.setEnabled(false);
            mTvBuyAmount.setText("0");
            mBtnBuyAtOnce.setEnabled(false);
            mBtnShoppingCart.setEnabled(false);
        }
    }

    /**
     * 获取库存量
     */
    private long getRealStoreNumber() {
        return mProductInfo == null ? 0 : mProductInfo.getInventory();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        mIvJayMallNumDesc.setOnClickListener(this);
        mBtnReduceAmount.setOnClickListener(this);
        mBtnAddAmount.setOnClickListener(this);
        mBtnBuyAtOnce.setOnClickListener(this);
        mBtnShoppingCart.setOnClickListener(this);
    }

    /**
     * OnClickListener
     *
     * @param view 事件触发控件
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The quantity buttons change the displayed amount only. Nothing is sent until buy or
        // add-to-cart.
        if (id == R.id.btn_reduce_amount) {//减少购买数量
            adjustAmount(-1);
        } else if (id == R.id.btn_add_amount) {//增加购买数量
            adjustAmount(1);
        } else if (id == R.id.btn_buy_at_once) {//立刻购买
            doConfirm();
        } else if (id == R.id.btn_shop_cart) {
            // Without loaded detail there is no product id to add, so a toast is shown instead.
            if (mProductInfo == null) {
                ToastUtil.show(R.string.store_mall_get_commodity_info_fail);
                return;
            }

            lockLoadDataByBlock();
            postCommand(new CmdRequest<CartInfo>(this) {
                @Override
                public CartInfo executeRequest() throws Exception {
                    // Sends the quantity currently displayed. Success only shows a toast and does
                    // not refetch the detail.
                    return ServiceFactory.INSTANCE.getShoppingCartService()
                            .addCartGoods(mProductInfo.getId(), getCurBuyAmount());
                }

            }, new CmdCallback<CartInfo>() {
                @Override
                public void onSuccess(CartInfo result) {
                    unLockLoadDataByBlock();
                    ToastUtil.show(R.string.store_add_shopping_cart_success);
                }

                @Override
                public void onFail(Exception e) {
                    showToast(e);
                    unLockLoadDataByBlock();
                }
            });
        }
    }

    private void toDetailPictureActivity() {
    }

    /**
     * 获得当前选择购买数量
     *
     * @return 获得当前选择购买数量
     */
    private int getCurBuyAmount() {
        int nCount = 0;
        try {
            // Text that does not parse yields 0, through the default here or through the catch.
            nCount = StringUtils.string2Int(mTvBuyAmount.getText().toString(), 0);
        } catch (NumberFormatException e) {
            nCount = 0;
        }
        return nCount;
    }

    /**
     * 调整数量
     *
     * @param bAdd 数量变化值
     */
    private void adjustAmount(int bAdd) {
        // Works in long and clamps at 0 from below. There is no clamp from above, because
        // updateAddReduceLayout disables add once the limit is reached.
        long iCurValue = getCurBuyAmount() + bAdd;

        if (iCurValue < 0) {
            iCurValue = 0;
        }

        // Example: limit 3, amount 2, add pressed: the new value is 3, which equals the limit, so
        // the toast warns that the maximum is reached and add is then disabled.
        if (iCurValue == getEnableBuyCount() && bAdd > 0) {
            ToastUtil.show(getString(R.string.store_out_of_limit));
        }

        mBtnReduceAmount.setEnabled(iCurValue > 0);
        mTvBuyAmount.setText(String.valueOf(iCurValue));
        mBtnBuyAtOnce.setEnabled(iCurValue >= 1);
        mBtnShoppingCart.setEnabled(iCurValue >= 1);
        updateAddReduceLayout();
    }

    private void updateAddReduceLayout() {
        long amount = getCurBuyAmount();
        // Add stays enabled only while the amount is below the purchasable maximum.
        mBtnAddAmount.setEnabled(amount < getEnableBuyCount());
        mBtnReduceAmount.setEnabled(amount > 0);
        mTvBuyAmount.setText(String.valueOf(amount));
    }

    /**
     * With no product loaded the maximum is 999. Otherwise it is the stock, and for patterns other
     * than 0 and 1 it is the smaller of the stock and the allowance.
     */
    private int getEnableBuyCount() {
        int nDefaultMaxCount = 999;
        if (mProductInfo != null) {
            int limitCount = mProductInfo.getInventory();
            if (mProductInfo.getSaleStrategy() != null) {
                int patten = mProductInfo.getSaleStrategy().getPattern();
                if (patten != 0 && patten != 1) {
                    // An allowance that is empty or does not parse becomes 999. Example: stock 5
                    // with allowance "3" gives 3, and stock 5 with an empty allowance gives 5.
                    int availableValue = StringUtils.string2Int(mProductInfo.getSaleStrategy().getAvailableValue(),
                            nDefaultMaxCount);
                    if (mProductInfo.getInventory() < availableValue) {
                        limitCount = mProductInfo.getInventory();
                    } else {
                        limitCount = availableValue;
                    }
                }
            }
            nDefaultMaxCount = limitCount;
        }

        return nDefaultMaxCount;
    }

    /**
     * 确认按钮点击
     */
    private void doConfirm() {
        // Guests are sent to the login page instead of ordering, and nothing else is checked for
        // them.
        if (UCManager.getInstance().isGuest()) {
            AppFactory.instance().goPage(GoodsDetailActivity.this, "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
        } else {
            int iCurValue = getCurBuyAmount();
            if (mProductInfo == null) {
                ToastUtil.show(R.string.store_mall_get_commodity_info_fail);
            } else if (iCurValue < 1) {
                ToastUtil.show(R.string.store_mall_buy_count_too_few);
            } else {
                toConfirmEntityOrderActivity();
            }
        }
    }

    /**
     * 调转实体订单确认界面
     */
    private void toConfirmEntityOrderActivity() {
        Intent intent = new Intent();
        intent.setClass(this, EntityConfirmOrderActivity.class);
        // The loaded detail object and the displayed quantity are the only inputs passed to the
        // confirmation screen.
        intent.putExtra("KEY_COMMODITY_INFO", mProductInfo);
        intent.putExtra("KEY_COMMODITY_BUY_AMOUNT", getCurBuyAmount());
        startActivity(intent);
    }

    /**
     * 更新购物车按钮
     */
    private void udpateShoppingCartButton() {
        if (mProductInfo == null) {
            mBtnShoppingCart.setVisibility(View.GONE);
        } else {
            // Visibility follows the type in the fetched detail, replacing the intent-based choice
            // made in updateFuncLayout.
            ServiceFactory.GOODS_TYPE type = ServiceFactory.INSTANCE.getGoodsType(mProductInfo.getType());
            if (type == ServiceFactory.GOODS_TYPE.REAL) {
                mBtnShoppingCart.setVisibility(View.VISIBLE);
            } else {
                mBtnShoppingCart.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Fields are cleared before the timer is cancelled. Cancelling the timer and removing
        // handler callbacks stops any tick or delayed restart from running after destruction.
        mProductInfo = null;
        mProductID = null;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mImageAdapter != null) {
            mImageAdapter.onDestroy();
            mImageAdapter = null;
        }
        super.onDestroy();
    }
}
