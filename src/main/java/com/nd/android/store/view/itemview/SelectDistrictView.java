/*
 * A three-level address picker: province, city and town fields that each open a dropdown, with
 * city and town disabled until the level above them is chosen. A click on a field asks the
 * IMallDistrictSelectCallBack for that level's list, passing the ids already chosen, and the user
 * is told by a toast when an upper level is still missing. showData takes a list for one level and
 * opens it under that level's field. Picking an entry goes through setCurrentDistrict, which
 * stores it, clears the levels below and requests the next list. setDistrict fills the levels at
 * once from saved data, and the getters expose the current choices, where null means not chosen.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.store.NDConstants;
import com.nd.android.store.R;
import com.nd.android.store.command.IMallDistrictSelectCallBack;
import com.nd.android.store.view.adapter.SelectAddressListAdapter;
import com.nd.android.storesdk.bean.address.DistrictInfo;

import java.util.List;

public class SelectDistrictView extends LinearLayout
{

    /**
     * Current choice at each level, null when none. When an upper level changes through
     * setCurrentDistrict, the levels below it are reset rather than left pointing at an old
     * parent.
     */
    private DistrictInfo mDistrictProvince;
    private DistrictInfo mDistrictCity;
    private DistrictInfo mDistrictTown;

    private Context mContext;
    /**
     * Holds only the most recent dropdown; each showData call replaces it, and the item listener
     * dismisses it.
     */
    private PopupWindow mAddressPopup;
    /**
     * May be null. Every request path checks it first and then does nothing, without any toast.
     */
    private IMallDistrictSelectCallBack mCallBack;

    private TextView mtvProvince;
    private TextView mtvCity;
    private View mViewDropCity;
    private TextView mtvTown;
    private View mViewDropTown;

    /**
     * 调整弹出窗口高度像素
     */
    private static final int ADJUST_PIXEL_HEIGHT = 10;
    /**
     * Cap on the rows the dropdown is sized for; a longer list scrolls inside the ListView.
     */
    private static final int LIMIT_ADDRESS_ITEM_COUNT = 7;
    //澳门
    private static final int AREA_CODE_MACAO = 8100010;
    //香港
    private static final int AREA_CODE_HONG_KONG = 8200000;
    //台湾
    private static final int AREA_CODE_TAI_WAN = 710000;


    /**
     * One listener is shared by all three fields. A province click goes straight to the callback,
     * while city and town clicks first check that the levels above are chosen.
     */
    private OnClickListener monClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            if (id == R.id.tv_province)
            {
                if (mCallBack != null)
                {
                    mCallBack.getProvinceListFromMap();
                }
            }
            else if (id == R.id.tv_city)
            {
                getCityList();
            }
            else if (id == R.id.tv_town)
            {
                getTownList();
            }
        }

    };

    /**
     * Every constructor ends in init, so the fields are looked up and city and town start disabled
     * whichever way the view is built.
     */
    public SelectDistrictView(Context context)
    {
        super(context);
        init(context);
    }

    public SelectDistrictView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public SelectDistrictView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Fills the levels from a saved list ordered province, city, town. A null list does nothing,
     * and an entry with id 0 counts as missing and leaves that level as it was. Unlike
     * setCurrentDistrict it requests no lists and clears nothing. Example: [province id 44, city
     * id 4403, town id 0] sets province and city, enables city, and leaves the town untouched.
     */
    public void setDistrict(List<DistrictInfo> arraysDistrict)
    {
        if (arraysDistrict != null)
        {

            if (arraysDistrict.size() > 0 && arraysDistrict.get(0).getId() != 0)
            {
                mDistrictProvince = arraysDistrict.get(0);
                mtvProvince.setText(mDistrictProvince.getName());
                //将地区文字颜色修改为选中颜色
                mtvProvince.setTextColor(getResources().getColor(R.color.store_select_checked));
            }

            if (arraysDistrict.size() > 1 && arraysDistrict.get(1).getId() != 0)
            {
                // Must run before the colour line below, because enabling sets its own colour,
                // which would otherwise replace the chosen colour.
                setCityEnable(true);
                mDistrictCity = arraysDistrict.get(1);
                mtvCity.setText(mDistrictCity.getName());
                mtvCity.setTextColor(getResources().getColor(R.color.store_select_checked));

            }

            if (arraysDistrict.size() > 2 && arraysDistrict.get(2).getId() != 0)
            {
                setTownEnable(true);
                mDistrictTown = arraysDistrict.get(2);
                mtvTown.setText(mDistrictTown.getName());
                mtvTown.setTextColor(getResources().getColor(R.color.store_select_checked));
            }

        }

    }

    public DistrictInfo getDistrictProvince()
    {
        return mDistrictProvince;
    }

    public DistrictInfo getDistrictCity()
    {
        return mDistrictCity;
    }

    public DistrictInfo getDistrictTown()
    {
        return mDistrictTown;
    }

    /**
     * Inflates the layout into this view and caches the fields. It then disables city and town,
     * which also clears their choices and restores their placeholder text.
     */
    private void init(Context context)
    {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.store_mall_select_address_view, this, true);

        mtvProvince = (TextView) findViewById(R.id.tv_province);
        mtvCity = (TextView) findViewById(R.id.tv_city);
        mViewDropCity = findViewById(R.id.view_drop_city);
        mtvTown = (TextView) findViewById(R.id.tv_town);
        mViewDropTown = findViewById(R.id.view_drop_town);
        setCityEnable(false);
        setTownEnable(false);
        intiEvent();
    }

    public void setCallBack(IMallDistrictSelectCallBack callBack)
    {
        mCallBack = callBack;
    }

    private void intiEvent()
    {
        mtvProvince.setOnClickListener(monClickListener);
        mtvCity.setOnClickListener(monClickListener);
        mtvTown.setOnClickListener(monClickListener);
    }

    /**
     * Asks for the chosen province's cities. With no province a toast asks the user to pick one
     * first.
     */
    private void getCityList()
    {
        if (mCallBack != null)
        {
            if (mDistrictProvince == null)
            {
                Toast.makeText(mContext, mContext.getString(R.string.store_mall_please_set_province), Toast.LENGTH_SHORT).show();
            }
            else
            {
                mCallBack.getCityListFromMap(mDistrictProvince.getId());
            }

        }
    }

    /**
     * Needs both a province and a city. They are checked in that order, so the toast names the
     * first missing level, and the request carries both ids.
     */
    private void getTownList()
    {
        if (mCallBack != null)
        {
            if (mDistrictProvince == null)
            {
                Toast.makeText(mContext, mContext.getString(R.string.store_mall_please_set_province), Toast.LENGTH_SHORT).show();
            }
            else if (mDistrictCity == null)
            {
                Toast.makeText(mContext, mContext.getString(R.string.store_mall_please_set_city), Toast.LENGTH_SHORT).show();
            }
            else
            {
                mCallBack.getTownListFromMap(mDistrictProvince.getId(), mDistrictCity.getId());
            }
        }
    }

    /**
     * 根据类型，获得弹出窗口的锚点参照物
     * 
     * @param iDistrictType
     * @return
     */
    private View getAnchorByDistrictType(int iDistrictType)
    {

        // Any type other than DISTRICT_TYPE_CITY or DISTRICT_TYPE_TOWN anchors the dropdown under
        // the province field.
        View view;
        switch (iDistrictType)
        {
        case NDConstants.MALL_ADDRESS_CONSTANTS.DISTRICT_TYPE_PROVINCE:
            view = findViewById(R.id.tv_province);
            break;

        case NDConstants.MALL_ADDRESS_CONSTANTS.DISTRICT_TYPE_CITY:
            view = findViewById(R.id.tv_city);
            break;
        case NDConstants.MALL_ADDRESS_CONSTANTS.DISTRICT_TYPE_TOWN:
            view = findViewById(R.id.tv_town);
            break;
        default:
            view = findViewById(R.id.tv_province);
        }

        return view;
    }

    /**
     * 根据地区类型获得列表标题
     * 
     * @param iDistrictType
     * @return
     */
    private String getTitleByDistrictType(int iDistrictType)
    {
        String title;
        // Unknown types fall back to the town title, whereas the anchor and field lookups fall
        // back to the province.
        switch (iDistrictType)
        {
        case NDConstants.MALL_ADDRESS_CONSTANTS.DISTRICT_TYPE_PROVINCE:
            title = getResources().getString(R.string.store_mall_province);
            break;

        case NDConstants.MALL_ADDRESS_CONSTANTS.DISTRICT_TYPE_CITY:
            title = getResources().getString(R.string.store_mall_city);
            break;
        case NDConstants.MALL_ADDRESS_CONSTANTS.DISTRICT_TYPE_TOWN:
            title = getResources().getString(R.string.store_mall_town);
            break;
        default:
            title = getResources().getString(R.string.store_mall_town);
        }

        return title;
    }

    /**
     * 获取弹出层高度
     * 
     * @param listDistrict
     * @return
     */
    private int getPopupWidowHeight(List<DistrictInfo> listDistrict)
    {
        // 根据数据源条目个数决定
        int iSingleHeight = (int) mContext.getResources().getDimension(R.dimen.store_dimen_select_address_height);
        // Example: 3 entries give min(7, 3 + 1) = 4 rows and 20 entries stop at 7 rows. A null
        // list gives one row.
        int height = iSingleHeight;
        if (listDistrict != null)
        {
            int iMaxItem = Math.min(LIMIT_ADDRESS_ITEM_COUNT, listDistrict.size() + 1);
            height = iSingleHeight * iMaxItem;
        }
        return height;

    }

    /**
     * Opens a dropdown of listDistrict under the field for iDistrictType; a null or empty list
     * shows nothing. The popup is as wide as the province field and as tall as getPopupWidowHeight
     * plus ADJUST_PIXEL_HEIGHT, e.g. 4 rows plus 10 px for a 3-entry list.
     */
    public void showData(final int iDistrictType, final List<DistrictInfo> listDistrict)
    {
        if (listDistrict != null && listDistrict.size() > 0)
        {
            View dropPop = LayoutInflater.from(mContext).inflate(R.layout.store_select_address_popup, null);
            mAddressPopup = new PopupWindow(dropPop, mtvProvince.getWidth(), getPopupWidowHeight(listDistrict) + ADJUST_PIXEL_HEIGHT, true);
            mAddressPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.store_mall_select_address_drop_bgn));
            mAddressPopup.setFocusable(true);
            mAddressPopup.showAsDropDown(getAnchorByDistrictType(iDistrictType));

            TextView txtTitle = (TextView) dropPop.findViewById(R.id.tv_address_title);
            // The popup layout's title is hidden, so only the list is visible.
            txtTitle.setVisibility(View.GONE);

            ListView lv = (ListView) dropPop.findViewById(R.id.lv_pop);
            SelectAddressListAdapter adapter = new SelectAddressListAdapter(mContext, listDistrict);
            lv.setAdapter(adapter);

            AdapterView.OnItemClickListener onItemClick_propvince = new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // Dismisses first, then records the choice, and setCurrentDistrict may clear
                    // the lower levels and fire the next list request. Picking the same entry
                    // again still rewrites the text and colour, even though setCurrentDistrict
                    // then changes nothing.
                    mAddressPopup.dismiss();
                    DistrictInfo item = listDistrict.get(position);

                    //是否要重新加载城镇
                    setCurrentDistrict(iDistrictType, item);
                    getTextViewByDistrictType(iDistrictType).setText(item.getName());
                    //设置颜色为选中颜色
                    getTextViewByDistrictType(iDistrictType).setTextColor(getResources().getColor(R.color.store_select_checked));

                }
            };
            lv.setOnItemClickListener(onItemClick_propvince);

        }
    }

    /**
     * 港澳台地区现在只支持国内地区
     * 
     * @param iDistrictType
     * @param item
     * @return
     */
    private boolean checkIsMainLand(int iDistrictType, DistrictInfo item)
    {
        // Returns false, after a toast, only when a province is being chosen and its id is one of
        // the three AREA_CODE constants. Any other type or id returns true.
        boolean result = false;
        if (NDConstants.MALL_ADDRESS_CONSTANTS.DISTRICT_TYPE_PROVINCE == iDistrictType) //选择省份时
        {
            int iCode = item.getId();
            if (iCode == AREA_CODE_HONG_KONG || iCode == AREA_CODE_MACAO || iCode == AREA_CODE_TAI_WAN)
            {
                Toast.makeText(mContext, mContext.getString(R.string.store_mall_support_mainland_only), Toast.LENGTH_SHORT).show();
                return result;
            }
        }

        return true;
    }

    private TextView getTextViewByDistrictType(int iDistrictType)
    {
        // Same type-to-field mapping as getAnchorByDistrictType, but it uses the cached fields.
        // Unknown types give the province field.
        TextView view;
        switch (iDistrictType)
        {
        case NDConstants.MALL_ADDRESS_CONSTANTS.DISTRICT_TYPE_PROVINCE:
            view = mtvProvince;
            break;
        case NDConstants.MALL_ADDRESS_CONSTANTS.DISTRICT_TYPE_CITY:
            view = mtvCity;
            break;
        case NDConstants.MALL_ADDRESS_CONSTANTS.DISTRICT_TYPE_TOWN:
            view = mtvTown;
            break;
        default:
            view = mtvProvince;
        }

        return view;
    }

    /**
     * Records a choice at one level. Picking the same id again does nothing, and no list is
     * refetched. DISTRICT_TYPE_CITY needs a province already set, because its id is sent with the
     * town request. Unknown types are ignored.
     */
    public void setCurrentDistrict(int iDistrictType, DistrictInfo item)
    {
        switch (iDistrictType)
        {
        case NDConstants.MALL_ADDRESS_CONSTANTS.DISTRICT_TYPE_PROVINCE:
            // Ids are compared, not objects, so a new DistrictInfo for the same place counts as
            // unchanged.
            if (mDistrictProvince == null || mDistrictProvince.getId() != item.getId())//省份有修改
            {
                //处理点击的item的逻辑：

                setCityEnable(true);//设置城市文字和selector
                //重置城市
                resetCity();
                //禁用置乡镇
                setTownEnable(false);
                //赋值以显示在前端；
                mDistrictProvince = item;
                //向后台请求城市列表
                if (mCallBack != null)
                {
                    // mDistrictProvince is assigned just above, so the request carries the new id.
                    mCallBack.getCityListFromMap(mDistrictProvince.getId());
                }
            }

            break;
        case NDConstants.MALL_ADDRESS_CONSTANTS.DISTRICT_TYPE_CITY:
            // setTownEnable(true) does not clear the town, so resetTown follows to drop any
            // earlier town and restore its placeholder.
            if (mDistrictCity == null || mDistrictCity.getId() != item.getId()) // 城市有修改
            {
                //启用镇
                setTownEnable(true);
                //重置镇
                resetTown();
                //处理逻辑
                mDistrictCity = item;

                if (mCallBack != null)
                {
                    mCallBack.getTownListFromMap(mDistrictProvince.getId(), mDistrictCity.getId());//请求乡镇
                }
            }
            break;
        case NDConstants.MALL_ADDRESS_CONSTANTS.DISTRICT_TYPE_TOWN:
            // Town is the last level. It is stored every time with no id check, and nothing is
            // requested.
            mDistrictTown = item;

            break;
        }
    }

    /**
     * 重置城市
     */
    private void resetCity()
    {
        // Clears only the choice and the placeholder text; colour and enabled state are left to
        // setCityEnable.
        mDistrictCity = null;
        mtvCity.setText(mContext.getString(R.string.store_mall_city));
    }

    private void resetTown()
    {
        mDistrictTown = null;
        mtvTown.setText(mContext.getString(R.string.store_mall_town));
    }

    public void setCityEnable(boolean bEnable)
    {
        // Disabling resets the city, greys the text and arrow and turns the field off. Enabling
        // keeps any current city, restores the active colour and arrow and re-attaches the click
        // listener. Neither branch touches the town.
        if (!bEnable)
        {
            //重置城市
            resetCity();
            //修改城市名称的颜色
            mtvCity.setTextColor(getResources().getColor(R.color.store_selcet_city_normal));
            //修改向下角图标未灰色
            mViewDropCity.setBackgroundResource(R.drawable.store_drop_to_show_more_gray);
            //禁用控件
            mtvCity.setEnabled(bEnable);
        }
        else
        {
            //启用
            //修改颜色
            mtvCity.setTextColor(mContext.getResources().getColor(R.color.store_select_city_checked));
            //恢复向下角图标
            mViewDropCity.setBackgroundResource(R.drawable.store_drop_to_show_more);
            //添加监听器。
            mtvCity.setOnClickListener(monClickListener);
            //启用控件
            mtvCity.setEnabled(bEnable);
        }
    }

    public void setTownEnable(boolean bEnable)
    {
        // Mirrors setCityEnable for the town field and its arrow.
        if (!bEnable)
        {
            //重置乡镇
            resetTown();
            //修改乡镇名称的颜色
            mtvTown.setTextColor(mContext.getResources().getColor(R.color.store_selcet_city_normal));
            //修改向下角图标未灰色
            mViewDropTown.setBackgroundResource(R.drawable.store_drop_to_show_more_gray);
            //禁用控件
            mtvTown.setEnabled(bEnable);
        }
        else
        {
            //启用
            //修改颜色
            mtvTown.setTextColor(mContext.getResources().getColor(R.color.store_select_city_checked));
            //恢复向下角图标
            mViewDropTown.setBackgroundResource(R.drawable.store_drop_to_show_more);
            //添加监听器
            mtvTown.setOnClickListener(monClickListener);
            //启用控件
            mtvTown.setEnabled(bEnable);
        }
    }

}
