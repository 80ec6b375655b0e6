package com.nd.sdp.star.ministar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.android.store.view.base.SmartCanDelayedInitApp;
import com.nd.component.MainContainerActivity;
import com.nd.sdp.android.push.MessageChannelComponent;
import com.nd.sdp.android.push.impl.PushMananager;
import com.nd.sdp.star.starmodule.util.StarComponent;
import com.nd.sdp.uc.R;
import com.nd.sdp.uc.utils.PreferencesConfig;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.security.SecurityDelegate;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import localserver.LocalServers;

/**
 * Drives the app under Robolectric as its user would: the stand-in servers, the launcher, every activity
 * the app starts, and what the screen shows. Shared by the tests and the start command (StartApp).
 */
public final class AppDriver {
    private AppDriver() {
    }

    /** Starts the servers and the launcher; returns the first screen. */
    public static Activity start() {
        newProcess();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        return follow();
    }

    /** Starts the servers and gives the app a process of its own: no factory, account client or other singleton set up yet. */
    public static Application newProcess() {
        LocalServers.start();
        current = null;
        // the process-wide singletons outlive a test in Robolectric's sandbox: start them anew, as a new process would
        AppFactory.instance().onDestroy();
        clearStatic(UCManager.class, "sInstance");
        clearStatic(PreferencesConfig.class, "mInstance");
        clearStatic(LocalBroadcastManager.class, "mInstance"); // or the containers of earlier tests still listen
        clearStatic(EventBus.class, "defaultInstance"); // or the screens of earlier tests still take its events
        clearStatic(PushMananager.class, "instance"); // or pushes reach the app of an earlier test
        setField(MessageChannelComponent.class, null, "allTags", new HashSet<String>()); // or a sign-in sets earlier tests' tags
        SecurityDelegate.getInstance().setCalculateMACContent(null); // or requests are signed as the last user of an earlier start
        setField(SecurityDelegate.class, SecurityDelegate.getInstance(), "beforeSendHandlers", new CopyOnWriteArrayList<>());
        setField(SecurityDelegate.class, SecurityDelegate.getInstance(), "errorHandlers", new CopyOnWriteArrayList<>());
        setField(DataCollection.class, null, "tracing", true); // timings stop being kept for the rest of a process
        StarComponent.init(null); // or star pages open from a screen of an earlier test
        return RuntimeEnvironment.getApplication();
    }

    /** Fills the sign-in page and taps its button. */
    public static Activity signIn(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.etPsw)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Signs fan01 in from a fresh start; returns the main container it leads to. */
    public static MainContainerActivity signedIn() {
        signIn(start(), "fan01", "fan01pass");
        return waitForScreen(MainContainerActivity.class);
    }

    /** Ends the app as its process would end (keeping its stored data) and starts it again. */
    public static Activity restart() {
        Application app = RuntimeEnvironment.getApplication();
        app.onTerminate();
        setField(SmartCanDelayedInitApp.class, app, "mAppDelegate", null);
        setField(SmartCanDelayedInitApp.class, app, "isAppInitRun", false);
        return start();
    }

    private static void clearStatic(Class<?> type, String field) {
        setField(type, null, field, null);
    }

    private static void setField(Class<?> type, Object owner, String field, Object value) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Activity current;

    /** Opens a page URL through AppFactory from the screen shown, as a link on it would; returns the screen it leads to. */
    public static Activity open(String pageUrl) {
        boolean shown = current != null && !current.isFinishing();
        AppFactory.instance().goPage(shown ? current : RuntimeEnvironment.getApplication(), pageUrl);
        return follow();
    }

    /** Builds, in order, each activity the app started since the last call; returns the last one. */
    public static Activity follow() {
        Activity last = null;
        Intent intent;
        while ((intent = nextStarted()) != null) {
            try {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                last = Robolectric.buildActivity(type, intent).setup().get();
                current = last;
            } catch (ClassNotFoundException e) {
                throw new AssertionError("no activity " + intent.getComponent(), e);
            }
        }
        return last;
    }

    /** Follows the app until it shows a screen of the given kind (it may first wait for a server's answer). */
    public static <T extends Activity> T waitForScreen(Class<T> type) {
        waitFor(type.getSimpleName(), () -> {
            follow();
            return type.isInstance(current);
        });
        return type.cast(current);
    }

    private static Intent nextStarted() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background commands answer on it). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the screen's visible text views, top to bottom. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Answers the page's request for a picture with an 800×600 photo from the album, as the user's pick would. */
    public static void pickPhoto(Activity page, Intent pick) {
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(page.getContentResolver()).registerInputStreamSupplier(picked,
                () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** Draws the activity's window into a PNG file (needs @GraphicsMode(NATIVE)). */
    public static void screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
