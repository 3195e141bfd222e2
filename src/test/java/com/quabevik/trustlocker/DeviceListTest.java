/*
 * Checks the device list for the stored user: the row contents and which control shows, locking
 * and unlocking through DeviceListAdapter, and the alerts for failures. A status change reloads
 * the list with a new adapter, which the waits below rely on.
 */
package com.quabevik.trustlocker;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevik.trustlocker.activity.DashboardActivity;
import com.quabevik.trustlocker.activity.DeviceListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DeviceListTest extends AppTestBase {

    private RecyclerView open() throws InterruptedException {
        DeviceListActivity activity = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits until the list has been loaded and at least one row is laid out, since the adapter
        // is set only when the answer arrives.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsDevicesOfStoredUser() throws Exception {
        RecyclerView list = open();

        // User 1 has four devices. The first is unlocked, so it shows the lock control; the second
        // is locked, so it shows the unlock control.
        assertEquals(4, list.getAdapter().getItemCount());
        View unlocked = list.getChildAt(0);
        assertEquals("Ravi Kumar", text(unlocked, R.id.lblName));
        assertEquals("9123456780", text(unlocked, R.id.lblMobileNo));
        assertEquals("356938035643809", text(unlocked, R.id.lblImeiNo1));
        assertEquals("Unlocked", text(unlocked, R.id.lblStatus));
        assertEquals(View.VISIBLE, unlocked.findViewById(R.id.linlayLock).getVisibility());
        assertEquals(View.GONE, unlocked.findViewById(R.id.linlayUnLock).getVisibility());
        View locked = list.getChildAt(1);
        assertEquals("Locked", text(locked, R.id.lblStatus));
        assertEquals(View.GONE, locked.findViewById(R.id.linlayLock).getVisibility());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.linlayUnLock).getVisibility());
        assertProgressClosed();
    }

    @Test
    public void lockingAndUnlockingChangeTheStatus() throws Exception {
        RecyclerView list = open();
        RecyclerView.Adapter<?> first = list.getAdapter();

        list.getChildAt(0).findViewById(R.id.linlayLock).performClick();
        // A new adapter instance shows that onDeviceStatusChanged led to the list being fetched
        // again, rather than to an in-place update.
        waitFor(() -> list.getAdapter() != first && list.getChildCount() > 0);
        assertEquals("Locked", text(list.getChildAt(0), R.id.lblStatus));

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        TextView lockedCount = dashboard.findViewById(R.id.lblLockedDeviceCount);
        waitFor(() -> lockedCount.getText().length() > 0);
        // The backend keeps the change, so the dashboard's locked count rises from 1 to 2.
        assertEquals("2", lockedCount.getText().toString());

        RecyclerView.Adapter<?> second = list.getAdapter();
        list.getChildAt(1).findViewById(R.id.linlayUnLock).performClick();
        waitFor(() -> list.getAdapter() != second && list.getChildCount() > 0);
        // The second row was the one already locked; unlocking it brings its status back to
        // Unlocked.
        assertEquals("Unlocked", text(list.getChildAt(1), R.id.lblStatus));
    }

    @Test
    public void failedStatusChangeShowsErrorAlert() throws Exception {
        RecyclerView list = open();
        // The list is loaded first, so only the status request meets the stopped backend and
        // reaches onFailure.
        stopBackend();

        list.getChildAt(0).findViewById(R.id.linlayLock).performClick();
        assertErrorAlert(R.string.titleDeviceList, R.string.contentSomethingWentWrongMsg);
    }

    @Test
    public void userWithoutDevicesGetsNoDataAlert() throws Exception {
        storeUser("2");
        Robolectric.buildActivity(DeviceListActivity.class).setup();

        // User 2 has no devices, and the list screen shows the no-data alert instead.
        assertErrorAlert(R.string.titleDeviceList, R.string.contentnoData);
    }

    @Test
    public void leavingBeforeTheListArrivesIsNoCrash() throws Exception {
        storeUser("2");
        leaveBeforeAnswer(DeviceListActivity.class);
    }

    @Test
    public void unreachableBackendShowsErrorAlert() throws Exception {
        stopBackend();
        Robolectric.buildActivity(DeviceListActivity.class).setup();

        assertErrorAlert(R.string.titleDeviceList, R.string.contentSomethingWentWrongMsg);
    }
}
