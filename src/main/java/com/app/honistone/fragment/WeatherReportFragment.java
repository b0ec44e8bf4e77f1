/*
 * Shows the current weather for the device's location alongside the current weekday and time.
 * onCreateView binds the text views, fills the weekday and time line, and builds the API client,
 * dialog and GPS helper. It then checks location permission, asking for it when needed;
 * onRequestPermissionsResult resumes the flow once it is granted. checkLocationOn stores the
 * coordinates in fields and calls getWeatherReport only when a connection is available. The
 * response callback fills the views from the parsed body.
 */
package com.app.honistone.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.app.honistone.Model.WeatherReportResponseItem;
import com.app.honistone.R;
import com.app.honistone.constans.CommonCode;
import com.app.honistone.constans.Constans;
import com.app.honistone.gps.GPSTracker;
import com.app.honistone.retrofit.APIClient;
import com.app.honistone.retrofit.APIInterface;
import com.app.honistone.utils.Helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeatherReportFragment extends Fragment {

    /**
     * Bound once in onCreateView; the response callback later writes to them.
     */
    TextView txtCity, txtDayTime, txtTemperature, txtForecast, txtHumidity, txtWindSpeed, txtReelFeel;
    APIInterface apiInterface;
    CommonCode commonCode;
    Dialog pd;
    GPSTracker gps;
    /**
     * Stay empty until checkLocationOn stores the GPS reading; getWeatherReport sends them as the
     * lat and lon query values.
     */
    String latitude = "", longitude = "";
    String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Lets onRequestPermissionsResult match the result to the request made in onCreateView.
     */
    int permsRequestCode = 200;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather_report, container, false);

        txtDayTime = view.findViewById(R.id.txtDayTime);
        txtCity = view.findViewById(R.id.txtCity);
        txtTemperature = view.findViewById(R.id.txtTemperature);
        txtForecast = view.findViewById(R.id.txtForecast);
        txtHumidity = view.findViewById(R.id.txtHumidity);
        txtWindSpeed = view.findViewById(R.id.txtWindSpeed);
        txtReelFeel = view.findViewById(R.id.txtReelFeel);

        Constans.isHome = false;

        // The pattern gives three space-separated parts: the date, the 12-hour time and the AM/PM
        // marker. For example, part 1 "03:45" and part 2 "PM" join into "03:45 PM".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
        String date = dateFormat.format(new Date());
        String[] separated = date.split(" ");
        String time = separated[1] + " " + separated[2];
        String dat = separated[0];
        // The date part is parsed back only so that the "EEEE" format can turn it into the full
        // weekday name shown before the time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf1 = new SimpleDateFormat("EEEE");
        Date d = null;
        try {
            d = sdf.parse(dat);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String dayOfTheWeek = sdf1.format(d);
        txtDayTime.setText(dayOfTheWeek + " " + time);

        apiInterface = APIClient.getWeatherReportClient().create(APIInterface.class);
        commonCode = new CommonCode(getActivity());
        pd = Helper.getInstance().createProgressDialog(getActivity());

        gps = new GPSTracker(getActivity());

        // At or below this API level the permission check is skipped and the location is read
        // directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_COARSE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED) {

                checkLocationOn();
            } else {
                requestPermissions(perms, permsRequestCode);
            }
        } else {
            checkLocationOn();
        }

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, which is the fine-location entry given the order
        // of perms. When permission is denied, nothing further happens.
        if (requestCode == permsRequestCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkLocationOn();
        }
    }

    /**
     * When the GPS helper reports that location is unavailable, its settings alert is shown and no
     * request is made.
     */
    public void checkLocationOn() {
        if (gps.canGetLocation()) {
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            // Stored as strings because the API method takes its query values as strings; for
            // example 12.5 is sent as "12.5".
            this.latitude = String.valueOf(latitude);
            this.longitude = String.valueOf(longitude);

            if (commonCode.checkInternet())
                getWeatherReport();
            else
                commonCode.showNoInternetConnection();
        } else {
            gps.showSettingsAlert();
        }
    }

    public void getWeatherReport() {
        // The dialog is dismissed in both callbacks, so every enqueued call closes it.
        pd.show();
        apiInterface.getWeatherReport(latitude, longitude, Constans.APP_ID).enqueue(new Callback<WeatherReportResponseItem>() {
            @Override
            public void onResponse(Call<WeatherReportResponseItem> call,
                                   Response<WeatherReportResponseItem> response) {
                pd.dismiss();
                Log.d("TAG", "" + response.code());
                try {
                    // The body is null for a non-2xx response, which leaves all the views
                    // unchanged.
                    WeatherReportResponseItem result = response.body();
                    if (result != null) {
                        if (result.getMain() != null) {
                            // API returns Kelvin
                            Double temp = result.getMain().getTemp() - 273.15;
                            // For example, 300 K becomes 26.85 and is shown as "26.85°C". The
                            // "%.2f" format uses the default locale, so the decimal separator can
                            // be a comma.
                            txtTemperature.setText(String.format("%.2f", temp) + "°C");
                            txtReelFeel.setText(String.format("%.2f", result.getMain().getFeelsLike() - 273.15) + "°C");
                            txtHumidity.setText(result.getMain().getHumidity() + "%");
                        }

                        txtCity.setText(result.getName());
                        // Only the first weather entry's main text is shown.
                        if (result.getWeather().size() != 0)
                            txtForecast.setText(result.getWeather().get(0).getMain());

                        // For example, 5 m/s is shown as "18.00 KM/HR".
                        if (result.getWind() != null) {
                            // The API returns metres per second; 1 m/s is 3.6 km/h.
                            txtWindSpeed.setText(String.format("%.2f", result.getWind().getSpeed() * 3.6) + " KM/HR");
                        }
                    }
                } catch (Exception e) {
                    // Any exception while filling the views is printed, and views not yet set keep
                    // their earlier text.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<WeatherReportResponseItem> call, Throwable t) {
                pd.dismiss();
                Log.e("Success", "" + t.getMessage());
                call.cancel();
            }
        });
    }
}
