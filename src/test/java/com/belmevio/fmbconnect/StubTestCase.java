package com.belmevio.fmbconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stub.ServiceStub;

/**
 * Starts the stand-in web service for each test class and drives the app's screens through it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTestCase {

    protected static ServiceStub stub;

    @BeforeClass
    public static void startStub() throws Exception {
        stub = ServiceStub.start();
    }

    @AfterClass
    public static void stopStub() {
        stub.stop();
    }

    /** The main screen that the last logIn opened. */
    private static ActivityController<MainSliderMenu> mainScreen;

    /** AsyncTask work in flight: the tasks run one at a time, as on Android, on a thread of the tests'. */
    private static final AtomicInteger running = new AtomicInteger();
    private static final ExecutorService serial = Executors.newSingleThreadExecutor();

    @Before
    public void trackBackgroundWork() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            serial.execute(() -> {
                try {
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
    }

    @After
    public void settleBackgroundWork() {
        settle();
    }

    /** Runs the main looper until no AsyncTask work is left and nothing is queued. */
    protected static void settle() {
        waitFor(() -> running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper until check holds; fails after ten seconds. */
    protected static void waitFor(BooleanSupplier check) {
        long end = System.currentTimeMillis() + 10000;
        while (!check.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in with the login form and returns the main screen that it opens. */
    protected static MainSliderMenu logIn(String itsNo, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_login_its_no)).setText(itsNo);
        ((EditText) login.findViewById(R.id.edt_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainSliderMenu.class.getName(), next.getComponent().getClassName());
        mainScreen = Robolectric.buildActivity(MainSliderMenu.class, next).setup();
        settle();
        return mainScreen.get();
    }

    /** Logs in as member 501 and opens the named screen from the slide-in menu. */
    protected static MainSliderMenu open(String screen) {
        return show(logIn("30412345", "fmb501"), screen);
    }

    /** Opens the named screen from the activity's slide-in menu. */
    protected static MainSliderMenu show(MainSliderMenu activity, String screen) {
        ListView menu = activity.findViewById(R.id.list_slider_menu);
        int position = Arrays.asList(MainSliderMenu.MENU).indexOf(screen);
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        idle();
        assertEquals(screen, activity.getTitle());
        return activity;
    }

    /** Re-creates the main screen, as a turn of the device does, and returns the new one. */
    protected static MainSliderMenu recreate() {
        MainSliderMenu main = mainScreen.recreate().get();
        idle();
        return main;
    }

    /** Runs steps while the stand-in, which answers under its own lock, holds back every reply. */
    protected static void whileServiceWaits(Runnable steps) {
        synchronized (stub) {
            steps.run();
        }
    }

    /** Runs steps with the stand-in stopped, so that every request fails, and starts it again after. */
    protected static void withoutService(Runnable steps) throws Exception {
        stub.stop();
        try {
            steps.run();
        } finally {
            stub = ServiceStub.start();
        }
    }

    /** Fails when a progress dialog still blocks the screen. */
    protected static void assertNoProgressShowing(String screen) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(screen, dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Fragment shown(Activity activity) {
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.lk_profile_fragment);
        assertNotNull(fragment);
        return fragment;
    }

    protected static int count(View list) {
        return ((ListView) list).getAdapter() == null ? 0 : ((ListView) list).getAdapter().getCount();
    }

    /** The stand-in's data file. */
    protected static JsonObject data() throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data.json")), "UTF-8")).getAsJsonObject();
    }

    protected static String latestToast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }
}
