/*
 * Shows recorded app factory performance events and lets the user filter them by component. Each
 * onResume reloads the appFactoryPerformance events and parses each event's extend info as JSON
 * into a MyBean. It writes the startApp and startTabView timings into the top text view and adds
 * one list row for each new component id. The spinner lists SHOW_ALL plus those ids, and selecting
 * an entry rebuilds the rows through filter, which refills the showData list that backs the
 * SimpleAdapter. The clear button wipes the stored data and the in-memory lists.
 */
package com.nd.component;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.component.utils.MainComponentGlobalToast;
import com.nd.component.utils.MainComponentUtils;
import com.nd.smartcan.content.model.EventBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowPerformActivity extends Activity {

	private static final String SHOW_ALL = "show ALL component";
	private TextView textView = null;
	private ListView showListView = null;
	private SimpleAdapter listAdapter = null;
	private Spinner selectCom = null;
	private ArrayAdapter<CharSequence> arrayAdapter;
	private Button mClearButton;
	private List<String> componentList;
	private List<MyBean> showDatas = new ArrayList<MyBean>();
	/**
	 * showData backs the SimpleAdapter, so it is only cleared and refilled in place, never
	 * replaced. showDatas is replaced on each reload.
	 */
	private List<HashMap<String, String>> showData = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maincomponent_showperform_activity);

		// 关闭所有的方法追踪
		DataCollection.stopAllMethodTracing();

		textView = (TextView) findViewById(R.id.perform_txt_value);
		showListView = (ListView) findViewById(R.id.myListView);
		selectCom = (Spinner) findViewById(R.id.component_select);
		listAdapter = new SimpleAdapter(this, showData,
				R.layout.maincomponent_showperform_item,
				new String[] { "title" },
				new int[] { android.R.id.text1 });
		showListView.setAdapter(listAdapter);
		showListView.setTextFilterEnabled(true);

		mClearButton = (Button) findViewById(R.id.clear);
		mClearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainComponentUtils.cleanPreData();
				textView.setText(" ");
				showDatas.clear();
				showData.clear();
				// componentList backs the spinner's ArrayAdapter, so after clearing it and adding
				// SHOW_ALL back, only the show-all option remains once notifyDataSetChanged runs.
				componentList.clear();
				componentList.add(SHOW_ALL);
				arrayAdapter.notifyDataSetChanged();
				listAdapter.notifyDataSetChanged();
				MainComponentGlobalToast.showToast(ShowPerformActivity.this, "请关闭应用进程再进入以查看新数据", Toast.LENGTH_SHORT);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume rebuilds the component list and gives the spinner a new
		// adapter.
		initialData();
	}

	private void initialSelectView(final List<String> data) {

		arrayAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, data);
		arrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		selectCom.setAdapter(arrayAdapter);

		selectCom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// data is the same list the adapter shows, so position maps straight to the
				// displayed id or SHOW_ALL.
				filter(data.get(position));
			}

			public void onNothingSelected(AdapterView<?> parent) {
				showToast("没有做任何选择");
			}
		});
	}

	private void initialData() {

		textView.setText(" ");

		List<EventBean> data = MainComponentUtils.getPerData("appFactoryPerformance");

		showDatas = new ArrayList<MyBean>();

		for (EventBean bean : data) {
			try {
				// Extend info that is not valid JSON throws JSONException, and that event is
				// skipped.
				JSONObject json = new JSONObject(bean.getExtendInfo());
				MyBean element = new MyBean();
				element.eventName = json.optString("eventName");
				element.componentId = json.optString("id");
				// The begin time comes from the JSON field extendInfo and the end time from
				// timeMillis, and either one gives 0 when missing. For example, extendInfo 1000
				// and timeMillis 1350 later display as 350ms.
				element.beginTimeMills = json.optLong("extendInfo", 0);
				element.endTimeMills = json.optLong("timeMillis", 0);
				showDatas.add(element);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		String app = null;
		StringBuilder firstView = new StringBuilder();

		componentList = new ArrayList<String>();
		componentList.add(SHOW_ALL);

		for (MyBean bean : showDatas) {
			// Only the last startApp event stays in app, while every startTabView event is
			// appended to firstView.
			if ("startApp".equals(bean.eventName)) {
				app = "应用启动耗时:" + (bean.endTimeMills - bean.beginTimeMills)
						+ "ms\n";
				continue;
			} else if ("startTabView".equals(bean.eventName)) {
				firstView.append("界面耗时:"
						+ (bean.endTimeMills - bean.beginTimeMills) + "ms\n类是:\n"
						+ bean.componentId + "\n");
				continue;
			}

			// Only the first event for each component id gets a row here. Later events of the same
			// component appear only through filter.
			if (!componentList.contains(bean.componentId)) {
				componentList.add(bean.componentId);
				HashMap<String, String> temp = new HashMap<String, String>();
				temp.put("title", "组件 " + bean.componentId + "\n"
						+ bean.eventName + "   耗时:"
						+ (bean.endTimeMills - bean.beginTimeMills) + "ms  ");
				showData.add(temp);
			}
		}

		// When there is no startApp event, the tab-view timings are not shown either.
		if (TextUtils.isEmpty(app)) {
			textView.setText(" ");
		} else {
			textView.setText(app + firstView.toString());
		}
		initialSelectView(componentList);
	}

	private void filter(String componentId) {

		// An empty selection does nothing. Otherwise rows are built in a temp list and then copied
		// into showData, so the adapter keeps the same list object. SHOW_ALL matches every event,
		// and startApp and startTabView are always left out because the text view shows them. Ids
		// are compared after trimming, so choosing "a" keeps events whose id is "a " as well.
		if (!TextUtils.isEmpty(componentId)) {
			List<HashMap<String, String>> showDataTmp = new ArrayList<HashMap<String, String>>();
			for (MyBean bean : showDatas) {
				if (componentId.trim().equals(bean.componentId.trim())
						|| SHOW_ALL.equals(componentId.trim())) {
					if ("startTabView".equals(bean.eventName)
							|| "startApp".equals(bean.eventName)) {
						continue;
					}
					HashMap<String, String> temp = new HashMap<String, String>();
					temp.put("title",
							"组件 " + bean.componentId + "\n" + bean.eventName
									+ "   耗时:"
									+ (bean.endTimeMills - bean.beginTimeMills)
									+ "ms  ");
					showDataTmp.add(temp);
				}
			}
			showData.clear();
			showData.addAll(showDataTmp);
			listAdapter.notifyDataSetChanged();
		}
	}
	
	void showToast(CharSequence msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}


	/**
	 * Holds one parsed event, and its shown duration is endTimeMills minus beginTimeMills.
	 */
	class MyBean {
		private String eventName;
		private String componentId;
		private long beginTimeMills;
		private long endTimeMills;
	}
}
