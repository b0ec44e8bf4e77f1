/*
 * Gives typed access to the lsv_item_setting layout, a LinearLayout root holding one text view.
 * inflate creates the tree and passes the root to bind. bind needs only one lookup, so it uses a
 * plain null check with no labeled block.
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

public final class LsvItemSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtSetting;

  private LsvItemSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView txtSetting) {
    this.rootView = rootView;
    this.txtSetting = txtSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LsvItemSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LsvItemSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays off so the returned view is the layout root; a parent only supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.lsv_item_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LsvItemSettingBinding bind(@NonNull View rootView) {
    int id = R.id.txtSetting;
    TextView txtSetting = ViewBindings.findChildViewById(rootView, id);
    if (txtSetting == null) {
      // Names the missing view by its package:type/entry resource name.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Requires a LinearLayout root.
    return new LsvItemSettingBinding((LinearLayout) rootView, txtSetting);
  }
}
