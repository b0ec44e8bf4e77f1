/*
 * Gives typed access to the fragment_setting layout, which has a single required list. The inflate
 * overloads build the view tree and hand its root to bind. bind looks up settingRecyclerView and
 * returns a holder only if it exists; otherwise it throws with the view's resource name.
 */
package com.app.honistone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.honistone.R;

public final class FragmentSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView settingRecyclerView;

  private FragmentSettingBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView settingRecyclerView) {
    this.rootView = rootView;
    this.settingRecyclerView = settingRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning the parent. The parent only lends layout
    // parameters, and the manual addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.settingRecyclerView;
      RecyclerView settingRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (settingRecyclerView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, which getRoot then returns without a further cast.
      return new FragmentSettingBinding((LinearLayout) rootView, settingRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
