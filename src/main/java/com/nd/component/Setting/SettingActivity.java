/*
 * Builds a settings screen from configuration loaded through ConfigManager. After init, the
 * config's items are registered again into the SettingManager singleton, which is cleared first.
 * The title and body take their colours and sizes from the config properties, and one SettingGroup
 * view is added to the body for each entry of the manager's item map, keyed by the entry key. When
 * the config asks to display logout, an optional ISetHeaderFooter supplies header and footer
 * views, and a built-in logout button fills the footer when no footer is given. If the config info
 * is null, an error is logged and the screen keeps only its inflated layout.
 */
package com.nd.component.Setting;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.component.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SettingActivity extends FragmentActivity{

	private static final String TAG = SettingActivity.class.getSimpleName();
	private LinearLayout mBody;
	private TextView mTVTilte;
	//  header,footer means "header at the body" or "footer at the body"
	private LinearLayout mHeaderLayout;
	private LinearLayout mFooterLayout;
	 
	 
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maincomponent_setting_activity);
		mBody = (LinearLayout) findViewById(R.id.body);
		mHeaderLayout = (LinearLayout) findViewById(R.id.header_layout);
		mFooterLayout = (LinearLayout) findViewById(R.id.footer_layout);
		mTVTilte = (TextView) findViewById(R.id.txt_title);
		View activity_body = findViewById(R.id.activity_body);
		// ConfigManager is a singleton, and init runs on every onCreate before the info is read.
		ConfigManager.getInstance().init();
		ConfigManager.ConfigInfo info = ConfigManager.getInstance().getConfigInfo();
		if(info == null){
			LogHandler.e(TAG, "读取配置文件错误");
			return;
		}
		// The manager is a shared singleton, so clearing first stops items from an earlier
		// creation of this activity from being registered a second time.
		SettingManager.instance().clear();
		List<ConfigSettingItem> items = info.items;
		
		for (ConfigSettingItem item : items) {
			SettingManager.instance().registerItem(item);
		}
		
		activity_body.setBackgroundColor(info.properties.getBodyBackgroundColor());
		mTVTilte.setText(info.properties.getTitle());
		mTVTilte.setBackgroundColor(info.properties.getTitleBGColor());
		mTVTilte.setTextSize(info.properties.getTitleFontSize());
		mTVTilte.setTextColor(info.properties.getTitleFontColor());
		
		
		Map<String,List<ConfigSettingItem>> map = SettingManager.instance().getItemMap();
		Iterator<Map.Entry<String, List<ConfigSettingItem>>> iterator = map.entrySet().iterator();
		// Group order follows the iteration order of the map that SettingManager returns, and each
		// list in an entry becomes one group.
		while(iterator.hasNext()){
			Map.Entry<String, List<ConfigSettingItem>> entry = iterator.next();
			List<ConfigSettingItem> list = entry.getValue();
			SettingGroup group = new SettingGroup(this);
			group.setData(entry.getKey(), list);
			mBody.addView(group);
		}
		
		if(info.properties.isDisplayLogout()){
			SettingManager.ISetHeaderFooter iSetHeaderFooter = SettingManager.instance().getISetHeaderFooter();
			// Without a header/footer provider only the logout button is added. With one, a null
			// header is skipped and a null footer falls back to the logout button.
			if(iSetHeaderFooter != null){
				View header = iSetHeaderFooter.getHeaderView(this);
				if(header != null){
					mHeaderLayout.addView(header);
				}
				View view = iSetHeaderFooter.getFooterView(this);
				if(view == null){
					mFooterLayout.addView(getLogoutButton());
				}else{
					mFooterLayout.addView(view);
				}
			}else{
				mFooterLayout.addView(getLogoutButton());
			}
		}
	}
	
	/**
	 * Creates a full-width button with a 10dp margin on each side and a 40dp minimum width and
	 * height. Tapping it goes to the uc_component logout page through AppFactory.
	 */
	private View getLogoutButton(){
		Button button = new Button(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(Tools.dipToPx(this, 10), Tools.dipToPx(this, 10), Tools.dipToPx(this, 10), Tools.dipToPx(this, 10));
		button.setLayoutParams(layoutParams);
		button.setBackgroundResource(R.drawable.maincomponent_setting_exit_normal_selected);
		button.setText(getString(R.string.maincomponent_exist_app));
		button.setTextSize(18);
		button.setTextColor(getResources().getColor(R.color.maincomponent_white));
		button.setMinWidth(Tools.dipToPx(this, 40));
		button.setMinHeight(Tools.dipToPx(this, 40));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppFactory.instance().goPage(SettingActivity.this, "cmp://com.nd.sdp.uc_component/logout");
			}
		});
		return button;
	}
}
