/*
 * Screen for entering a new delivery address or editing an existing one: a receiver name, a mobile
 * number, a province, city and county picked in SelectDistrictView, and a detail line.
 * onBasicCreate reads the edit mode, the address and the default flag from the launching Intent,
 * and afterCreate fills the fields in edit mode. SelectDistrictView asks for lists through
 * mSelectDistrictCallBack, which serves each list from mmapDistrictData or fetches it with
 * postCommand; the town answer sets mbHasOnlyTwoLevel, which decides whether checkAddress asks for
 * a county. The confirm button runs commitAddress, which validates the fields, posts an add or
 * modify request, and on success returns the saved address through setResult and finishes.
 */
package com.nd.android.store.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.android.store.NDConstants;
import com.nd.android.store.R;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.command.IMallDistrictSelectCallBack;
import com.nd.android.store.util.StarAppUtils;
import com.nd.android.store.view.base.StoreBaseActivity;
import com.nd.android.store.view.dialog.JayCommonSureDlg;
import com.nd.android.store.view.itemview.SelectDistrictView;
import com.nd.android.store.view.itemview.TitleView;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.address.DistrictInfo;
import com.nd.android.storesdk.bean.address.DistrictList;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：地址编辑界面
 */
public class EditAddressActivity extends StoreBaseActivity {
    /**
     * checkAddress rejects a trimmed mobile whose length differs from this, even when
     * StarAppUtils.isValidMainLandMobile accepts it.
     */
    private static final int MOBILE_LENGTH = 11;

    /** Widgets */
    // 标题
    private TitleView mTitleView;
    // 收货人
    private EditText metReceiver;
    // 手机
    private EditText metMobile;
    // 省市区
    private SelectDistrictView mSelectDistrictView;
    // 详细地址
    private EditText metDetailAddress;
    // 提交按钮
    private Button mbtnConfirm;
    // 加载地址列表的进度条
    private ProgressDialog mPd;
    /** Data */
    Handler mHandler = new Handler();
    // 编辑模式：1 新增，2 修改
    private int miEditAddressMode = 1;
    // 是否默认地址
    private int mbDefaultAddress = 0;
    // 收货地址信息
    private ReceiptAddressInfo mAddressInfo;
    // map，用来缓存相关地址
    private HashMap<Integer, List<DistrictInfo>> mmapDistrictData = new HashMap<Integer, List<DistrictInfo>>();
    // 是否只有省市两级
    private boolean mbHasOnlyTwoLevel = false;

