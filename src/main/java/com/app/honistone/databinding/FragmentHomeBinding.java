/*
 * Gives typed access to the fragment_home layout, two image views under a LinearLayout root.
 * inflate creates the tree and passes its root to bind. bind finds receiveImg, then transferImg,
 * by id and builds the holder only when both exist; a missing one makes bind throw with that
 * view's resource name.
 */
package com.app.honistone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.honistone.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView receiveImg;

  @NonNull
  public final ImageView transferImg;

  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull ImageView receiveImg,
      @NonNull ImageView transferImg) {
    this.rootView = rootView;
    this.receiveImg = receiveImg;
    this.transferImg = transferImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the check below so that the layout root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // If receiveImg is missing, transferImg is never looked up and receiveImg's id is the one
    // named in the exception.
    missingId: {
      id = R.id.receiveImg;
      ImageView receiveImg = ViewBindings.findChildViewById(rootView, id);
      if (receiveImg == null) {
        break missingId;
      }

      id = R.id.transferImg;
      ImageView transferImg = ViewBindings.findChildViewById(rootView, id);
      if (transferImg == null) {
        break missingId;
      }

      // Casting requires the inflated root to be a LinearLayout.
      return new FragmentHomeBinding((LinearLayout) rootView, receiveImg, transferImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
