package com.nd.android.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.store.util.ActivityStack;
import com.nd.android.store.view.activity.GoodsListActivity;
import com.nd.android.store.view.adapter.StoreActivityAdapter;
import com.nd.component.MainContainerActivity;
import com.nd.sdp.star.ministar.AppDriver;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** What the mall tests do on the mall's screens as a user: find the mall, tap texts, answer dialogs. */
final class MallScreens {
    private MallScreens() {
    }

    /** Starts the app afresh, without the mall screens earlier tests left behind. */
    static Activity start() {
        ActivityStack.finishAll();
        return AppDriver.start();
    }

    static MainContainerActivity signedIn() {
        ActivityStack.finishAll();
        return AppDriver.signedIn();
    }

    /** Signs fan01 in and returns the Mall tab's goods list once its first page has loaded. */
    static GoodsListActivity mallTab() {
        signedIn();
        return loaded(GoodsListActivity.class, "应援T恤");
    }

    /** The newest open mall screen of the type, once it shows the text. */
    static <T extends Activity> T loaded(Class<T> type, String text) {
        AppDriver.waitFor(type.getSimpleName() + " showing " + text, () -> {
            AppDriver.follow();
            T screen = ActivityStack.getLast(type);
            return screen != null && find(screen.getWindow().getDecorView(), text) != null;
        });
        return ActivityStack.getLast(type);
    }

    /** The shown text view under root whose text is text, or null. */
    static TextView find(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text: its nearest clickable view, or its row in a list. */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        while (!view.hasOnClickListeners()) {
            View parent = (View) view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                AppDriver.idle();
                return;
            }
            view = parent;
        }
        view.performClick();
        AppDriver.idle();
    }

    static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppDriver.idle();
    }

    /** Answers the dialog shown last with its OK button. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ok).performClick();
        AppDriver.idle();
    }

    /** Hands what a screen opened for a result returned back to the screen that opened it. */
    static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppDriver.idle();
    }

    static int goods(GoodsListActivity list) {
        ListView view = list.findViewById(R.id.lv_commodity);
        return ((StoreActivityAdapter) ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter()).getCommodityCount();
    }

    /**
     * Drags the list up from near its bottom, as a finger does, until its last row shows, however
     * tall its rows are and whatever footer shortens it.
     */
    static void scrollToEnd(ListView view) {
        for (int i = 0; i < 20 && (i == 0 || view.getLastVisiblePosition() < view.getCount() - 1); i++) {
            drag(view, view.getHeight() - 10, 50);
        }
    }

    /** Scrolls to the list's end until the next page shows: a drag that ends while a page is still coming is not taken for paging, so the user drags again. */
    static void nextPage(ListView view, String what, BooleanSupplier shown) {
        AppDriver.waitFor(what, () -> {
            if (!shown.getAsBoolean()) {
                scrollToEnd(view);
            }
            return shown.getAsBoolean();
        });
    }

    /** A finger drag on the list from y to y, then let go. */
    static void drag(ListView view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 3; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 3, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, to, 0));
        AppDriver.idle();
    }

    /** The list row that shows the text. */
    static View row(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
