/*
 * Keeps a process-wide, ordered registry of activities through weak references, so registering an
 * activity does not keep it alive. add appends at the tail and remove drops an entry. getFirst and
 * getLast search from the oldest or newest end for a live, not-finishing activity of a given
 * class, and finishAll finishes every live one and empties the list. Every method locks on the
 * class, so the list is never walked and changed at the same time.
 */
package com.nd.android.store.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 用来存储程序中的所有Activity
 * 
 */
public abstract class ActivityStack {

	/**
	 * The oldest registration is at the head and the newest at the tail; entries may hold cleared
	 * references.
	 */
	private static LinkedList<WeakReference<Activity>> list = new LinkedList<WeakReference<Activity>>();
	
	/**
	 * 
	 * 功能说明： 清楚所有未释放的Activity
	 * 
	 */
	public synchronized static void finishAll() {
		for (WeakReference<Activity> wrf : list) {
			if(wrf != null){
				Activity activity = wrf.get();
				if(activity != null){
					if(!activity.isFinishing()){
						activity.finish();
					}
				}
			}
		}
		
		list.clear();
	}
	
	/**
	 * 
	 * 功能说明： 向Activity堆栈中添加一个Activity，在堆栈尾部添加
	 * 
	 */
	public synchronized static void add(Activity activity){
		if(activity == null){
			return ;
		}
		
		// Walks from the newest end, pruning null, cleared or finishing entries until it meets the
		// same activity. A match returns early, so no duplicate is added and older stale entries
		// stay until a later call reaches them.
		Iterator<WeakReference<Activity>> iterator = list.descendingIterator();
		while (iterator.hasNext()) {
			WeakReference<Activity> wrf = iterator.next();
			if(wrf == null){
				iterator.remove();
			}else{
				Activity a = wrf.get();
				if(a != null){
					if(!a.isFinishing()){
						if(activity.equals(a)){
							return ;
						}
					}else{
						iterator.remove();
					}
				}else{
					iterator.remove();
				}
			}
		}
	    
		list.add(new WeakReference<Activity>(activity));
	}
	
	/**
	 * 
	 * 功能说明： 向Activity堆栈中移除一个
	 * 
	 * @param activity
	 */
	public synchronized static void remove(Activity activity){
		if(activity == null){
			return ;
		}
		
		// Only the newest matching entry is removed and its reference cleared; null entries are
		// skipped, not pruned.
		Iterator<WeakReference<Activity>> iterator = list.descendingIterator();
		while (iterator.hasNext()) {
			WeakReference<Activity> wrf = iterator.next();
			if(wrf == null){
				
			}else{
				if(activity.equals(wrf.get())){
					iterator.remove();
					wrf.clear();;
					return ;
				}
			}
		}
	}
	
	/**
	 * 
	 * 功能说明： 获取最早活的的一个Activity类型
	 * 
	 */
	@SuppressWarnings("unchecked")
	public static synchronized <T> T getFirst(Class<T> tClass){
		if(tClass == null){
			return null;
		}
		
		Iterator<WeakReference<Activity>> iterator = list.iterator();
		while (iterator.hasNext()) {
			WeakReference<Activity> wrf = iterator.next();
			if(wrf == null){
				continue;
			}
			
			Activity a = wrf.get();
			if(a == null || a.isFinishing()){
				continue;
			}
			
			// isAssignableFrom lets a subclass match, so passing Activity.class returns the oldest
			// live activity.
			if(tClass.isAssignableFrom(a.getClass())){
				return (T) a;
			}
		}
		
		return null;
	}
	
	/**
	 * 
	 * 功能说明： 获取最后一个Activity类型
	 * 
	 */
	@SuppressWarnings("unchecked")
	public static synchronized <T> T getLast(Class<T> tClass){
		if(tClass == null){
			return null;
		}
		
		Iterator<WeakReference<Activity>> iterator = list.descendingIterator();
		while (iterator.hasNext()) {
			WeakReference<Activity> wrf = iterator.next();
			if(wrf == null){
				continue;
			}
			
			Activity a = wrf.get();
			if(a == null || a.isFinishing()){
				continue;
			}
			
			if(tClass.isAssignableFrom(a.getClass())){
				return (T) a;
			}
		}
		
		return null;
	}
	
}
