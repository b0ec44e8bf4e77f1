/*
 * Gives typed access to the fragment_weather_report layout: eight text views under a LinearLayout
 * root. Whichever inflate overload is used, the root ends up in bind, which looks up the eight
 * children one after another and constructs the holder only after all have been found. If any is
 * absent bind throws, so callers only receive a binding whose fields are all set.
 */
package com.app.honistone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.honistone.R;

public final class FragmentWeatherReportBinding implements ViewBinding {
  /**
   * Private; getRoot is the only way out and returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtCity;

  @NonNull
  public final TextView txtCountry;

  @NonNull
  public final TextView txtDayTime;

  @NonNull
  public final TextView txtForecast;

  @NonNull
  public final TextView txtHumidity;

  @NonNull
  public final TextView txtReelFeel;

  @NonNull
  public final TextView txtTemperature;

  @NonNull
  public final TextView txtWindSpeed;

  private FragmentWeatherReportBinding(@NonNull LinearLayout rootView, @NonNull TextView txtCity,
      @NonNull TextView txtCountry, @NonNull TextView txtDayTime, @NonNull TextView txtForecast,
      @NonNull TextView txtHumidity, @NonNull TextView txtReelFeel,
      @NonNull TextView txtTemperature, @NonNull TextView txtWindSpeed) {
    this.rootView = rootView;
    this.txtCity = txtCity;
    this.txtCountry = txtCountry;
    this.txtDayTime = txtDayTime;
    this.txtForecast = txtForecast;
    this.txtHumidity = txtHumidity;
    this.txtReelFeel = txtReelFeel;
    this.txtTemperature = txtTemperature;
    this.txtWindSpeed = txtWindSpeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeatherReportBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from the XML are not applied and it is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeatherReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is off here so the returned view is the layout root that bind expects; attaching
    // happens below.
    View root = inflater.inflate(R.layout.fragment_weather_report, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeatherReportBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Lookups run in field order. If, say, txtHumidity and txtWindSpeed were both missing, the
    // fifth check breaks out first and txtHumidity's id is the one reported.
    missingId: {
      id = R.id.txtCity;
      TextView txtCity = ViewBindings.findChildViewById(rootView, id);
      if (txtCity == null) {
        break missingId;
      }

      id = R.id.txtCountry;
      TextView txtCountry = ViewBindings.findChildViewById(rootView, id);
      if (txtCountry == null) {
        break missingId;
      }

      id = R.id.txtDayTime;
      TextView txtDayTime = ViewBindings.findChildViewById(rootView, id);
      if (txtDayTime == null) {
        break missingId;
      }

      id = R.id.txtForecast;
      TextView txtForecast = ViewBindings.findChildViewById(rootView, id);
      if (txtForecast == null) {
        break missingId;
      }

      id = R.id.txtHumidity;
      TextView txtHumidity = ViewBindings.findChildViewById(rootView, id);
      if (txtHumidity == null) {
        break missingId;
      }

      id = R.id.txtReelFeel;
      TextView txtReelFeel = ViewBindings.findChildViewById(rootView, id);
      if (txtReelFeel == null) {
        break missingId;
      }

      id = R.id.txtTemperature;
      TextView txtTemperature = ViewBindings.findChildViewById(rootView, id);
      if (txtTemperature == null) {
        break missingId;
      }

      id = R.id.txtWindSpeed;
      TextView txtWindSpeed = ViewBindings.findChildViewById(rootView, id);
      if (txtWindSpeed == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast needs the root to be a
      // LinearLayout.
      return new FragmentWeatherReportBinding((LinearLayout) rootView, txtCity, txtCountry,
          txtDayTime, txtForecast, txtHumidity, txtReelFeel, txtTemperature, txtWindSpeed);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
