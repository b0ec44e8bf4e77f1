/*
 * Gives typed access to the lsv_item_battery_history layout: four text views and a
 * RoundedImageView from the roundedimageview library, under a LinearLayout root. The inflate
 * overloads build the tree and pass the root to bind, which finds each child by id in a fixed
 * order and returns a holder only when all five exist. A missing child stops the lookups, and bind
 * throws with that child's resource name.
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
import com.makeramen.roundedimageview.RoundedImageView;

public final class LsvItemBatteryHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtBatteryPercentage;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtTime;

  /**
   * Typed as the library's RoundedImageView, so the layout must declare that class for this id, or
   * the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final RoundedImageView userProfileImg;

  private LsvItemBatteryHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtBatteryPercentage, @NonNull TextView txtDate, @NonNull TextView txtName,
      @NonNull TextView txtTime, @NonNull RoundedImageView userProfileImg) {
    this.rootView = rootView;
    this.txtBatteryPercentage = txtBatteryPercentage;
    this.txtDate = txtDate;
    this.txtName = txtName;
    this.txtTime = txtTime;
    this.userProfileImg = userProfileImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LsvItemBatteryHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LsvItemBatteryHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. A given parent only supplies layout parameters so the root
    // keeps its XML sizing, and attaching is done below.
    View root = inflater.inflate(R.layout.lsv_item_battery_history, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LsvItemBatteryHistoryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Checked in field order, so if txtDate and txtTime were both absent the exception names
    // txtDate.
    missingId: {
      id = R.id.txtBatteryPercentage;
      TextView txtBatteryPercentage = ViewBindings.findChildViewById(rootView, id);
      if (txtBatteryPercentage == null) {
        break missingId;
      }

      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtTime;
      TextView txtTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTime == null) {
        break missingId;
      }

      id = R.id.userProfileImg;
      RoundedImageView userProfileImg = ViewBindings.findChildViewById(rootView, id);
      if (userProfileImg == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout.
      return new LsvItemBatteryHistoryBinding((LinearLayout) rootView, txtBatteryPercentage, txtDate,
          txtName, txtTime, userProfileImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
