/*
 * Covers the receiving side of a battery transfer and the screens around it: accepting a request,
 * counting the received gain up to the target, retrying a failed completion, the level, status and
 * charging texts of both transfer screens, and the success screen. Tests create users and
 * transfers through the API client and feed battery changes through TestSupport.battery. They then
 * check both the screen texts and the transfer status the backend holds: "2" after accepting, "0"
 * while receiving and "1" after completion.
 */
package com.app.honistone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.app.honistone.Model.BodyDataItem;
import com.app.honistone.Model.User;
import com.app.honistone.activity.BatteryTransferSuccessActivity;
import com.app.honistone.activity.MainActivity;
import com.app.honistone.activity.ReceiveBatteryActivity;
import com.app.honistone.activity.SenderProfileDetailsActivity;
import com.app.honistone.activity.TransferBatteryActivity;
import com.app.honistone.constans.Constans;
import com.app.honistone.retrofit.APIClient;
import com.app.honistone.retrofit.APIInterface;
import com.app.honistone.utils.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Accepting, receiving, the sending screen's level texts and the success screen. */
@RunWith(RobolectricTestRunner.class)
public class ReceivingTest {
    private static final int DISCHARGING = BatteryManager.BATTERY_STATUS_DISCHARGING;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The client is built only after TestSupport.backend() has run, so each API call goes to the
     * test backend.
     */
    private APIInterface api() {
        TestSupport.backend();
        return APIClient.getClient().create(APIInterface.class);
    }

    /** A request of 2% from the sender (its token) to the receiver; returns the transfer id. */
    private String transfer(String senderToken, User receiver) throws Exception {
        // The sender is identified only by the token passed in. The body carries just the receiver
        // id and the percentage.
        BodyDataItem body = new BodyDataItem();
        body.setReceiver_user_id(receiver.getId());
        body.setBattery_percentage("2");
        return api().transferBattery(senderToken, body).execute().body().getId();
    }

    /**
     * Returns the saved token of whichever user is signed in. Tests read it right after
     * TestSupport.newUser to keep that user's token before the next newUser replaces it.
     */
    private String token() {
        return "Bearer " + Helper.getInstance().getFromSharedPreference(app, Constans.TOKEN);
    }

    private String status(String transferId) throws Exception {
        return api().getBatteryTransferDetail(transferId).execute().body().getStatus();
    }

