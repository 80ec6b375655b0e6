/*
 * Static helpers for the store screens. They cover confirm-then-dial for a service number, regex
 * checks that accept an account as an email or mobile-style number, and mapping of order status
 * codes and prices to display strings. They also load images with a shared, lazily built option
 * set, insert a placeholder empty view beside a ListView, and parse an HTTP Content-Range total
 * and file names from URLs. The methods are independent except for delegation: isValidAccount
 * chains the email and mobile checks, displayImage relies on getCacheOpt, and the three-argument
 * getPrice calls the two-argument one. The only shared state is the cached image option set.
 */
package com.nd.android.store.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nd.android.store.R;
import com.nd.android.store.view.dialog.TipDlg;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.core.restful.LogHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.net.HttpURLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StarAppUtils
{
	/**
	 * Private so the class is used only through its static methods.
	 */
	private StarAppUtils()
	{
	}

	/**
	 * 拨打客服电话
	 * 
	 * @param activity
	 * @param telNumber
	 */
	public static void callServiceTel(final Activity activity, final String telNumber)
	{
		// An empty or null number returns before any dialog is built, so nothing is shown.
		if(TextUtils.isEmpty(telNumber)){
			return;
		}
		final TipDlg tipDlg = new TipDlg(activity, R.style.store_Style_Common_Tip_Dlg);
		// Confirming dismisses the dialog and then starts ACTION_CALL, which places the call at
		// once rather than opening the dialer; cancelling only dismisses.
		tipDlg.setAction(new TipDlg.Action()
		{

			@Override
			public void action()
			{
				tipDlg.dismiss();
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telNumber));
				activity.startActivity(intent);
			}

			@Override
			public void cancel()
			{
				tipDlg.dismiss();

			}
		});
		tipDlg.show();
		tipDlg.setContent(telNumber, activity.getResources().getColor(R.color.store_detail));
		tipDlg.setActionText(activity.getString(R.string.store_confirm_call));
	}

	/**
	 * 判断是否为星应用有效的账号
	 * 
	 * @param strAccount
	 * @return
	 */
	public static boolean isValidAccount(String strAccount)
	{
		// The emptiness check runs first because the regex helpers pass the string to
		// Pattern.matcher, which throws on null; a non-empty string passes if it is an email or
		// matches either mobile pattern.
		return !TextUtils.isEmpty(strAccount) && (isValidEmail(strAccount) || isValidStarAppMobile(strAccount));
	}

	/**
	 * 判断是否为有效的手机号
	 * 
	 * @param strText
	 * @return
	 */
	public static boolean isValidMainLandMobile(String strText)
	{
		// Accepts exactly eleven digits whose first is 1, with no separators or country prefix.
		String content = "^^1\\d{10}$";

		Pattern p = Pattern.compile(content);

		Matcher m = p.matcher(strText);
		return m.matches();
	}

	/**
	 * 判断是否为有效的星应用虚拟号
	 * 
	 * @param strText
	 * @return
	 */
	public static boolean isValidStarAppMobile(String strText)
	{
		// Any mainland-style number is accepted first; otherwise the input must be the fixed digit
		// prefix in the pattern followed by exactly two digits, since matches() requires the whole
		// string to match.
		if(isValidMainLandMobile(strText)){
			return true;
		}
		String content = "201506100\\d{2}$";

		Pattern p = Pattern.compile(content);

		Matcher m = p.matcher(strText);
		return m.matches();
	}

	/**
	 * 判断是否为有效的邮箱
	 * 
	 * @param strText
	 * @return
	 */
	public static boolean isValidEmail(String strText)
	{
		Pattern p = Pattern.compile("^([a-z0-9A-Z]+[-|\\.])*[a-z0-9A-Z]+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
		Matcher m = p.matcher(strText);
		return m.matches();
	}

	/**
	 * 根据int值返回对于的订单状态
	 * 
	 * @param context
	 * @param orderStatus
	 * @return
	 */
	public static String getOrderStatusString(Context context, int orderStatus)
	{
		// The closed string is the fallback, so any status the factory maps to a value not listed
		// below also displays as closed.
		int status = R.string.store_closed;
		ServiceFactory.ORDER_STATUS orderStatusType = ServiceFactory.INSTANCE.getOrderStatus(orderStatus);
		switch(orderStatusType){
		case WAIT_PAY:
			status = R.string.store_wait_pay;
			break;
		case WAIT_SEND:
			status = R.string.store_wait_send;
			break;
		case WAIT_RECEIVE:
			status = R.string.store_wait_receive;
			break;
		case RETURN:
			status = R.string.store_return;
			break;
		case FINISH_RECEIVE:
			status = R.string.store_finish_receive;
			break;
		case CLOSE:
			status = R.string.store_closed;
			break;
		default:
			break;
		}

		return context.getString(status);
	}

	/**
	 * 返回价格显示字符串
	 * 
	 * @param context
	 * @param price
	 * @return
	 */
	public static String getPrice(Context context, double price)
	{
		// The format resource receives the price as a double, so its pattern decides how many
		// decimals are shown.
		return String.format(context.getString(R.string.store_price_format), price);
	}
	
	public static String getGoldPrice(Context context, double price)
	{
		return String.format(context.getString(R.string.store_gold_price_format), price);
	}
	
	/**
	 * 根据dentryId以及缩放规格显示图片
	 * @param context
	 * @param dentryId
	 * @param size
	 * @param imageView
	 */
	public static void displayImage(Context context, String dentryId, CsManager.CS_FILE_SIZE size, ImageView imageView)
	{
		// The URL is derived from the content-service entry id and the requested size, then loaded
		// asynchronously with the shared option set so every image gets the same caching and
		// placeholder behaviour.
		String url=CsManager.getDownCsUrlByRangeDen(dentryId, size);
		ImageLoader.getInstance().displayImage(url, imageView, getCacheOpt(context));
	}
	
    /**
     * Built once by getCacheOpt and reused for every displayImage call; null until the first
     * request.
     */
    private static DisplayImageOptions mImageOption = null;
	
	/**
	 * Synchronized so that concurrent first calls still build a single instance.
	 */
	public static synchronized DisplayImageOptions getCacheOpt(Context ctx)
	{
		if (mImageOption == null)
		{
	        // The same placeholder is used while loading, for an empty URI and on failure.
	        mImageOption = new DisplayImageOptions.Builder()
	                .showImageOnLoading(R.drawable.store_login_image)
	                .showImageForEmptyUri(R.drawable.store_login_image)
	                .showImageOnFail(R.drawable.store_login_image)
	                .cacheInMemory(true)
	                .cacheOnDisk(true)
	                .imageScaleType(ImageScaleType.NONE_SAFE)
	                .considerExifParams(true)
	                .build();
		}
		return mImageOption;
	}

	/**
	 * 显示价格
	 * 
	 * @param type
	 * @param price
	 * @return
	 */
	public static String getPrice(Context context, ServiceFactory.CURRENCY_TYPE type, double price)
	{
		if(type == ServiceFactory.CURRENCY_TYPE.DIAM){
			return getPrice(context, price);
		}
		else if(type == ServiceFactory.CURRENCY_TYPE.GOLD){
			return getPrice(context, price);
		}

		return getPrice(context, price);
	}

	/**
	 * 显示价格货币图标
	 * 
	 * @param type
	 * @return
	 */
	public static int getPriceIcon(ServiceFactory.CURRENCY_TYPE type)
	{
		if(type == ServiceFactory.CURRENCY_TYPE.DIAM){
			return R.drawable.store_mall_price_gold;
		}
		else if(type == ServiceFactory.CURRENCY_TYPE.GOLD){
			return R.drawable.store_mall_price_gold;
		}

		return R.drawable.store_mall_price_rmb;
	}
	
	/**
	 * Listview设置空数据--新增一个垂直居中的视图显示，当listview的visibility为gone无效
	 * 
	 * @param context
	 * @param listView
	 */
	public static void setListViewEmpty(Context context, ListView listView)
	{
		// The view is inflated without a parent, so its layout params come from the code below
		// rather than from the layout file's root attributes.
		View emptyView = LayoutInflater.from(context).inflate(R.layout.store_no_data, null);
		
		//兼容性判断listview的父类，主要是增加一个与listview相同大小的emptyView不影响原布局中的重复使用空间
		int index = ((ViewGroup)listView.getParent()).indexOfChild(listView);
		// The list view must already be attached to a ViewGroup, since the cast above fails
		// otherwise.
		ViewParent parent = listView.getParent();
		if(parent instanceof RelativeLayout)
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			// Copying the rules index by index gives the empty view the same relative anchors and
			// alignment as the list; the loop stops at the shorter of the two rule arrays.
			int[] rules = ((RelativeLayout.LayoutParams)listView.getLayoutParams()).getRules();
			if(rules != null){
				for(int i =0; i < rules.length && i < params.getRules().length; i++){
					params.addRule(i, rules[i]);
				}
			}
			emptyView.setLayoutParams(params);
			((RelativeLayout)parent).addView(emptyView, index+1);
		}
		else if(parent instanceof LinearLayout)
		{
			// In a LinearLayout the size, weight, margins and gravity are copied so the empty view
			// takes the list's slot; it is inserted at the list's own index, which puts it just
			// before the list.
			LinearLayout.LayoutParams paramsParent = (LinearLayout.LayoutParams)listView.getLayoutParams();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			params.width = paramsParent.width;
			params.height = paramsParent.height;
			params.weight = paramsParent.weight;
			params.leftMargin = paramsParent.leftMargin;
			params.rightMargin = paramsParent.rightMargin;
			params.topMargin = paramsParent.topMargin;
			params.bottomMargin = paramsParent.bottomMargin;
			params.gravity = paramsParent.gravity;
			emptyView.setLayoutParams(params);
			((LinearLayout)parent).addView(emptyView, index);
		}
		else
		{
			//这里的失效由于containt区域的view可能有很多种规格与组合，这里不好进行校正处理
			emptyView.setLayoutParams(new ViewGroup.LayoutParams(listView.getLayoutParams()));
			((ViewGroup)parent).addView(emptyView, index+1);	
		}
		
		// setEmptyView lets the ListView swap visibility between itself and this view according to
		// whether its adapter has items.
		listView.setEmptyView(emptyView);
	}

    /**
     * Reads the total after the slash in Content-Range, e.g. "bytes 0-99/1234" yields 1234;
     * without the header, or when the total is not a number such as "*", it returns 0.
     */
    public static long getContentLength(HttpURLConnection urlConnection) {
        long contentLength = 0;
        String contentRange = urlConnection.getHeaderField("Content-Range");
        if (!TextUtils.isEmpty(contentRange)) {
            String[] array = contentRange.split("/");
            try {
                contentLength = Long.parseLong(array[1]);
            } catch (NumberFormatException e) {
                LogHandler.d("", String.format(
                        "The HttpResponse contains an invalid instance-length: %s", contentRange));
            }
        }
        return contentLength;
    }

    public static String getFilenameFromURL(String strURL) {
        String filename = "";
        if (TextUtils.isEmpty(strURL)) {
            return filename;
        }

        // Backslashes are normalised so Windows-style paths split too; a name found after the last
        // slash comes back lowercased and trimmed, so "A/B/Photo.JPG" gives "photo.jpg".
        String newURL = strURL.replace("\\", "/");
        newURL = newURL.toLowerCase().trim();
        int pos = newURL.lastIndexOf("/");
        if (pos < 0) {
            // no separator: the input is returned unchanged
            return strURL;
        }

        filename = newURL.substring(pos + 1);
        return filename;
    }

    public static String getFilenameWithoutSuffix(String filenameWithSuffix) {
        // Cuts at the last dot only, so "a.tar.gz" gives "a.tar", a name with no dot is returned
        // whole, and ".cfg" becomes empty; the argument must be non-null.
        int point = filenameWithSuffix.lastIndexOf(".");
        String fileName = "";
        if (point >= 0) {
            fileName = filenameWithSuffix.substring(0, point);
        } else {
            fileName = filenameWithSuffix;
        }
        return fileName;
    }
}
