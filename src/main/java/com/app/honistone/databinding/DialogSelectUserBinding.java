/*
 * Gives typed access to the dialog_select_user layout, a search text field above a list. Both
 * inflate overloads build the view tree and pass its root to bind, which is also the entry point
 * for a root inflated elsewhere. bind looks up each required child by id and constructs the holder
 * only once all are found; otherwise it throws.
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
import com.google.android.material.textfield.TextInputEditText;

public final class DialogSelectUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText edtSearchUser;

  @NonNull
  public final RecyclerView selectUserRecyclerView;

  private DialogSelectUserBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText edtSearchUser, @NonNull RecyclerView selectUserRecyclerView) {
    this.rootView = rootView;
    this.edtSearchUser = edtSearchUser;
    this.selectUserRecyclerView = selectUserRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectUserBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by hand rather than by the inflater, because inflating with attach
    // set would return the parent instead of the layout root that bind needs; a given parent still
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.dialog_select_user, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectUserBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.edtSearchUser;
      TextInputEditText edtSearchUser = ViewBindings.findChildViewById(rootView, id);
      if (edtSearchUser == null) {
        break missingId;
      }

      id = R.id.selectUserRecyclerView;
      RecyclerView selectUserRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (selectUserRecyclerView == null) {
        break missingId;
      }

      return new DialogSelectUserBinding((LinearLayout) rootView, edtSearchUser,
          selectUserRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
