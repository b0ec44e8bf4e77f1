/*
 * Drives the home screen's transfer dialog inside MainActivity for a newly made user: field
 * checks, a server failure, and a full search, pick and send path that ends on the profile details
 * screen. Each test opens MainActivity through transferDialog, which also sets the battery, and
 * clicks the transfer image to get the dialog from ShadowDialog. The last test reads the created
 * transfer back through the API client to check what the app sent.
 */
package com.app.honistone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.honistone.Model.User;
import com.app.honistone.activity.MainActivity;
import com.app.honistone.activity.ProfileDetailsActivity;
import com.app.honistone.retrofit.APIClient;
import com.app.honistone.retrofit.APIInterface;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.ArrayList;

/** A battery request from HomeFragment's transfer image, inside MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Set by transferDialog; tests read strings and started activities from it, so transferDialog
     * must run first.
     */
    private MainActivity main;

    /** The transfer dialog of the signed-in user's home screen, battery at 50%. */
    private Dialog transferDialog() {
        TestSupport.battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        main = Robolectric.setupActivity(MainActivity.class);
        // Waits until the most recent dialog is closed before clicking, so the dialog returned
        // next is the one the click opens.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        main.findViewById(R.id.transferImg).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String error(Dialog d, int id) {
        // getError may be null, which String.valueOf turns into "null", so a missing error fails
        // assertEquals with a readable value.
        return String.valueOf(((TextInputLayout) d.findViewById(id)).getError());
    }

    /** Types into the picker's search field and lets its delayed checker run. */
    private static void search(TextView field, String text) throws InterruptedException {
        field.setText(text);
        Thread.sleep(600); // the checker compares System.currentTimeMillis(), real time under the host
        // Advancing the shadow clock by 1100 ms then runs the checker's posted work. The real
        // sleep before it lets the checker's wall-clock comparison see that enough time has
        // passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void transferDialogRules() {
        TestSupport.newUser("Hope Home");
        Dialog d = transferDialog();
        d.findViewById(R.id.btnOk).performClick();
        // An empty form reports the user name first. Each later click fills one more field and
        // checks the next rule in order.
        assertEquals(main.getString(R.string.enter_username_error), error(d, R.id.textInputUserName));
        ((TextView) d.findViewById(R.id.edtUsername)).setText("Somebody");
        d.findViewById(R.id.btnOk).performClick();
        assertEquals(main.getString(R.string.enter_percentage_error), error(d, R.id.textInputBatteryPercentage));
        ((TextView) d.findViewById(R.id.edtPercentageOfBattery)).setText("50");
        d.findViewById(R.id.btnOk).performClick();
        // With the battery at 50%, a request of 50 is refused because the asked percentage must
        // stay below the current level, and the dialog stays open.
        assertEquals("Percentage should be less than 50%", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
    }

    @Test
    public void serverErrorIsShown() {
        TestSupport.newUser("Eve Error");
        // Every request to this server is answered with 500, whatever the path. The finally block
        // stops it and calls TestSupport.backend() again for the tests that follow.
        HttpServer server = TestSupport.server(new ArrayList<>(), path -> 500);
        try {
            Dialog d = transferDialog();
            ((TextView) d.findViewById(R.id.edtUsername)).setText("Somebody");
            ((TextView) d.findViewById(R.id.edtPercentageOfBattery)).setText("10");
            int toasts = ShadowToast.shownToastCount();
            d.findViewById(R.id.btnOk).performClick();
            // shownToastCount is read before the click, so the wait ends on the toast this click
            // causes and not on an earlier one.
            TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(main.getString(R.string.server_error, 500), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
            TestSupport.backend();
        }
    }

    @Test
    public void searchPickAndSendOpensProfileDetails() throws Exception {
        User receiver = TestSupport.newUser("Quincy Qwerty");
        TestSupport.newUser("Olga Other");
        TestSupport.newUser("Hal Home");
        Dialog d = transferDialog();
        d.findViewById(R.id.edtUsername).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView list = picker.findViewById(R.id.selectUserRecyclerView);
        TextView search = picker.findViewById(R.id.edtSearchUser);
        search(search, "Qw");
        // The two-letter query still leaves more than one row; the three-letter query narrows the
        // list to the single matching user.
        assertTrue(list.getAdapter().getItemCount() > 1);
        search(search, "Qwe");
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());

        // Tapping the row fills the user name field with that user's name and closes the picker.
        TestSupport.tapRow(list, 0);
        assertFalse(picker.isShowing());
        assertEquals("Quincy Qwerty", ((TextView) d.findViewById(R.id.edtUsername)).getText().toString());
        ((TextView) d.findViewById(R.id.edtPercentageOfBattery)).setText("10");
        d.findViewById(R.id.btnOk).performClick();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda store the started intent, since captured locals
        // must be effectively final.
        TestSupport.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(ProfileDetailsActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(receiver.getId(), next[0].getStringExtra("id"));
        assertEquals("10", next[0].getStringExtra("batteryPercentage"));
        String transferId = next[0].getStringExtra("transferId");
        APIInterface api = APIClient.getClient().create(APIInterface.class);
        // The transfer id from the intent extras must name a stored transfer that holds the typed
        // 10%.
        assertEquals("10", api.getBatteryTransferDetail(transferId).execute().body().getBatteryPercentage());
    }
}
