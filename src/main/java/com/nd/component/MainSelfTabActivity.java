/*
 * Shows a tab screen with a count badge and a row that opens a tag-setting page. On create, the
 * badge takes its number from MainComponentTagsUtils.getNewCountFromMore and is shown only when
 * that number is above zero. Tapping the row navigates through AppFactory to a set_tab page,
 * passing a URL-encoded source page URI as a query parameter. It then hides the badge here and
 * triggers a badge-change event for the main_self_tab page.
 */
package com.nd.component;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.component.utils.MainComponentTagsUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MainSelfTabActivity extends Activity {

	private TextView mTvTagCountMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.maincomponent_self_tab);
		mTvTagCountMsg = (TextView) this.findViewById(R.id.tv_tag_count_msg);
		int newcount = MainComponentTagsUtils.getNewCountFromMore(this);
		if (newcount > 0) {
			mTvTagCountMsg.setText(String.valueOf(newcount));
			mTvTagCountMsg.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the badge's layout space, so the row does not shift
			// when the count is zero or negative.
			mTvTagCountMsg.setVisibility(View.INVISIBLE);
		}
		initEvent();
	}

	/**初始化事件*/
	private void initEvent() {

		View mRlSetTag = this.findViewById(R.id.rl_set_tags);
		mRlSetTag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//传一个页面作为参数,所以传一个uri给目标activity,让其跳转到这个Uri指定的页面
				String pageurl = "";
				try {
					pageurl = "cmp://com.nd.smartcan.appfactory.demo.main_component/set_tab?source_uri="
							+ URLEncoder.encode("cmp://com.nd.android.test2/setting", "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// If encoding throws, pageurl stays as the empty string and goPage is still called
				// with it.
				AppFactory.instance().goPage(MainSelfTabActivity.this, pageurl);
				
				//发出提醒取消事件
				mTvTagCountMsg.setVisibility(View.INVISIBLE);
				// The status marks the HAVE_MSG badge as not visible and is sent with the page
				// name main_self_tab as event parameters.
				BadgetStatus status = new BadgetStatus();
                status.setType(ProtocolConstant.TYPE_BADGET.HAVE_MSG);
                status.setIsVisible(false);

                MapScriptable<String, Object> param = new MapScriptable<String, Object>();
                param.put("key_handler_badget_change_event_param", status);
                param.put("key_handler_badget_change_event_param_page_name", "main_self_tab");
                AppFactory.instance().triggerEvent(MainSelfTabActivity.this, "handler_badget_change_event", param);
				
			}
		});
	}
}
