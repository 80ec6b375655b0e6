/*
 * Shows toasts through one shared Toast, built lazily on the application context from AppFactory.
 * Every show overload fills in defaults (short duration, bottom gravity, 10 as yDp) and ends in
 * the four-parameter CharSequence form. That form sets text, duration and position on the shared
 * instance before showing it, so a new message updates the existing toast instead of creating
 * another.
 */
package com.nd.android.store.util;

import android.view.Gravity;
import android.widget.Toast;

import com.nd.smartcan.appfactory.AppFactory;

public class ToastUtil {

	private static Toast mToast;
	
	/**
	 * Returns null while the application context is unavailable, in which case callers skip
	 * showing.
	 */
	private static Toast createToast() {
		Toast toast = null;
		if(mToast != null) {
			toast = mToast;
		} else if(AppFactory.instance().getApplicationContext() != null) {
			mToast = Toast.makeText(AppFactory.instance().getApplicationContext(), "", Toast.LENGTH_SHORT);
			toast = mToast;
		}
		return toast;
	}
	
	public static void show(int resId){
		show(resId, Toast.LENGTH_SHORT, Gravity.BOTTOM, 10);
	}
	
	public static void show(CharSequence text){
		show(text, Toast.LENGTH_SHORT, Gravity.BOTTOM, 10);
	}
	
	public static void show(int resId,int duration){
		show(resId, duration, Gravity.BOTTOM, 10);
	}
	
	public static void show(CharSequence text,int duration){
		show(text, duration, Gravity.BOTTOM, 10);
	}
	
	public static void show(int resId,int gravity,int yDp){
		show(resId, Toast.LENGTH_SHORT, gravity, yDp);
	}
	
	public static void show(CharSequence text,int gravity,int yDp){
		show(text,Toast.LENGTH_SHORT, gravity, yDp);
	}
	
	public static void show(int resId,int duration,int gravity,int yDp){
		if(AppFactory.instance().getApplicationContext() != null) {
			String text = AppFactory.instance().getApplicationContext().getString(resId);
			show(text,duration,gravity,yDp);
		}
	}
	
	public static void show(CharSequence text,int duration,int gravity,int yDp){
		// Null or empty text shows nothing.
		if(text != null && text.length() > 0) {
			Toast toast = createToast();
			if(toast != null) {
				toast.setText(text);
				toast.setDuration(duration);
				// CENTER_HORIZONTAL is always added to the gravity; a non-zero yDp goes through
				// DisplayUtil.dip2px to give the vertical offset, and zero means no offset.
				if(yDp != 0) {
				    int y = DisplayUtil.dip2px(AppFactory.instance().getApplicationContext(), yDp);
					toast.setGravity(gravity| Gravity.CENTER_HORIZONTAL, 0, y);
				} else {
					toast.setGravity(gravity| Gravity.CENTER_HORIZONTAL, 0, 0);
			    }
				toast.show();
			}
		}
	  }
}
