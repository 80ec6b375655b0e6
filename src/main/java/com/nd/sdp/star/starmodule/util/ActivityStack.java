/*
 * Static registry of live activities, held as weak references in registration order with the
 * oldest at the head. All methods synchronize on the class. Most traversals go through
 * RefIterator, which skips entries that have been collected or are finishing and removes them from
 * the list along the way. Lookups run from either end, so getFirst returns the oldest match and
 * getLast the newest.
 */
package com.nd.sdp.star.starmodule.util;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class ActivityStack
{

    /**
     * Weak references keep registration from preventing an activity from being garbage-collected.
     */
    private static final LinkedList<WeakReference<Activity>> list = new LinkedList<>();

    public synchronized static void add(@NonNull Activity activity)
    {
        // Newest-first duplicate check; the traversal also prunes dead and finishing entries as a
        // side effect.
        Iterator<Activity> iterator = new RefIterator(list.descendingIterator());
        while (iterator.hasNext())
        {
            Activity a = iterator.next();
            if (activity.equals(a))
            {
                return;
            }
        }
        list.add(new WeakReference<Activity>(activity));
    }

    public synchronized static void remove(@NonNull Activity activity)
    {
        WeakReference<Activity> wrf;
        // Uses the raw iterator because a destroying activity is usually finishing already, and
        // RefIterator would skip it.
        Iterator<WeakReference<Activity>> iterator = list.descendingIterator();
        while (iterator.hasNext())
        {
            wrf = iterator.next();
            if (wrf != null && activity.equals(wrf.get()))
            {
                iterator.remove();
                // Clears the removed reference.
                wrf.clear();
                break;
            }
        }
    }

    public synchronized static <T extends Activity> void finish(@NonNull Class<T> tClass)
    {
        Iterator<Activity> iterator = new RefIterator(list.descendingIterator());
        Activity activity;
        while (iterator.hasNext())
        {
            activity = iterator.next();
            // isAssignableFrom also matches subclasses of tClass. Matches are finished newest
            // first.
            if (tClass.isAssignableFrom(activity.getClass()))
            {
                activity.finish();
            }
        }
    }

    public synchronized static <T extends Activity> void finishWithout(@NonNull Class<T> tClass)
    {
        Iterator<Activity> iterator = new RefIterator(list.descendingIterator());
        Activity activity;
        while (iterator.hasNext())
        {
            activity = iterator.next();
            // Finishes every live activity that is not tClass or one of its subclasses.
            if (!tClass.isAssignableFrom(activity.getClass()))
            {
                activity.finish();
            }
        }
    }

    public synchronized static void finishAll()
    {
        // Plain iteration without pruning. The list is emptied afterwards even for entries that
        // were skipped or already finishing.
        for (WeakReference<Activity> wrf : list)
        {
            if (wrf != null)
            {
                Activity activity = wrf.get();
                if (activity != null && !activity.isFinishing())
                {
                    activity.finish();
                }
            }
        }
        list.clear();
    }

    @Nullable
    public synchronized static <T extends Activity> T getFirst(@NonNull Class<T> tClass)
    {
        Activity activity;
        Iterator<Activity> iterator = new RefIterator(list.iterator());
        while (iterator.hasNext())
        {
            activity = iterator.next();
            if (tClass.isAssignableFrom(activity.getClass()))
            {
                return (T)activity;
            }
        }
        return null;
    }

    @Nullable
    public synchronized static <T extends Activity> T getLast(@NonNull Class<T> tClass)
    {
        Activity activity;
        Iterator<Activity> iterator = new RefIterator(list.descendingIterator());
        while (iterator.hasNext())
        {
            activity = iterator.next();
            if (tClass.isAssignableFrom(activity.getClass()))
            {
                return (T)activity;
            }
        }
        return null;
    }

    @NonNull
    public synchronized static <T extends Activity> List<T> getAll(@NonNull Class<T> tClass)
    {
        // Never null: a fresh list in oldest-first order, empty when nothing matches.
        List<T> resultList = new ArrayList<>();
        Iterator<Activity> iterator = new RefIterator(list.iterator());

        while (iterator.hasNext())
        {
            Activity activity = iterator.next();
            if (tClass.isAssignableFrom(activity.getClass()))
            {
                resultList.add((T)activity);
            }
        }
        return resultList;
    }

    /**
     * 遍历弱引用列表，跳过并移除已回收或正在结束的Activity
     */
    private static class RefIterator implements Iterator<Activity>{

        private Activity activity;
        private Iterator<? extends Reference<Activity>> mIterator;

        public RefIterator(@NonNull Iterator<? extends Reference<Activity>> iterator) {
            mIterator = iterator;
        }

        @Override
        public boolean hasNext() {

            // The current lookahead is kept in activity. Repeated hasNext calls do not advance,
            // and next returns the lookahead and clears it. Calling next without hasNext returns
            // null.
            if (activity == null) {
                Reference<Activity> wrf;
                while (mIterator.hasNext()){
                    wrf = mIterator.next();
                    if (wrf == null) {
                        mIterator.remove();
                        continue;
                    }

                    activity = wrf.get();
                    // A finishing activity is removed from the list here, so it drops out of the
                    // stack at the next traversal.
                    if (activity != null && !activity.isFinishing()) {
                        return true;
                    }else{
                        mIterator.remove();
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public Activity next() {
            Activity a = activity;
            activity = null;
            return a;
        }

        @Override
        public void remove() {
            // Acts on the wrapped iterator's last fetched entry, which is the current lookahead.
            mIterator.remove();
        }
    }
}
