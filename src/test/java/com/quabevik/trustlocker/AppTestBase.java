/*
 * Base for the Robolectric tests. Before each test it clears the ApiClient and SharedPrefManager
 * singletons, stores user 1 the way a login would and starts the local backend. After each test it
 * stops the backend and tears down Glide. The helpers poll the main looper until an asynchronous
 * answer has been handled, then check the dialogs WebClientService and the screens leave behind.
 */
package com.quabevik.trustlocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quabevik.trustlocker.network.ApiClient;
import com.quabevik.trustlocker.sharedprefrence.SharedPrefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Stores user 1 as a login would and starts the backend stand-in before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;
    protected BackendServer backend;

    @Before
    public void storeUserAndStartBackend() throws Exception {
        // Each test has a new Application: the singletons must not keep the previous one's.
        for (Class<?> singleton : new Class<?>[]{ApiClient.class, SharedPrefManager.class}) {
            // Both singletons cache a context from the first call, so they would keep the previous
            // test's Application without this reset.
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        storeUser("1");
        // Started after the user is stored and the singletons are cleared, so the first request of
        // a test already targets the new backend with user 1.
        backend = BackendServer.start(BackendServer.PORT);
    }

    @After
    public void stopBackend() {
        // Tests call this themselves to make the backend unreachable; the null check turns the
        // second call from @After into a no-op.
        if (backend != null) {
            backend.stop();
            backend = null;
        }
        // Clears Glide's cached state so that image loads in one test do not carry into the next.
        Glide.tearDown();
    }

    protected void storeUser(String userId) {
        // commit writes synchronously, so the activity started next reads this user. Mode 0 is
        // MODE_PRIVATE, the same file SharedPrefManager opens.
        app.getSharedPreferences(SharedPrefManager.SHARED_PREF_NAME, 0).edit()
                .putString(SharedPrefManager.KEY_USER_ID, userId)
                .putString(SharedPrefManager.KEY_USERNAME, "Arjun Mehta")
                .putString(SharedPrefManager.KEY_MOBILE, "9876543210")
                .commit();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fails after 10 seconds of the condition staying false.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Idling the main looper runs the Retrofit callbacks that ApiClient posts to the main
            // executor; without it no answer would ever reach the views.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits for the error alert and checks its texts and that no progress dialog stays open. */
    protected void assertErrorAlert(int title, int content) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType() == SweetAlertDialog.ERROR_TYPE);
        SweetAlertDialog alert = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(title), alert.getTitleText());
        assertEquals(app.getString(content), alert.getContentText());
        assertProgressClosed();
        alert.dismiss();
    }

    /** Leaves the screen before the backend answers; the late answer must only close the progress dialog. */
    protected void leaveBeforeAnswer(Class<? extends Activity> screen) throws InterruptedException {
        // The stand-in answers under its own lock, so holding it keeps the answer back.
        synchronized (backend) {
            // The activity is created, sends its request and is destroyed, all while the backend's
            // lock is held, so the answer can only arrive after destruction.
            Robolectric.buildActivity(screen).setup().pause().stop().destroy();
        }
        // The late answer must close the progress dialog, and the latest dialog must still be that
        // progress dialog, which shows that no error alert was opened for the destroyed screen.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(SweetAlertDialog.PROGRESS_TYPE, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType());
    }

    protected static void assertProgressClosed() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Casts every dialog shown so far, so any dialog that is not a SweetAlertDialog would
            // fail with a ClassCastException.
            if (((SweetAlertDialog) dialog).getAlertType() == SweetAlertDialog.PROGRESS_TYPE) {
                assertFalse(dialog.isShowing());
            }
        }
    }
}
