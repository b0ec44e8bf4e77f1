/*
 * Gives typed access to the fragment_battery_consumption_history layout: two lists, a button and a
 * spinner. inflate builds the tree from the layout resource and hands the root to bind. bind
 * resolves the four children in a fixed order and either returns an instance with every field set
 * or throws, so no caller holds a partly filled binding.
 */
package com.app.honistone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.honistone.R;

public final class FragmentBatteryConsumptionHistoryBinding implements ViewBinding {
  /**
   * Only exposed through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView batteryConsumptionRecyclerView;

  @NonNull
  public final Button buttonOpenUsageSetting;

  @NonNull
  public final RecyclerView recyclerviewAppUsage;

  @NonNull
  public final Spinner spinnerTimeSpan;

  private FragmentBatteryConsumptionHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView batteryConsumptionRecyclerView,
      @NonNull Button buttonOpenUsageSetting, @NonNull RecyclerView recyclerviewAppUsage,
      @NonNull Spinner spinnerTimeSpan) {
    this.rootView = rootView;
    this.batteryConsumptionRecyclerView = batteryConsumptionRecyclerView;
    this.buttonOpenUsageSetting = buttonOpenUsageSetting;
    this.recyclerviewAppUsage = recyclerviewAppUsage;
    this.spinnerTimeSpan = spinnerTimeSpan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBatteryConsumptionHistoryBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBatteryConsumptionHistoryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach off so that the returned view is the layout root, not the parent; a
    // given parent still provides layout parameters.
    View root = inflater.inflate(R.layout.fragment_battery_consumption_history, parent, false);
    // A parent must be supplied when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBatteryConsumptionHistoryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // A failed lookup breaks out with id still set to the view that was missing. For example, if
    // both the button and the spinner were absent, the button's id is reported, since it is
    // checked earlier.
    missingId: {
      id = R.id.batteryConsumptionRecyclerView;
      RecyclerView batteryConsumptionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (batteryConsumptionRecyclerView == null) {
        break missingId;
      }

      id = R.id.button_open_usage_setting;
      Button buttonOpenUsageSetting = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpenUsageSetting == null) {
        break missingId;
      }

      id = R.id.recyclerview_app_usage;
      RecyclerView recyclerviewAppUsage = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewAppUsage == null) {
        break missingId;
      }

      id = R.id.spinner_time_span;
      Spinner spinnerTimeSpan = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTimeSpan == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new FragmentBatteryConsumptionHistoryBinding((LinearLayout) rootView,
          batteryConsumptionRecyclerView, buttonOpenUsageSetting, recyclerviewAppUsage,
          spinnerTimeSpan);
    }
    // getResourceName gives the package:type/entry name, so the message shows a readable id
    // instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