    /**
     * Extras come as key and value pairs: ("id", "5", "transferId", "7") puts two strings. An odd
     * count throws ArrayIndexOutOfBoundsException at the last key.
     */
    private <A extends Activity> A open(Class<A> screen, String... extras) {
        Intent intent = new Intent(app, screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the activity has started another one, then returns that intent.
     */
    private static Intent next(Activity a) {
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void acceptingSendsStatusTwoAndOpensReceiving() throws Exception {
        User sender = TestSupport.newUser("Sara Sender");
        String senderToken = token();
        User receiver = TestSupport.newUser("Remy Receiver");
        String transferId = transfer(senderToken, receiver);
        SenderProfileDetailsActivity a = open(SenderProfileDetailsActivity.class,
                "id", sender.getId(), "batteryPercentage", "2", "transferId", transferId);
        // Blocks until the sender's details arrive from the backend and fill the name field.
        TestSupport.waitFor(() -> text(a, R.id.txtReceiverUserName).length() > 0);
        assertEquals("Sara Sender", text(a, R.id.txtReceiverUserName));
        assertEquals(sender.getEmail(), text(a, R.id.textEmail));
        assertEquals(sender.getAge(), text(a, R.id.textAge));
        assertEquals("2%", text(a, R.id.textBatteryPercentage));

        a.findViewById(R.id.btnAcceptRequest).performClick();
        // Accepting first asks for confirmation. Its OK button sends the accept call and then
        // starts the receiving screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        Intent next = next(a);
        assertEquals(ReceiveBatteryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(sender.getId(), next.getStringExtra("id"));
        assertEquals("2", next.getStringExtra("batteryPercentage"));
        assertEquals(transferId, next.getStringExtra("transferId"));
        assertEquals("Sara Sender", next.getStringExtra("userName"));
        assertEquals(sender.getImagePath(), next.getStringExtra("userImagePath"));
        assertEquals("2", status(transferId));
    }

    @Test
    public void profileShowsGender() throws Exception {
        // Each gender code maps to a label, and an empty code shows NA.
        String[][] cases = {{"M", "Male"}, {"F", "Female"}, {"", "NA"}};
        for (String[] c : cases) {
            BodyDataItem body = new BodyDataItem();
            body.setName("Gender " + c[1]);
            body.setEmail("gender." + c[1] + "@mail.com");
            body.setPassword("secret1");
            body.setGender(c[0]);
            // A new user is signed up for each case, so each profile screen loads a different
            // gender.
            String id = api().signUp(body).execute().body().getUser().getId();
            SenderProfileDetailsActivity a = open(SenderProfileDetailsActivity.class, "id", id, "batteryPercentage", "1");
            TestSupport.waitFor(() -> text(a, R.id.textGender).length() > 0);
            assertEquals(c[1], text(a, R.id.textGender));
        }
    }

    @Test
    public void receivingSendsGainAndCompletes() throws Exception {
        User sender = TestSupport.newUser("Sid Sender");
        String senderToken = token();
        String transferId = transfer(senderToken, TestSupport.newUser("Ria Receiver"));
        // The level before the screen opens is the starting point. The receiving screen counts
        // gain from it toward the 2% asked.
        TestSupport.battery(4, DISCHARGING, 0);
        ReceiveBatteryActivity a = open(ReceiveBatteryActivity.class, "id", sender.getId(),
                "batteryPercentage", "2", "transferId", transferId, "userName", "Sid Sender", "userImagePath", "");
        Thread.sleep(500); // the wave thread steps up to level 4
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sid Sender", text(a, R.id.txtSenderUser));
        assertEquals("2%", text(a, R.id.transferBatteryTxt));

        TestSupport.battery(5, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        // Going from 4% to 5% is a gain of 1 out of 2, so the counter shows "1/" and the transfer
        // stays at status "0".
        assertEquals("1/", text(a, R.id.currentTransferBatteryTxt));
        assertEquals("5%", text(a, R.id.txtbattery_status));
        // The sleep and idle let work posted after the level change run before the status is read.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", status(transferId));

        TestSupport.battery(6, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        // At 6% the gain reaches 2, the target. The screen then starts the success screen,
        // finishes itself and posts a notification, and the status turns "1".
        Intent next = next(a);
        assertEquals(BatteryTransferSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("batteryPercentage"));
        assertEquals("Receive", next.getStringExtra("activity"));
        assertTrue(a.isFinishing());
        assertEquals("1", status(transferId));
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("2% battery received successfully", n.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void failedCompletionIsTriedAgain() {
        List<String> calls = new CopyOnWriteArrayList<>();
        // Answers 500 while the recorded list holds completebatterytransfer.php only once, and 200
        // to every other call, so only the first completion fails.
        HttpServer server = TestSupport.server(calls, path -> path.equals("completebatterytransfer.php")
                && calls.indexOf(path) == calls.lastIndexOf(path) ? 500 : 200);
        try {
            // Starting at 0% with a 2% target means that reaching 2% triggers completion at once.
            TestSupport.battery(0, DISCHARGING, 0);
            ReceiveBatteryActivity a = open(ReceiveBatteryActivity.class, "batteryPercentage", "2", "transferId", "7");
            TestSupport.battery(2, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
            TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(a.getString(R.string.server_error, 500), ShadowToast.getTextOfLatestToast());
            // The failed completion leaves the screen open. The next level change, to 3%, tries
            // again and this time succeeds.
            assertFalse(a.isFinishing());

            TestSupport.battery(3, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
            assertEquals(BatteryTransferSuccessActivity.class.getName(), next(a).getComponent().getClassName());
            assertTrue(a.isFinishing());
        } finally {
            server.stop(0);
            TestSupport.backend();
        }
    }

    @Test
    public void levelStatusAndChargingTexts() throws Exception {
        TestSupport.backend();
        int usb = BatteryManager.BATTERY_PLUGGED_USB, ac = BatteryManager.BATTERY_PLUGGED_AC;
        int charging = BatteryManager.BATTERY_STATUS_CHARGING;
        Object[][] cases = { // descending, so no earlier receiving screen reaches its target
                {100, BatteryManager.BATTERY_STATUS_FULL, ac, "Fully Charged", "Charging Complete", "Connected to an AC power source"},
                {90, charging, ac, "GOOD", "Device Charging", "Connected to an AC power source"},
                {60, charging, usb, "Moderate", "Device Charging", "Connected to a USB Port"},
                {30, DISCHARGING, 0, "Draining", "Device Not Charging", "Not Connected To Any Other Device"},
                {15, DISCHARGING, 0, "LOW", "Device Not Charging", "Not Connected To Any Other Device"},
                {5, DISCHARGING, 0, "Critically Low, Please Charge the Device!", "Device Not Charging", "Not Connected To Any Other Device"}};
        // Each row gives the level, status, plug type and the three expected texts. Both screens
        // must show the same texts for the same battery state.
        for (Object[] c : cases) {
            for (Class<? extends Activity> screen : List.of(ReceiveBatteryActivity.class, TransferBatteryActivity.class)) {
                TestSupport.battery((int) c[0], (int) c[1], (int) c[2]);
                Activity a = open(screen, "batteryPercentage", "1", "transferId", "0");
                // The screen name and level prefix every assertion message, so a failure points at
                // both the row and the screen.
                String where = screen.getSimpleName() + " at " + c[0];
                assertEquals(where, c[0] + "%", text(a, R.id.txtbattery_status));
                assertEquals(where, c[3], text(a, R.id.txtstatus));
                assertEquals(where, c[4], text(a, R.id.txtcharge_status));
                assertEquals(where, c[5], text(a, R.id.txtport));
                // ends the screen's wave thread: it steps up to the level the screen's receiver last got
                TestSupport.battery(0, DISCHARGING, 0);
            }
        }
        // Gives the wave threads ended by the level 0 reports time to stop, and lets their posted
        // work run before the test ends.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void successMessagesAndContinue() {
        // The activity extra picks the message: "Send" gives the transferred text and "Receive"
        // gives the received text.
        BatteryTransferSuccessActivity sent = open(BatteryTransferSuccessActivity.class, "batteryPercentage", "3", "activity", "Send");
        assertEquals("3% battery transferred successfully.", text(sent, R.id.txtSuccessMessage));
        BatteryTransferSuccessActivity got = open(BatteryTransferSuccessActivity.class, "batteryPercentage", "4", "activity", "Receive");
        assertEquals("4% battery received successfully.", text(got, R.id.txtSuccessMessage));

        got.findViewById(R.id.btnContinue).performClick();
        Intent next = shadowOf(got).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Continue starts MainActivity as a new task with the old task cleared, so back does not
        // lead to the transfer screens. The success screen then finishes itself.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(got.isFinishing());
    }
}
