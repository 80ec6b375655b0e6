/*
 * Renders one receipt address as a list row and turns taps on it into calls on
 * IOperateMallAddressCallBack. The constructor inflates the row layout, caches its controls and
 * gives them one shared click listener. setData must then bind an address, which is kept in
 * mAddress so that later clicks act on it. Choosing, setting as default and editing call the
 * callback directly. Deleting first shows a confirmation dialog, which is built once and reused.
 * The phone number is shown in 3-4-rest groups when it passes StarAppUtils.isValidStarAppMobile.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nd.android.store.R;
import com.nd.android.store.util.StarAppUtils;
import com.nd.android.store.view.userInterface.IOperateMallAddressCallBack;
import com.nd.android.store.view.widget.CommonTipDlg;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;

/**
 * 地址ItemView
 */
public class JayMallAddressItemView extends LinearLayout {
    /**
     * Kept for building the delete dialog and for looking up its strings.
     */
    private Context mContext;

    // 确定删除地址对话框
    private CommonTipDlg mdlgDelAddress;

    private Button mbtnEdit;
    private Button mbtnDelete;
    private Button mbtnSetDefault;
    private LinearLayout mlayoutChooseDefault;

    private RelativeLayout mlayoutAddressOperate;
    private ToggleButton mtbAddressOperate;

    //地址
    private ReceiptAddressInfo mAddress;

    /**
     * May be null; every use below checks it first, so taps then do nothing.
     */
    private IOperateMallAddressCallBack mCallBack;

    public JayMallAddressItemView(final Context context, final IOperateMallAddressCallBack callBack) {
        super(context);
        mContext = context;
        mCallBack = callBack;
        // Inflated with attachToRoot true, so the layout's children belong to this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.store_mall_my_address_item, this, true);

        mbtnSetDefault = (Button) findViewById(R.id.btn_choose_default);
        mlayoutChooseDefault = (LinearLayout) findViewById(R.id.layout_choose_default);
        mbtnEdit = (Button) findViewById(R.id.btn_edit_address);
        mbtnDelete = (Button) findViewById( R.id.btn_del_address);
        mlayoutAddressOperate = (RelativeLayout) findViewById(R.id.layout_address_operate);
        mtbAddressOperate = (ToggleButton) findViewById(R.id.tb_select_address);

        initEvent();
    }

    public void setData(ReceiptAddressInfo address, boolean bChosen) {
        // A null address is replaced by an empty ReceiptAddressInfo, so the getters here and in
        // the click handlers always have an object to call.
        mAddress = address != null ? address : new ReceiptAddressInfo();
        ((TextView) findViewById(R.id.tv_name)).setText(mAddress.getConsignee());
        ((TextView) findViewById(R.id.tv_telephone)).setText(parseMobile(mAddress.getMobile()));

        //设置地址
        final TextView tvAddress = (TextView) findViewById(R.id.tv_address);
        // Province, city, county and street detail are joined with no separator between them.
        final String strAddressDetail = mAddress.getProvinceName() + mAddress.getCityName()
                + mAddress.getCountyName() + mAddress.getAddress();
        tvAddress.setText(strAddressDetail);

        // 设置状态
        if(bChosen) {
            // Both branches set the state explicitly, so a state left by an earlier setData call
            // never carries over.
            mtbAddressOperate.setChecked(true);
        } else {
            mtbAddressOperate.setChecked(false);
        }

        // 是否是默认地址
        if(mAddress.getIsDefault() == 1) {
            // Only an isDefault value of 1 counts as the default address. Disabling both the
            // button and its layout stops the user from setting the current default again; any
            // other value re-enables them.
            mbtnSetDefault.setBackgroundResource(R.drawable.store_mall_default_address_checked);
            mbtnSetDefault.setEnabled(false);
            mlayoutChooseDefault.setEnabled(false);
        } else {
            mbtnSetDefault.setBackgroundResource(R.drawable.store_mall_default_address);
            mbtnSetDefault.setEnabled(true);
            mlayoutChooseDefault.setEnabled(true);
        }

    }

    private void initEvent() {
        // The toggle and its surrounding layout both lead to the same choose action, as do the
        // default button and its layout, so either area of each pair responds.
        mtbAddressOperate.setOnClickListener(onClickListener);
        mlayoutChooseDefault.setOnClickListener(onClickListener);
        mbtnSetDefault.setOnClickListener(onClickListener);
        mbtnEdit.setOnClickListener(onClickListener);
        mbtnDelete.setOnClickListener(onClickListener);
        mlayoutAddressOperate.setOnClickListener(onClickListener);
    }

    // 点击事件回调
    private OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(final View v) {
            // Handlers are picked by view id; an id not listed here is ignored.
            if (v.getId() == R.id.tb_select_address
                    || v.getId() == R.id.layout_address_operate) {
                if (null != mCallBack) {
                    mCallBack.chooseAddress(mAddress);
                }
            } else if (v.getId() == R.id.btn_choose_default
                    || v.getId() == R.id.layout_choose_default) {
                setAsDefaultAddress();
            } else if (v.getId() == R.id.btn_edit_address) {
                gotoEditAddressActivity();
            } else if (v.getId() == R.id.btn_del_address){
                sureToDelete();
            }
        }
    };

    // 设置默认回调
    private void setAsDefaultAddress() {
        if (mCallBack != null) {
            // Passes only the id of the address bound at click time.
            mCallBack.setDefaultAddress(mAddress.getId());
        }
    }

    // 编辑回调
    private void gotoEditAddressActivity() {
        if (mCallBack != null) {
            mCallBack.editAddress(mAddress);
        }
    }

    // 删除确认框
    private void sureToDelete() {
        // The dialog is created on first use and kept; its listener is attached only at creation,
        // and later calls just show it again.
        if (mdlgDelAddress == null) {
            mdlgDelAddress = new CommonTipDlg(mContext, mContext.getString(R.string.store_mall_sure_to_del_address),
                    mContext.getString(R.string.store_mall_del_address_cancel),
                    mContext.getString(R.string.store_mall_del_address_ok),
                    R.style.store_common_dialog_style);
            mdlgDelAddress.setOnListener(commonDlgClickListener);
        }
        mdlgDelAddress.show();
    }

    private CommonTipDlg.OnCommonDlgClickListener commonDlgClickListener = new CommonTipDlg.OnCommonDlgClickListener() {
        @Override
        public void onRightBtnClicked() {
            // 删除处理
            if (mCallBack != null) {
                // The right button confirms, and the id is read from mAddress when the button is
                // pressed.
                mCallBack.deleteAddress(mAddress.getId());
            }
        }

        // The left button cancels, so nothing is done here.
        @Override
        public void onLeftBtnClicked() {
        }
    };

    /**
     * 星应用手机号码划分为 前3位-中间4位-其余 的形式
     *
     */
    private String parseMobile(String strMobile) {
        // Formatting happens only for non-empty numbers that pass the validity check; otherwise
        // the input is returned unchanged, including null or empty.
        if (!TextUtils.isEmpty(strMobile) && StarAppUtils.isValidStarAppMobile(strMobile)) {
            StringBuilder sbRet = new StringBuilder();
            // For example, "13812345678" becomes "138" + "-" + "1234" + "-" + "5678" =
            // "138-1234-5678".
            sbRet.append(strMobile.substring(0, 3)).append('-')
                    .append(strMobile.substring(3, 7)).append('-')
                    .append(strMobile.substring(7));
            strMobile = sbRet.toString();
        }
        return strMobile;
    }
}
