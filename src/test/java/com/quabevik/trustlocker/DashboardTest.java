/*
 * Checks the dashboard: that it is the launcher activity, the counts it loads for the stored user,
 * its alerts for an unknown user or an unreachable backend, the image slider, and which screen
 * each card opens. The expected numbers are those the local backend returns for user 1.
 */
package com.quabevik.trustlocker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.models.SlideModel;
import com.quabevik.trustlocker.activity.DashboardActivity;
import com.quabevik.trustlocker.activity.DeviceListActivity;
import com.quabevik.trustlocker.activity.InstallationVideoActivity;
import com.quabevik.trustlocker.activity.QrCodeActivity;
import com.quabevik.trustlocker.activity.RegisterDeviceActivity;
import com.quabevik.trustlocker.activity.RunningQrActivity;
import com.quabevik.trustlocker.activity.SupportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DashboardTest extends AppTestBase {

    private DashboardActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent comes from the manifest, so this fails if another activity becomes the
        // launcher.
        assertEquals(DashboardActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(DashboardActivity.class, launcher).setup().get();
    }

    @Test
    public void launcherShowsCountsOfStoredUser() throws Exception {
        DashboardActivity activity = launch();

        waitFor(() -> !text(activity, R.id.lblTotalKeyCount).isEmpty());
        // The total key count is filled in last or together with the others, so once it shows, all
        // five values can be read. User 1 has 2 activations today, 1 pending device, 1 locked
        // device, and 7 of 12 keys available.
        assertEquals("2", text(activity, R.id.lblTodayActivationCount));
        assertEquals("1", text(activity, R.id.lblPendingDevicesCount));
        assertEquals("1", text(activity, R.id.lblLockedDeviceCount));
        assertEquals("7", text(activity, R.id.lblAvailableKey));
        assertEquals("12", text(activity, R.id.lblTotalKeyCount));
        assertProgressClosed();
    }

    @Test
    public void unknownUserShowsNoDataAlert() throws Exception {
        storeUser("99");
        launch();

        // User 99 is unknown to the backend, which answers without counts, and the screen shows
        // the no-data alert.
        assertErrorAlert(R.string.titleCounts, R.string.contentnoData);
    }

    @Test
    public void leavingBeforeTheCountsArriveIsNoCrash() throws Exception {
        storeUser("99");
        leaveBeforeAnswer(DashboardActivity.class);
    }

    @Test
    public void unreachableBackendShowsErrorAlert() throws Exception {
        // Stopping the backend before launch makes the counts request fail outright, which leads
        // to the generic error alert.
        stopBackend();
        launch();

        assertErrorAlert(R.string.titleCounts, R.string.contentSomethingWentWrongMsg);
    }

    @Test
    public void sliderGetsThreeSlidesOfTheBanner() {
        ImageSlider slider = launch().findViewById(R.id.image_slider);

        // The three slides all show the same banner image address.
        assertEquals(3, slider.getImageList().size());
        for (SlideModel slide : slider.getImageList()) {
            assertEquals("https://cdn.example/app/trust_locker.png", slide.getImageUrl());
        }
    }

    @Test
    public void eachCardOpensItsScreen() {
        DashboardActivity activity = launch();
        int[] cards = {R.id.cardRegisterDevice, R.id.cardQrCode, R.id.cardInstallationVideo,
                R.id.cardRunningQr, R.id.cardSupport, R.id.cardUserList};
        Class<?>[] screens = {RegisterDeviceActivity.class, QrCodeActivity.class, InstallationVideoActivity.class,
                RunningQrActivity.class, SupportActivity.class, DeviceListActivity.class};

        // Each card must start exactly one activity, since getNextStartedActivity takes the
        // intents in order.
        for (int i = 0; i < cards.length; i++) {
            activity.findViewById(cards[i]).performClick();
            // Cards and screens are matched by index: the card at position i must open screens[i].
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // setup() inflates the screen's layout and fails when it can't.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup();
        }
    }
}
