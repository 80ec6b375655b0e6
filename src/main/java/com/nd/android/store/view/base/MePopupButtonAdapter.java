/*
 * Builds each list row from the map data and, when a button view ID is given, makes that child
 * clickable so a tap reports the row. getView binds the row first and then sets on the button a
 * fresh listener that holds the row's position. On a tap, that listener looks up the row's map
 * with getItem and passes it to the shared OnItemClickListener.
 */
package com.nd.android.store.view.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 弹出按钮Adapter
 */
public class MePopupButtonAdapter extends SimpleAdapter {
	/**
	 * 点击响应
	 */
	public interface OnItemClickListener
	{
		void onItemClick(View v, int position, Object viewValue);
	}
	
	private class PositionClickListener implements View.OnClickListener
	{
		/**
		 * Set once per getView call, so a recycled row view gets a new listener with its new
		 * position.
		 */
		int	position;
		
		public PositionClickListener(int inPosition) {
			super();
			position = inPosition;
		}
		
		@Override
		public void onClick(View v) 
		{
			Object viewValue = getItem(position);
			listener.onItemClick(v, position, viewValue);
		}
	}
	
	private OnItemClickListener	listener;
	/**
	 * -1 means no button ID was given, and then getView adds no click handling.
	 */
	private int resId = -1;
	
	public MePopupButtonAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to,
			int resId, OnItemClickListener listener) {
		super(context, data, resource, from, to);
		
		this.resId = resId;
		this.listener = listener;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View view = super.getView(position, convertView, parent);
		
		if (resId != -1) {
			View btnView =view.findViewById(resId);
			btnView.setOnClickListener(new PositionClickListener(position));
		}
		
		return view;
	}
	
}
