/*
 * Gives typed access to the lsv_item_consumption layout: a RoundedImageView and three text views
 * on a LinearLayout root. Both inflate overloads lead to bind, which resolves appImage,
 * txtAppName, txtAppPackageName and txtBatteryPercentage in that order and builds the holder only
 * when every one is found. Otherwise bind throws a NullPointerException carrying the resource name
 * of the first missing view.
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

public final class LsvItemConsumptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView appImage;

  @NonNull
  public final TextView txtAppName;

  @NonNull
  public final TextView txtAppPackageName;

  @NonNull
  public final TextView txtBatteryPercentage;

  private LsvItemConsumptionBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView appImage, @NonNull TextView txtAppName,
      @NonNull TextView txtAppPackageName, @NonNull TextView txtBatteryPercentage) {
    this.rootView = rootView;
    this.appImage = appImage;
    this.txtAppName = txtAppName;
    this.txtAppPackageName = txtAppPackageName;
    this.txtBatteryPercentage = txtBatteryPercentage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LsvItemConsumptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's XML layout parameters are not applied and it is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LsvItemConsumptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays off so the layout root, not the parent, is passed on to bind.
    View root = inflater.inflate(R.layout.lsv_item_consumption, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LsvItemConsumptionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // When appImage is missing, the break happens before any text view is looked up, and the
    // message reports appImage.
    missingId: {
      id = R.id.appImage;
      RoundedImageView appImage = ViewBindings.findChildViewById(rootView, id);
      if (appImage == null) {
        break missingId;
      }

      id = R.id.txtAppName;
      TextView txtAppName = ViewBindings.findChildViewById(rootView, id);
      if (txtAppName == null) {
        break missingId;
      }

      id = R.id.txtAppPackageName;
      TextView txtAppPackageName = ViewBindings.findChildViewById(rootView, id);
      if (txtAppPackageName == null) {
        break missingId;
      }

      id = R.id.txtBatteryPercentage;
      TextView txtBatteryPercentage = ViewBindings.findChildViewById(rootView, id);
      if (txtBatteryPercentage == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new LsvItemConsumptionBinding((LinearLayout) rootView, appImage, txtAppName,
          txtAppPackageName, txtBatteryPercentage);
    }
    // The resource name is the package:type/entry form of the stored id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
