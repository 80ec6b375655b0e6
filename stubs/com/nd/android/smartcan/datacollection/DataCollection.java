package com.nd.android.smartcan.datacollection;

import android.content.Context;

import com.nd.smartcan.content.model.EventBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SDK's performance data collection: keeps, in memory and by category, the events
 * traced until tracing is stopped for the rest of the process.
 */
public final class DataCollection {
    private static final Map<String, List<EventBean>> EVENTS = new HashMap<>();
    private static boolean tracing = true;

    private DataCollection() {
    }

    /** Records the end of an event under the category, with the caller's extra text; ignored once stopped. */
    public static synchronized void stopMethodTracing(Context context, String category, String event,
            String extendInfo) {
        if (tracing) {
            EVENTS.computeIfAbsent(category, k -> new ArrayList<>()).add(new EventBean(event, extendInfo));
        }
    }

    /** Ends tracing: later events are not recorded; those kept stay readable. */
    public static synchronized void stopAllMethodTracing() {
        tracing = false;
    }

    /** The events recorded under the category, oldest first (a copy). */
    public static synchronized List<EventBean> getEvents(String category) {
        return new ArrayList<>(EVENTS.getOrDefault(category, new ArrayList<>()));
    }

    /** Forgets every recorded event. */
    public static synchronized void clear() {
        EVENTS.clear();
    }
}
