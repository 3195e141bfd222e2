/*
 * Checks the profile shown on the support and payment-QR screens for the stored user. It covers
 * the text fields, the two images loaded by Glide, the email saved to preferences, navigation from
 * both screens, and the alerts for a missing profile or an unreachable backend. Each screen makes
 * its own profile request.
 */
package com.quabevik.trustlocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.quabevik.trustlocker.activity.PaymentQrActivity;
import com.quabevik.trustlocker.activity.ProfileActivity;
import com.quabevik.trustlocker.activity.SupportActivity;
import com.quabevik.trustlocker.sharedprefrence.SharedPrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends AppTestBase {

    @Test
    public void supportShowsProfileOfStoredUser() throws Exception {
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        ImageView picture = activity.findViewById(R.id.profileView);
        ImageView paymentQr = activity.findViewById(R.id.imgPaymentQr);

        // Images load asynchronously through Glide, so both drawables are waited for before any
        // text is checked.
        waitFor(() -> picture.getDrawable() != null && paymentQr.getDrawable() != null);
        assertEquals("Arjun Mehta", text(activity, R.id.lblUserName));
        assertEquals("9876543210", text(activity, R.id.lblUserMobile));
        assertEquals("arjun@mehtamobiles.example", text(activity, R.id.lblEmailId));
        assertEquals("Mehta Mobiles", text(activity, R.id.lblShop));
        assertEquals("411001", text(activity, R.id.lblPincode));
        assertEquals("12 MG Road", text(activity, R.id.lblAddress));
        assertEquals("Pune", text(activity, R.id.lblCity));
        assertEquals("Maharashtra", text(activity, R.id.lblState));
        // The displayed email is also written under KEY_EMAIL, the one value SharedPrefManager
        // stores itself.
        assertEquals("arjun@mehtamobiles.example", app.getSharedPreferences(SharedPrefManager.SHARED_PREF_NAME, 0)
                .getString(SharedPrefManager.KEY_EMAIL, null));
        assertProgressClosed();

        // The edit control opens ProfileActivity.
        activity.findViewById(R.id.profileEdit).performClick();
        assertEquals(ProfileActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paymentQrShowsQrAndBackCloses() throws Exception {
        PaymentQrActivity activity = Robolectric.buildActivity(PaymentQrActivity.class).setup().get();
        ImageView paymentQr = activity.findViewById(R.id.imgPaymentQr);

        waitFor(() -> paymentQr.getDrawable() != null);
        assertProgressClosed();
        // The back control finishes the activity instead of starting another one.
        activity.findViewById(R.id.imageViewBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void profileWithoutImagesShowsTheRest() throws Exception {
        storeUser("2");
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        waitFor(() -> text(support, R.id.lblShop).equals("Nair Telecom"));
        // User 2's profile has no payment QR, so the image stays empty while the text fields still
        // fill in.
        assertNull(((ImageView) support.findViewById(R.id.imgPaymentQr)).getDrawable());

        Robolectric.buildActivity(PaymentQrActivity.class).setup();
        // Without an image to wait for, the test waits only for the progress dialog to close.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertProgressClosed();
    }

    @Test
    public void leavingBeforeTheProfileArrivesIsNoCrash() throws Exception {
        // Run for both screens in turn, since each sends its own request and must cope with a late
        // answer.
        leaveBeforeAnswer(SupportActivity.class);
        leaveBeforeAnswer(PaymentQrActivity.class);
    }

    @Test
    public void missingProfileShowsNoDataAlert() throws Exception {
        storeUser("99");
        Robolectric.buildActivity(SupportActivity.class).setup();
        // User 99 has no profile; both screens show the same no-data alert under the profile
        // title.
        assertErrorAlert(R.string.titleProfile, R.string.contentnoData);

        Robolectric.buildActivity(PaymentQrActivity.class).setup();
        assertErrorAlert(R.string.titleProfile, R.string.contentnoData);
    }

    @Test
    public void unreachableBackendShowsErrorAlert() throws Exception {
        stopBackend();
        // With the backend stopped, both screens fall back to the generic error alert under the
        // profile title.
        Robolectric.buildActivity(SupportActivity.class).setup();
        assertErrorAlert(R.string.titleProfile, R.string.contentSomethingWentWrongMsg);

        Robolectric.buildActivity(PaymentQrActivity.class).setup();
        assertErrorAlert(R.string.titleProfile, R.string.contentSomethingWentWrongMsg);
    }
}
