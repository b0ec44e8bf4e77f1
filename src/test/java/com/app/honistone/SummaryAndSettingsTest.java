/*
 * Covers the battery summary's two history tabs, the settings list in MainActivity and the two web
 * pages. The summary test creates two users and has the second send 3% to the first. It then opens
 * the summary as each user by swapping the saved token, checking the rows and the empty-list
 * texts. The settings test taps each of the eight rows in turn and checks the screen, share
 * chooser or logout that each one starts.
 */
package com.app.honistone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.honistone.Model.BodyDataItem;
import com.app.honistone.Model.User;
import com.app.honistone.activity.BatterySummaryActivity;
import com.app.honistone.activity.ChangePasswordActivity;
import com.app.honistone.activity.LoginActivity;
import com.app.honistone.activity.MainActivity;
import com.app.honistone.activity.MyProfileActivity;
import com.app.honistone.activity.PrivacyPolicyActivity;
import com.app.honistone.activity.SupportActivity;
import com.app.honistone.activity.TermConditionActivity;
import com.app.honistone.constans.Constans;
import com.app.honistone.fragment.SettingFragment;
import com.app.honistone.retrofit.APIClient;
import com.app.honistone.retrofit.APIInterface;
import com.app.honistone.utils.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Battery summary, the settings rows, the terms and support pages. */
@RunWith(RobolectricTestRunner.class)
public class SummaryAndSettingsTest {

    private static String token() {
        // Returns the saved token without the "Bearer " prefix, or null once the user has logged
        // out.
        return Helper.getInstance().getFromSharedPreference(RuntimeEnvironment.getApplication(), Constans.TOKEN);
    }

    private static BatterySummaryActivity summary() {
        BatterySummaryActivity a = Robolectric.setupActivity(BatterySummaryActivity.class);
        RecyclerView sent = a.findViewById(R.id.transferHistoryRecyclerView);
        RecyclerView received = a.findViewById(R.id.receiveHistoryRecyclerView);
        // Waits until both lists have adapters before the tests read any rows or empty-list texts.
        TestSupport.waitFor(() -> sent.getAdapter() != null && received.getAdapter() != null);
        return a;
    }

    /** The first row's name and percentage of a history list, once the list is on screen. */
    private static String firstRow(RecyclerView list) {
        // A view holder exists only once the RecyclerView has laid out row 0, so this wait covers
        // both loading and layout.
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Joins the row's name and percentage with one space, so a name and "3%" become "name 3%".
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        return ((TextView) row.findViewById(R.id.txtName)).getText() + " "
                + ((TextView) row.findViewById(R.id.txtBatteryPercentage)).getText();
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void summaryListsBothHistoriesInTabs() throws Exception {
        User bea = TestSupport.newUser("Bea Summary");
        // The first user's token is kept so the summary can be reopened as that user later. The
        // next newUser becomes the signed-in user.
        String beaToken = token();
        TestSupport.newUser("Abe Summary");
        BodyDataItem body = new BodyDataItem();
        body.setReceiver_user_id(bea.getId());
        body.setBattery_percentage("3");
        APIInterface api = APIClient.getClient().create(APIInterface.class);
        // Sent with the second user's token, so that user is the sender and the first user is the
        // receiver.
        api.transferBattery("Bearer " + token(), body).execute();

        BatterySummaryActivity abe = summary();
        assertEquals("Bea Summary 3%", firstRow(abe.findViewById(R.id.transferHistoryRecyclerView)));
        assertEquals(View.GONE, shown(abe, R.id.txtNoTransfer));
        assertEquals(View.GONE, shown(abe, R.id.receiveBatteryLinear));
        // The receive tab hides the sent list and shows the received one, here with its empty text
        // because the second user received nothing.
        abe.findViewById(R.id.receiveLinear).performClick();
        assertEquals(View.GONE, shown(abe, R.id.transferBatteryLinear));
        assertEquals(View.VISIBLE, shown(abe, R.id.receiveBatteryLinear));
        assertEquals(View.VISIBLE, shown(abe, R.id.txtNoReceive));
        abe.findViewById(R.id.sendLinear).performClick();
        assertEquals(View.VISIBLE, shown(abe, R.id.transferBatteryLinear));
        assertEquals(View.GONE, shown(abe, R.id.receiveBatteryLinear));

        // Saving the first user's token makes the next summary load that user's history: no sent
        // rows and one received row.
        Helper.getInstance().saveToSharedPreference(abe, Constans.TOKEN, beaToken);
        BatterySummaryActivity b = summary();
        assertEquals(View.VISIBLE, shown(b, R.id.txtNoTransfer));
        b.findViewById(R.id.receiveLinear).performClick();
        assertEquals("Abe Summary 3%", firstRow(b.findViewById(R.id.receiveHistoryRecyclerView)));
        assertEquals(View.GONE, shown(b, R.id.txtNoReceive));
    }

    @Test
    public void eachSettingRowOpensItsScreen() {
        TestSupport.newUser("Set Tings");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.txtSetting).performClick();
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SettingFragment);
        // the fragment's view made again, as on return from a back stack
        Fragment settings = main.getSupportFragmentManager().findFragmentById(R.id.container);
        // Detaching and then attaching destroys and rebuilds the fragment's view, so the rows are
        // checked on a rebuilt list.
        main.getSupportFragmentManager().beginTransaction().detach(settings).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(settings).commitNow();
        RecyclerView rows = main.findViewById(R.id.settingRecyclerView);
        assertEquals(8, rows.getAdapter().getItemCount());
        // Each array index is a row position. The null at 4 is the share row, which opens a
        // chooser instead of a screen.
        Class<?>[] screens = {MyProfileActivity.class, ChangePasswordActivity.class, BatterySummaryActivity.class,
                SupportActivity.class, null, PrivacyPolicyActivity.class, TermConditionActivity.class};
        for (int i = 0; i < screens.length; i++) {
            TestSupport.tapRow(rows, i);
            Intent next = shadowOf(main).getNextStartedActivity();
            if (screens[i] == null) {
                assertEquals(Intent.ACTION_CHOOSER, next.getAction());
                Intent share = next.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, share.getAction());
                // The shared text must contain the app's package name.
                assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.app.honistone"));
            } else {
                assertEquals("row " + i, screens[i].getName(), next.getComponent().getClassName());
            }
        }
        // The last row, 7, logs out: it clears the saved token, starts the login screen and
        // finishes MainActivity.
        TestSupport.tapRow(rows, 7);
        assertNull(token());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void termsAndSupportPagesLoadTheirUrl() {
        WebView terms = Robolectric.setupActivity(TermConditionActivity.class).findViewById(R.id.termConditionWebView);
        assertEquals("https://webhost.example/app/termconditions.php", shadowOf(terms).getLastLoadedUrl());
        WebView support = Robolectric.setupActivity(SupportActivity.class).findViewById(R.id.paymentWebView);
        // The support page's address is checked only for its shape: an https host followed by a
        // /chat/ path.
        assertTrue(shadowOf(support).getLastLoadedUrl().matches("https://[^/]+/chat/.+"));
    }
}