    /**
     * The district view and its callback are bound before the Intent is read, so list requests
     * from the view always find mSelectDistrictCallBack set. Without extras the screen stays in
     * mode 1 (add) with mbDefaultAddress 0 and no address.
     */
    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.store_mall_edit_address_activity);
        mSelectDistrictView = (SelectDistrictView) findView(R.id.view_select_district);
        mSelectDistrictView.setCallBack(mSelectDistrictCallBack);
        mbtnConfirm = (Button) findView(R.id.btn_confirm);

        // mbtnConfirm has to be found first, because initEvent attaches the click listener to it.
        initEvent();
        LogHandler.d("TAG_ADDRESS_LIST", "get data passed from address list");
        // 获取传过来的数据
        Intent intent = getIntent();
        // getExtras is checked because the containsKey calls below are made on the extras bundle.
        if ((intent != null) && (intent.getExtras() != null)) {
            miEditAddressMode = intent.getIntExtra("KEY_EDIT_ADDRESS_MODE", 1);
            if (intent.getExtras().containsKey("KEY_ADDRESS_INFO")) {
                mAddressInfo = (ReceiptAddressInfo) intent.getSerializableExtra("KEY_ADDRESS_INFO");
                // In edit mode the default flag is taken from the passed address, so saving keeps
                // its current default state.
                mbDefaultAddress = mAddressInfo.getIsDefault();
            }
            // This is read after KEY_ADDRESS_INFO, so it wins when both are present: an address
            // with isDefault 0 plus KEY_ADD_FIRST_ADDRESS true is saved with 1.
            if (intent.getExtras().containsKey("KEY_ADD_FIRST_ADDRESS")) {
                mbDefaultAddress = intent.getBooleanExtra("KEY_ADD_FIRST_ADDRESS", false) ? 1 : 0;
            }
        }
    }

    private void initEvent() {
        mbtnConfirm.setOnClickListener(monClickListener);
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // Fields are filled only in mode 2 with an address passed. The stored mobile has its
        // dashes removed, so "138-0000-0000" becomes "13800000000" and passes the 11-digit check.
        // The district is first shown from the codes stored in the address, and getAddressDetail
        // then replaces it with the server's copy and fills the detail line.
        if ((2 == miEditAddressMode) && (mAddressInfo != null)) {
            // 设置数据
            // 收货人
            getReceiverEditText().setText(mAddressInfo.getConsignee());
            // 手机
            getMobileEditText().setText(mAddressInfo.getMobile().replace("-", ""));
            // 省市区
            mSelectDistrictView.setDistrict(convertDistrictInfoList(mAddressInfo));
            // 详细地址
            getAddressDetail(mAddressInfo.getId());
        }
    }

    /**
     * Builds the list in province, city, county order, copying each code and name from the address
     * into a new DistrictInfo. No level is skipped, so a two-level address still yields three
     * entries, the last holding whatever county code and name the address carries.
     */
    private List<DistrictInfo> convertDistrictInfoList(ReceiptAddressInfo addressInfo) {
        List<DistrictInfo> list = new ArrayList<>();
        DistrictInfo info = new DistrictInfo();
        info.setId(addressInfo.getProvinceCode());
        info.setName(addressInfo.getProvinceName());
        list.add(info);

        info = new DistrictInfo();
        info.setId(addressInfo.getCityCode());
        info.setName(addressInfo.getCityName());
        list.add(info);

        info = new DistrictInfo();
        info.setId(addressInfo.getCountyCode());
        info.setName(addressInfo.getCountyName());
        list.add(info);

        return list;
    }

    /**
     * 获取地址详情
     *
     * @param lDeliveryId 收货地址ID
     */
    private void getAddressDetail(String lDeliveryId) {
        LogHandler.d("TAG_ADDRESS_LIST", "begin to get address list");
        // The request runs as a CmdRequest posted through postCommand, and the answer is delivered
        // to the CmdCallback below.
        postCommand(new CmdRequest<ReceiptAddressInfo>(this) {
            @Override
            public ReceiptAddressInfo executeRequest() throws Exception {
                // The id is read from mAddressInfo when the request runs. The answer replaces
                // mAddressInfo, so commitAddress later edits and submits the fetched object with
                // its server id.
                mAddressInfo = ServiceFactory.INSTANCE.getAddressService().getAddressDetail(mAddressInfo.getId());
                return mAddressInfo;
            }
        }, new CmdCallback<ReceiptAddressInfo>() {
            @Override
            public void onSuccess(ReceiptAddressInfo address) {
                // A null answer leaves the fields as afterCreate set them and the detail line
                // empty.
                if (address != null) {
                    mSelectDistrictView.setDistrict(convertDistrictInfoList(address));
                    getDetailAddressEditText().setText(address.getAddress());
                }
            }

            @Override
            public void onFail(Exception e) {
                showErrMessage(e, R.string.store_mall_get_address_detail_fail);
            }
        });
    }

    /**
     * The back key calls doGoBack and then still passes the event on to the base handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                doGoBack();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 实现IMallDistrictSelectCallBack接口
     */
    private IMallDistrictSelectCallBack mSelectDistrictCallBack = new IMallDistrictSelectCallBack() {
        // The district view calls these methods. The *FromMap methods answer from mmapDistrictData
        // and fall back to the matching *FromServer method when the key is missing.
        @Override
        public void getProvinceListFromServer() {
            // Every server request shows the progress dialog, and both the success path and the
            // failure path dismiss it.
            showProgressDlg();
            LogHandler.d("TAG_ADDRESS_LIST", "getProvinceList");
            postCommand(new CmdRequest<DistrictList>(EditAddressActivity.this) {
                @Override
                public DistrictList executeRequest() throws Exception {
                    // The province list is requested with AREAS_CHINA_CODE as parent code, the same
                    // value commitAddress stores as the country code.
                    return ServiceFactory.INSTANCE.getAddressService().getDistrictList(
                            String.valueOf(NDConstants.AREAS_CHINA_CODE));
                }
            }, new CmdCallback<DistrictList>() {
                @Override
                public void onSuccess(DistrictList listDistrict) {
                    if (listDistrict != null) {
                        // One map caches all three levels: the province list under
                        // AREAS_CHINA_CODE, each city list under its province code and each town
                        // list under its city code, so codes must not repeat across levels. Only
                        // non-empty lists are stored, so an empty answer is requested again next
                        // time.
                        List<DistrictInfo> arrayItem = listDistrict.getItems();
                        if ((arrayItem != null) && (arrayItem.size() > 0)) {
                            // The city picker is enabled only after a non-empty province list has
                            // arrived. A failure disables both the city and town pickers, so the
                            // user cannot choose below a level that failed to load.
                            mSelectDistrictView.setCityEnable(true);
                            // 缓存
                            mmapDistrictData.put(NDConstants.AREAS_CHINA_CODE, arrayItem);
                            // 显示
                            mSelectDistrictView.showData(NDConstants.MALL_ADDRESS_CONSTANTS.DISTRICT_TYPE_PROVINCE, arrayItem);
                        }
                    }
                    dismissProgressDlg();
                }

                @Override
                public void onFail(Exception e) {
                    dismissProgressDlg();
                    mSelectDistrictView.setCityEnable(false);
                    mSelectDistrictView.setTownEnable(false);
                    showErrMessage(e, R.string.store_mall_get_province_list_fail);
                }
            });
        }

        @Override
        public void getCityListFromServer(final int iProvinceCode) {
            LogHandler.d("TAG_ADDRESS_LIST", "getCityList");
            showProgressDlg();
            postCommand(new CmdRequest<DistrictList>(EditAddressActivity.this) {
                @Override
                public DistrictList executeRequest() throws Exception {
                    return ServiceFactory.INSTANCE.getAddressService().getDistrictList(
                            String.valueOf(iProvinceCode));
                }
            }, new CmdCallback<DistrictList>() {
                @Override
                public void onSuccess(DistrictList listDistrict) {
                    if (listDistrict != null) {
                        List<DistrictInfo> arrayItem = listDistrict.getItems();
                        if ((arrayItem != null) && (arrayItem.size() > 0)) {
                            // 缓存
                            mmapDistrictData.put(iProvinceCode, arrayItem);
                            // 显示
                            mSelectDistrictView.setTownEnable(true);
                            // Cached under the province code just above, so the next
                            // getCityListFromMap for this province shows it without a request.
                            mSelectDistrictView.showData(NDConstants.MALL_ADDRESS_CONSTANTS.DISTRICT_TYPE_CITY, arrayItem);
                        }
                    }
                    dismissProgressDlg();
                }

                @Override
                public void onFail(Exception e) {
                    dismissProgressDlg();
                    mSelectDistrictView.setTownEnable(false);
                    showErrMessage(e, R.string.store_mall_get_city_list_fail);
                }
            });
        }

        @Override
        public void getTownListFromServer(final int iProvinceCode, final int iCityCode) {
            LogHandler.d("TAG_ADDRESS_LIST", "getTownList");
            showProgressDlg();
            postCommand(new CmdRequest<DistrictList>(EditAddressActivity.this) {
                @Override
                public DistrictList executeRequest() throws Exception {
                    return ServiceFactory.INSTANCE.getAddressService().getDistrictList(
                            String.valueOf(iCityCode));
                }
            }, new CmdCallback<DistrictList>() {
                @Override
                public void onSuccess(DistrictList listDistrict) {
                    if (listDistrict != null) {
                        List<DistrictInfo> arrayItem = listDistrict.getItems();
                        if ((arrayItem != null) && (arrayItem.size() > 0)) {
                            // 缓存
                            mbHasOnlyTwoLevel = false;
                            mmapDistrictData.put(iCityCode, arrayItem);
                            // 显示
                            mSelectDistrictView.setTownEnable(true);
                            mSelectDistrictView.showData(NDConstants.MALL_ADDRESS_CONSTANTS.DISTRICT_TYPE_TOWN, arrayItem);
                        } else {
                            // An empty answer, such as a city with no counties below it, lets
                            // checkAddress skip the county step. It is not cached, so a later
                            // getTownListFromMap for this city asks the server again. A null
                            // DistrictList or a failure leaves the flag as it was.
                            mbHasOnlyTwoLevel = true;
                        }
                    }
                    dismissProgressDlg();
                }

                @Override
                public void onFail(Exception e) {
                    dismissProgressDlg();
                    showErrMessage(e, R.string.store_mall_get_town_list_fail);
                }
            });
        }

        // A cache hit shows the list right away, with no progress dialog and no request.
        @Override
        public void getProvinceListFromMap() {
            // 判断map是否有数据
            if (mmapDistrictData.containsKey(NDConstants.AREAS_CHINA_CODE)) {
                // 显示
                mSelectDistrictView.setCityEnable(true);
                // The city picker is enabled here too, just as after a server answer, so cached
                // and fresh lists leave the view in the same state.
                mSelectDistrictView.showData(NDConstants.MALL_ADDRESS_CONSTANTS.DISTRICT_TYPE_PROVINCE, mmapDistrictData.get(NDConstants.AREAS_CHINA_CODE));
            } else { // 从服务器获取
                getProvinceListFromServer();
            }
        }

        @Override
        public void getCityListFromMap(final int iProvinceCode) {
            // 判断map是否有数据
            if (mmapDistrictData.containsKey(iProvinceCode)) {
                // 显示
                mSelectDistrictView.setTownEnable(true);
                // Cached city lists are never empty, so a hit always enables the town picker.
                mSelectDistrictView.showData(NDConstants.MALL_ADDRESS_CONSTANTS.DISTRICT_TYPE_CITY, mmapDistrictData.get(iProvinceCode));
            } else { // 从服务器获取
                getCityListFromServer(iProvinceCode);
            }
        }

        @Override
        public void getTownListFromMap(final int iProvinceCode, final int iCityCode) {
            // 判断map是否有数据
            if (mmapDistrictData.containsKey(iCityCode)) {
                mbHasOnlyTwoLevel = false;
                // 显示
                mSelectDistrictView.setTownEnable(true);
                mSelectDistrictView.showData(NDConstants.MALL_ADDRESS_CONSTANTS.DISTRICT_TYPE_TOWN, mmapDistrictData.get(iCityCode));
            } else { // 从服务器获取
                getTownListFromServer(iProvinceCode, iCityCode);
            }
        }
    };

    /**
     * 根据地址信息获取市级地址
     *
     * @param iProvinceCode
     */
    private void getCityListFromServerAndSet(final int iProvinceCode) {
        showProgressDlg();
        LogHandler.d("TAG_ADDRESS_LIST", "getCityList");
        postCommand(new CmdRequest<DistrictList>(EditAddressActivity.this) {
            @Override
            public DistrictList executeRequest() throws Exception {
                return ServiceFactory.INSTANCE.getAddressService().getDistrictList(
                        String.valueOf(NDConstants.AREAS_CHINA_CODE));
            }
        }, new CmdCallback<DistrictList>() {
            @Override
            public void onSuccess(DistrictList listDistrict) {
                if (listDistrict != null) {
                    List<DistrictInfo> arrayItem = listDistrict.getItems();
                    if ((arrayItem != null) && (arrayItem.size() > 0)) {
                    }
                }
                dismissProgressDlg();
            }

            @Override
            public void onFail(Exception e) {
                dismissProgressDlg();
                showErrMessage(e, R.string.store_mall_get_city_list_fail);
            }
        });
    }

    /**
     * 根据地址信息获取县级地址
     *
     * @param iProvinceCode
     * @param iCityCode
     */
    private void getTownListFromServerAndSet(final int iProvinceCode, final int iCityCode) {
        showProgressDlg();
        LogHandler.d("TAG_ADDRESS_LIST", "getTownList");
        postCommand(new CmdRequest<DistrictList>(EditAddressActivity.this) {
            @Override
            public DistrictList executeRequest() throws Exception {
                return ServiceFactory.INSTANCE.getAddressService().getDistrictList(
                        String.valueOf(NDConstants.AREAS_CHINA_CODE));
            }
        }, new CmdCallback<DistrictList>() {
            @Override
            public void onSuccess(DistrictList listDistrict) {
                if (listDistrict != null) {
                    List<DistrictInfo> arrayItem = listDistrict.getItems();
                    if ((arrayItem != null) && (arrayItem.size() > 0)) {
                    }
                }
                dismissProgressDlg();
            }

            @Override
            public void onFail(Exception e) {
                dismissProgressDlg();
                showErrMessage(e, R.string.store_mall_get_town_list_fail);

            }
        });
    }

    /**
     * Runs only when checkAddress passes. It reuses mAddressInfo when present, so in mode 2 the
     * server id fetched by getAddressDetail travels with the update. In mode 1 with no address, a
     * new object is filled. The confirm button is disabled while a request is pending and is
     * enabled again on failure, so repeated taps do not send duplicate requests.
     */
    private void commitAddress() {
        // 检查地址是否合法
        if (checkAddress()) {
            ReceiptAddressInfo addrInfo = mAddressInfo;
            if (addrInfo == null) {
                addrInfo = new ReceiptAddressInfo();
            }

            // The fields are read directly here, not through their getters. This works because a
            // passing checkAddress has already called the getters for the receiver, mobile and
            // detail fields, which fills them.
            addrInfo.setConsignee(metReceiver.getText().toString());
            addrInfo.setMobile(metMobile.getText().toString());
            // The country is always AREAS_CHINA_CODE, the same code used as the parent code when
            // the province list is requested.
            addrInfo.setCountryCode(NDConstants.AREAS_CHINA_CODE);
            addrInfo.setCountryName(getString(R.string.store_china));
            addrInfo.setProvinceCode(mSelectDistrictView.getDistrictProvince().getId());
            addrInfo.setProvinceName(mSelectDistrictView.getDistrictProvince().getName());
            addrInfo.setCityCode(mSelectDistrictView.getDistrictCity().getId());
            addrInfo.setCityName(mSelectDistrictView.getDistrictCity().getName());
            DistrictInfo town = mSelectDistrictView.getDistrictTown();
            // With no county selected (the two-level case), the county is stored as code 0 and an
            // empty name.
            addrInfo.setCountyCode(town == null ? 0 : town.getId());
            addrInfo.setCountyName(town == null ? "" : town.getName());
            addrInfo.setAddress(metDetailAddress.getText().toString());
            addrInfo.setIsDefault(mbDefaultAddress);

            // A final copy is needed so the anonymous CmdRequest below can capture it.
            final ReceiptAddressInfo info = addrInfo;

            // 判断是新增还是修改
            if (1 == miEditAddressMode) {
                mbtnConfirm.setEnabled(false);
                LogHandler.d("TAG_ADDRESS_LIST", "addOrderAddress");
                // 提交地址
                postCommand(new CmdRequest<ReceiptAddressInfo>(EditAddressActivity.this) {
                    @Override
                    public ReceiptAddressInfo executeRequest() throws Exception {
                        // In add mode this sends the filled object as a new address.
                        ReceiptAddressInfo result = ServiceFactory.INSTANCE.getAddressService().addAddress(info);

                        // mAddressInfo is set only when the screen started without an address, so
                        // a passed address is never replaced by the add result.
                        if (mAddressInfo == null) {
                            mAddressInfo = result;
                        }
                        return result;
                    }
                }, new CmdCallback<ReceiptAddressInfo>() {
                    @Override
                    public void onSuccess(ReceiptAddressInfo info) {
                        // An answer counts as saved only when it carries a non-empty id. A null
                        // answer or one without an id is reported with the default failure text,
                        // because the exception passed is null.
                        if (info != null
                                && !TextUtils.isEmpty(info.getId())) {
                            Toast.makeText(EditAddressActivity.this,
                                    getString(R.string.store_mall_add_address_success), Toast.LENGTH_SHORT).show();
                            successAndFinish(info);
                        } else {
                            showErrMessage(null, R.string.store_mall_add_address_fail);
                            // The button is enabled again so the user can retry after a failed
                            // add.
                            mbtnConfirm.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        showErrMessage(e, R.string.store_mall_add_address_fail);
                        mbtnConfirm.setEnabled(true);
                    }
                });
            } else if (2 == miEditAddressMode) {
                // 提交修改后信息
                mbtnConfirm.setEnabled(false);
                LogHandler.d("TAG_ADDRESS_LIST", "modifyAddress");
                // 提交地址
                postCommand(new CmdRequest<ReceiptAddressInfo>(EditAddressActivity.this) {
                    @Override
                    public ReceiptAddressInfo executeRequest() throws Exception {
                        // In mode 2 the whole object, including its id, is sent as a PUT update.
                        return ServiceFactory.INSTANCE.getAddressService().modifyAddressByPut(info);
                    }
                }, new CmdCallback<ReceiptAddressInfo>() {
                    @Override
                    public void onSuccess(ReceiptAddressInfo info) {
                        // Same success rule as adding: the answer must be non-null and have a
                        // non-empty id.
                        if (info != null
                                && !TextUtils.isEmpty(info.getId())) {
                            Toast.makeText(EditAddressActivity.this,
                                    getString(R.string.store_mall_modify_address_success), Toast.LENGTH_SHORT)
                                    .show();
                            successAndFinish(info);
                        } else {
                            showErrMessage(null, R.string.store_mall_modify_address_fail);
                            mbtnConfirm.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        showErrMessage(e, R.string.store_mall_modify_address_fail);
                        mbtnConfirm.setEnabled(true);
                    }
                });
            }
        }
    }

    /**
     * 成功返回，Finish
     *
     * @param info
     */
    private void successAndFinish(final ReceiptAddressInfo info) {
        // The result Intent reuses the input keys KEY_EDIT_ADDRESS_MODE and KEY_ADDRESS_INFO, so
        // the caller can tell an add from a modify and read the saved address with its server id.
        mbtnConfirm.setEnabled(true);
        LogHandler.d("TAG_ADDRESS_LIST", "successAndFinish");
        Intent intent = new Intent();
        intent.putExtra("KEY_EDIT_ADDRESS_MODE", miEditAddressMode);
        intent.putExtra("KEY_ADDRESS_INFO", info);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 显示用户提示的对话框
     */
    private void showTipDlg() {
        // Shown instead of a toast when the receiver name contains one of the characters rejected
        // by checkAddress.
        JayCommonSureDlg dlg = new JayCommonSureDlg(this, getString(R.string.store_mall_tip),
                getString(R.string.store_mall_do_not_contain_slash), R.style.store_Style_Common_Tip_Dlg);
        dlg.show();
    }

    /**
     * 检查收货人、手机号、省市区和详细地址
     *
     * @return
     */
    private boolean checkAddress() {
        // The steps are nested, so only the first failing step shows its message, and the method
        // returns true only when every step passes. The order is: receiver, mobile, province,
        // city, county (unless two-level), then the detail line.
        boolean bResult = false;

        // 第一步收货人
        if (TextUtils.isEmpty(getReceiverEditText().getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.store_mall_hint_receiver), Toast.LENGTH_SHORT).show();
        } else {
            // 收货人不能包含特殊字符
            String str = getReceiverEditText().getText().toString().trim();
            // The receiver name is trimmed and rejected if it contains <, >, / or a backslash.
            if (str.contains("<") || str.contains(">") || str.contains("/") || str.contains("\\")) {
                showTipDlg();
            } else {
                // Names longer than six characters are rejected: a two-character name passes and a
                // seven-character name fails.
                if(str.length()>6)
                {
                    Toast.makeText(this, getString(R.string.store_receive_name_large_five_letter), Toast.LENGTH_SHORT).show();
                }else
                {
                    String strMobile = getMobileEditText().getText().toString().trim();
                    // 第二步手机
                    if (!(StarAppUtils.isValidMainLandMobile(strMobile)) || (strMobile.length() != MOBILE_LENGTH)) {
                        Toast.makeText(this, getString(R.string.store_mall_invalid_mobile), Toast.LENGTH_SHORT).show();
                    } else {
                        // 第三步省
                        DistrictInfo districtProvince = mSelectDistrictView.getDistrictProvince();
                        // A selection counts as set only when it exists and has a non-empty name.
                        // An id alone is not enough.
                        if ((districtProvince == null) || TextUtils.isEmpty(districtProvince.getName())) {
                            Toast.makeText(this, getString(R.string.store_mall_please_set_province), Toast.LENGTH_SHORT).show();
                        } else {
                            // 第四步市
                            DistrictInfo districtCity = mSelectDistrictView.getDistrictCity();
                            if ((districtCity == null) || TextUtils.isEmpty(districtCity.getName())) {
                                Toast.makeText(this, getString(R.string.store_mall_please_set_city), Toast.LENGTH_SHORT).show();
                            } else {
                                // 第五步判断是否有必要选择区域
                                boolean bCheckTemp = true;
                                // The county is required unless the last county request for the
                                // selected city came back empty.
                                if (!mbHasOnlyTwoLevel) {
                                    DistrictInfo district = mSelectDistrictView.getDistrictTown();
                                    if ((district == null) || TextUtils.isEmpty(district.getName())) {
                                        bCheckTemp = false;
                                        Toast.makeText(this, getString(R.string.store_mall_please_set_town), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                // Only reached when the county step passed or was skipped. The
                                // detail line must then be non-blank after trimming.
                                if (bCheckTemp) {
                                    // 最后步地址
                                    if (TextUtils.isEmpty(getDetailAddressEditText().getText().toString().trim())) {
                                        Toast.makeText(this, getString(R.string.store_mall_hint_address_detail), Toast.LENGTH_SHORT).show();
                                    } else {
                                        if(bCheckTemp){
                                            bResult = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

        return bResult;
    }

    /**
     * A non-empty exception message is shown as it is. A null exception or a blank message falls
     * back to the given string resource, which is how the add and modify callbacks report an
     * answer without an id.
     */
    private void showErrMessage(Exception e, int iDefaultResID) {
        if ((e != null) && !TextUtils.isEmpty(e.getMessage())) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            LogHandler.d("TAG_ADDRESS_LIST", "e.getMessage()");
        } else {
            Toast.makeText(this, getString(iDefaultResID), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 回退上一页
     */
    private void doGoBack() {
        finish();
    }

    /**
     * Only the confirm button is handled. Clicks from any other view are ignored.
     */
    private View.OnClickListener monClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.btn_confirm) {
                commitAddress();

            }
        }
    };

    /**
     * 获取标题对象
     *
     * @return
     */
    private TitleView getTitleView() {
        // The view is looked up once and then cached in mTitleView. The getters below follow the
        // same lazy pattern.
        if (mTitleView == null) {
            mTitleView = (TitleView) findView(R.id.auto_adjust_on_status_bar_translucent);
        }

        return mTitleView;
    }

    // 获得收货人名字
    private EditText getReceiverEditText() {
        // afterCreate and checkAddress go through this getter, so the field is filled before
        // commitAddress reads it directly.
        if (metReceiver == null) {
            metReceiver = (EditText) findView(R.id.et_receiver);
        }
        return metReceiver;
    }

    // 获得手机
    private EditText getMobileEditText() {
        if (metMobile == null) {
            metMobile = (EditText) findView(R.id.et_mobile);
        }
        return metMobile;
    }

    // 获得详细地址
    private EditText getDetailAddressEditText() {
        if (metDetailAddress == null) {
            metDetailAddress = (EditText) findView(R.id.et_detail_address);
        }
        return metDetailAddress;
    }

    private void showProgressDlg() {
        // Each call creates a new dialog and stores only the newest one in mPd.
        mPd = ProgressDialog.show(this, "", getString(R.string.store_mall_retrieving_district), true);
    }

    private void dismissProgressDlg() {
        // The null check covers a dismiss call made before any dialog has been shown.
        if (mPd != null) {
            mPd.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The fetched address is dropped and the district cache is cleared and released. The null
        // check keeps a second pass from throwing.
        mAddressInfo = null;
        if (mmapDistrictData != null) {
            mmapDistrictData.clear();
            mmapDistrictData = null;
        }
        super.onDestroy();
    }

}
