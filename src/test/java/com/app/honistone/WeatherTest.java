package com.app.honistone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.app.honistone.Model.WeatherReportResponseItem;
import com.app.honistone.activity.MainActivity;
import com.app.honistone.constans.Constans;
import com.app.honistone.fragment.WeatherReportFragment;
import com.app.honistone.retrofit.APIClient;
import com.app.honistone.retrofit.APIInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    /**
     * The order matters: asksForPermissionThenLoadsOnceGranted expects fine location to be the
     * first permission the fragment requests.
     */
    static final String[] PERMS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    MainActivity activity;

    @Before
    public void setUp() {
        TestSupport.newUser("Wendy");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Turns the GPS and network providers on or off together. It always sets a last known GPS fix
     * at 48.85, 2.35, the coordinates assertReportShown queries.
     */
    void location(boolean enabled) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, enabled);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.85);
        location.setLongitude(2.35);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    WeatherReportFragment openWeather() {
        activity.findViewById(R.id.txtWeather).performClick();
        // The fragment switch completes on the main looper, so the looper runs until the container
        // holds a WeatherReportFragment.
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WeatherReportFragment);
        return (WeatherReportFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void assertReportShown() throws Exception {
        // Fetches the expected report directly, with the coordinates as the same strings as the
        // fixed location. The screen's text is then compared with this answer instead of fixed
        // values.
        WeatherReportResponseItem report = APIClient.getWeatherReportClient().create(APIInterface.class)
                .getWeatherReport("48.85", "2.35", Constans.APP_ID).execute().body();
        TestSupport.waitFor(() -> text(R.id.txtCity).equals(report.getName()));
        assertEquals(report.getName(), text(R.id.txtCity));
        // Temperatures arrive in kelvin and are shown in Celsius to two places, for example 293.15
        // shown as "20.00°C". Wind speed is multiplied by 3.6, so 5 gives "18.00 KM/HR".
        assertEquals(String.format("%.2f°C", report.getMain().getTemp() - 273.15), text(R.id.txtTemperature));
        assertEquals(String.format("%.2f°C", report.getMain().getFeelsLike() - 273.15), text(R.id.txtReelFeel));
        assertEquals(report.getMain().getHumidity() + "%", text(R.id.txtHumidity));
        assertEquals(report.getWeather().get(0).getMain(), text(R.id.txtForecast));
        assertEquals(String.format("%.2f KM/HR", report.getWind().getSpeed() * 3.6), text(R.id.txtWindSpeed));
    }

    @Test
    public void showsTheReportForTheDeviceLocation() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        location(true);
        openWeather();
        assertReportShown();
    }

    @Test
    public void asksForPermissionThenLoadsOnceGranted() throws Exception {
        WeatherReportFragment fragment = openWeather();
        assertEquals(PERMS[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        location(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        // Calls the fragment's callback directly with request code 200 and both permissions
        // granted, as the result of the permission dialog would.
        fragment.onRequestPermissionsResult(200, PERMS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertReportShown();
    }

    @Test
    public void locationOffShowsTheSettingsAlert() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        location(false);
        openWeather();
        // With both providers off, the fragment must show an AlertDialog; only the dialog's
        // presence is checked.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
