package com.app.honistone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.app.honistone.Model.BodyDataItem;
import com.app.honistone.Model.User;
import com.app.honistone.activity.BatteryTransferSuccessActivity;
import com.app.honistone.activity.ProfileDetailsActivity;
import com.app.honistone.activity.SenderProfileDetailsActivity;
import com.app.honistone.activity.TransferBatteryActivity;
import com.app.honistone.activity.WaitingActivity;
import com.app.honistone.constans.Constans;
import com.app.honistone.retrofit.APIClient;
import com.app.honistone.retrofit.APIInterface;
import com.app.honistone.service.BatteryStatusService;
import com.app.honistone.service.MyFirebaseMessagingService;
import com.app.honistone.utils.Helper;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Both waits, the transfer screen's updates and the background completion. */
@RunWith(RobolectricTestRunner.class)
public class TransferFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by transferScreen and kept so that pushMessageReachesTransferScreen can pause and resume
     * the same screen later.
     */
    private ActivityController<TransferBatteryActivity> screen;

    private APIInterface api() {
        TestSupport.backend();
        return APIClient.getClient().create(APIInterface.class);
    }

    /**
     * Reads the token TestSupport.newUser saved last and adds the "Bearer " prefix, which the
     * backend strips off before it looks the token up.
     */
    private String token() {
        return "Bearer " + Helper.getInstance().getFromSharedPreference(app, Constans.TOKEN);
    }

    /** A request of 2% from the signed-in user (token) to the receiver; returns the transfer id. */
    private String send(String token, User receiver) throws IOException {
        BodyDataItem body = new BodyDataItem();
        body.setReceiver_user_id(receiver.getId());
        body.setBattery_percentage("2");
        // execute() runs synchronously, so the transfer id is known before any screen is built.
        return api().transferBattery(token, body).execute().body().getId();
    }

    /**
     * Reads the transfer's current status from the backend synchronously. The IOException is
     * rethrown unchecked so that assertions can call this directly.
     */
    private String status(String transferId) {
        try {
            return api().getBatteryTransferDetail(transferId).execute().body().getStatus();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** TransferBatteryActivity sending 2% at battery level 4, once its wave thread (two steps) is done. */
    private TransferBatteryActivity transferScreen(String transferId) throws InterruptedException {
        // The sticky battery broadcast (4%, discharging, unplugged) is sent before the activity
        // exists, so any receiver it registers for ACTION_BATTERY_CHANGED gets this intent at
        // once.
        TestSupport.battery(4, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        Intent intent = new Intent(app, TransferBatteryActivity.class).putExtra("id", "1")
                .putExtra("batteryPercentage", "2").putExtra("transferId", transferId)
                .putExtra("userName", "Rita").putExtra("userImagePath", "");
        screen = Robolectric.buildActivity(TransferBatteryActivity.class, intent).setup();
        TransferBatteryActivity activity = screen.get();
        // The real-time sleep gives the screen's wave thread time for its two steps. idle() then
        // runs whatever that thread posted to the main looper.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Throws NullPointerException when no activity or service was started, because the intent is
     * then null.
     */
    private static String startedClass(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void senderWaitsForAcceptance() throws IOException {
        // The receiver signs up first so its token can be read before the sender's sign-up
        // replaces it. The token() call in send below is therefore the sender's.
        User receiver = TestSupport.newUser("Rita Receiver");
        String receiverToken = token();
        TestSupport.newUser("Sam Sender");
        String transferId = send(token(), receiver);
        Intent intent = new Intent(app, ProfileDetailsActivity.class).putExtra("id", receiver.getId())
                .putExtra("batteryPercentage", "2").putExtra("transferId", transferId);
        ProfileDetailsActivity activity = Robolectric.buildActivity(ProfileDetailsActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.txtReceiverUserName);
        // The receiver's name reaches the screen only after a network answer, so the looper runs
        // until it shows. The assertion after the wait reports the text actually shown if the wait
        // times out after five seconds.
        TestSupport.waitFor(() -> name.getText().toString().equals("Rita Receiver"));
        assertEquals("Rita Receiver", name.getText().toString());

        // The transfer is still at its initial status "0", so accepting now must give the
        // request_not_accepted toast rather than go on.
        activity.findViewById(R.id.btnAcceptRequest).performClick();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.request_not_accepted), ShadowToast.getTextOfLatestToast());

        BodyDataItem accept = new BodyDataItem();
        accept.setId(transferId);
        // The receiver sets status "2" through its own token. The backend stores the value as
        // given, and the second click then reaches the cable dialog.
        accept.setStatus("2");
        api().updateBatteryTransferStatus(receiverToken, accept).execute();
        activity.findViewById(R.id.btnAcceptRequest).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnOk) != null);
        Dialog cable = ShadowDialog.getLatestDialog();
        cable.findViewById(R.id.btnOk).performClick();
        // getNextStartedActivity also removes the intent from the shadow's queue, so each started
        // intent is read only once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransferBatteryActivity.class.getName(), startedClass(next));
        assertEquals(receiver.getId(), next.getStringExtra("id"));
        assertEquals("2", next.getStringExtra("batteryPercentage"));
        assertEquals(transferId, next.getStringExtra("transferId"));
        assertEquals("Rita Receiver", next.getStringExtra("userName"));
        assertEquals(receiver.getImagePath(), next.getStringExtra("userImagePath"));
    }

    @Test
    public void receiverWaitsForRequest() throws Exception {
        User sender = TestSupport.newUser("Sue Sender");
        String senderToken = token();
        User receiver = TestSupport.newUser("Ray Receiver");
        // The saved token is now the receiver's, because Ray signed up last. The waiting screen
        // therefore asks the backend as Ray.
        WaitingActivity activity = Robolectric.setupActivity(WaitingActivity.class);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // No request exists yet, so findsender.php refuses and the screen must not move on. The
        // sleep and idle give its first query time to answer.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        String transferId = send(senderToken, receiver);
        // idleFor advances the looper clock by five seconds so that delayed work scheduled on the
        // main looper comes due. waitFor then allows time for the network answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SenderProfileDetailsActivity.class.getName(), startedClass(next));
        assertEquals(sender.getId(), next.getStringExtra("id"));
        assertEquals("2", next.getStringExtra("batteryPercentage"));
        assertEquals(transferId, next.getStringExtra("transferId"));
        // Besides starting SenderProfileDetailsActivity with the sender's id, amount and transfer
        // id, the waiting screen finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushMessageReachesTransferScreen() throws InterruptedException {
        // Transfer "41" never exists on the backend; the push message alone drives the screen, and
        // its transfer_id matches the id the screen was opened with.
        TransferBatteryActivity activity = transferScreen("41");
        Bundle data = new Bundle();
        data.putString("battery_percentage", "1");
        data.putString("status", "0");
        data.putString("transfer_id", "41");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(data));
        shadowOf(Looper.getMainLooper()).idle();
        // A push with status "0" and battery_percentage "1" updates the progress text to "1/"
        // while the transfer keeps running.
        assertEquals("1/", ((TextView) activity.findViewById(R.id.currentTransferBatteryTxt)).getText().toString());

        // After the pause and resume, the screen must still react to the next push message.
        screen.pause().resume(); // as when a dialog shows over the screen
        data.putString("status", "1");
        service.onMessageReceived(new RemoteMessage(data));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BatteryTransferSuccessActivity.class.getName(), startedClass(shadowOf(activity).getNextStartedActivity()));
        // The completing push must start the success screen exactly once, so the queue holds no
        // second intent.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void completeButtonCompletesTransfer() throws Exception {
        User receiver = TestSupport.newUser("Rob Receiver");
        TestSupport.newUser("Sid Sender");
        String transferId = send(token(), receiver);
        TransferBatteryActivity activity = transferScreen(transferId);
        activity.findViewById(R.id.btnCompleteBatteryTransfer).performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(BatteryTransferSuccessActivity.class.getName(), startedClass(shadowOf(activity).getNextStartedActivity()));
        // The Complete button has to make the backend mark the transfer complete;
        // completebatterytransfer.php stores this as status "1".
        assertEquals("1", status(transferId));
    }

    @Test
    public void serviceCompletesAtMatchLevel() throws Exception {
        User receiver = TestSupport.newUser("Rex Receiver");
        TestSupport.newUser("Sol Sender");
        String transferId = send(token(), receiver);
        transferScreen(transferId);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BatteryStatusService.class.getName(), startedClass(started));
        // The match level is 2: the screen was opened at battery 4 with 2% to send, and 4 − 2 = 2.
        assertEquals("2", Helper.getInstance().getFromSharedPreference(app, Constans.BATTERY_MATCH_LEVEL));

        // The service is created and started by hand from the captured intent, because the shadow
        // application only records started services and does not run them.
        Robolectric.buildService(BatteryStatusService.class, started).create().startCommand(0, 1);
        // The battery falling to the match level of 2 must post exactly one notification and lead
        // to the transfer completing. TRANSFER_ID is cleared from preferences and the backend
        // reports status "1".
        TestSupport.battery(2, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
        TestSupport.waitFor(() -> Helper.getInstance().getFromSharedPreference(app, Constans.TRANSFER_ID) == null);
        assertNull(Helper.getInstance().getFromSharedPreference(app, Constans.TRANSFER_ID));
        assertEquals("1", status(transferId));
    }

    @Test
    public void newMessagingTokenGoesToTheServer() throws Exception {
        // A server of the test's own records what the app sends.
        StringBuilder seen = new StringBuilder();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The handler runs on the HttpServer's own thread, so appends to the shared builder
            // are made under its lock.
            synchronized (seen) {
                seen.append(exchange.getRequestURI().getPath()).append(' ')
                        .append(exchange.getRequestHeaders().getFirst("Access-Token")).append(' ')
                        .append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] answer = "{\"success\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            System.setProperty("honistone.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
            service.onNewToken("device-token");
            Thread.sleep(300);
            // With no app token saved yet, the new messaging token must not be sent at all; 300 ms
            // pass and the server has seen nothing.
            assertEquals("", seen.toString());

            Helper.getInstance().saveToSharedPreference(app, Constans.TOKEN, "abc");
            service.onNewToken("device-token");
            TestSupport.waitFor(() -> seen.length() > 0);
            // The recorded line is path, header and body separated by spaces. It must name
            // updatefirbasetoken.php and carry the saved token "abc" as a Bearer header.
            assertTrue(seen.toString(), seen.toString().startsWith("/updatefirbasetoken.php Bearer abc "));
            assertTrue(seen.toString(), seen.toString().contains("\"firebase_token\":\"device-token\""));
        } finally {
            server.stop(0);
            TestSupport.backend();
        }
    }
}
