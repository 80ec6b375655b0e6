/*
 * Keeps a process-wide list of open activities through weak references, so the list itself does
 * not keep a finished activity alive. Callers push an activity, remove it, or finish every live
 * one at once with finishAll.
 */
package utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityStack2 {

	/**
	 * Shared static state with no synchronization, so calls are expected from one thread such as
	 * the main thread; entries whose activity was collected stay until finishAll clears the list.
	 */
	private static List<WeakReference<Activity>> stack = new ArrayList<WeakReference<Activity>>();

	public static void push(Activity activity) {
		if (activity != null) {
			try {
				// Duplicate check by equals against live entries, so pushing the same activity
				// twice leaves a single entry.
				for (WeakReference<Activity> wrf : stack) {
					if (wrf != null) {
						Activity current = wrf.get();
						if (current != null) {
							if (current.equals(activity)) {
								return;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			stack.add(new WeakReference<Activity>(activity));
		}
	}

	public static void finishAll() {

		try {
			Iterator<WeakReference<Activity>> it = stack.iterator();
			while (it.hasNext()) {
				WeakReference<Activity> wrf = it.next();

				if (wrf != null) {
					Activity activity = wrf.get();
					if (activity != null) {
						// Only live activities are finished; cleared references are skipped and
						// then dropped by the clear below.
						activity.finish();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		stack.clear();
	}

	public static void remove(Activity activity) {
		if (activity != null) {
			try {
				for (WeakReference<Activity> wrf : stack) {
					if (wrf != null) {
						Activity current = wrf.get();
						if (current != null) {
							if (current.equals(activity)) {
								// Removing inside the for-each loop is tolerated only because the
								// method returns right after, before the iterator advances again.
								stack.remove(wrf);
								wrf.clear();
								return;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
