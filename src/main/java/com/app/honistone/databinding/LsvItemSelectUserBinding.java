/*
 * Gives typed access to the lsv_item_select_user layout: two text views and a CircleImageView from
 * the circleimageview library on a LinearLayout root. inflate builds the tree and forwards the
 * root to bind. bind resolves the three children in a fixed order and returns a holder only when
 * all are present; otherwise it throws, naming the first missing id.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class LsvItemSelectUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtUserEmail;

  @NonNull
  public final TextView txtUserName;

  /**
   * The layout must declare CircleImageView for this id; another view type fails the assignment in
   * bind with a ClassCastException.
   */
  @NonNull
  public final CircleImageView userImage;

  private LsvItemSelectUserBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtUserEmail, @NonNull TextView txtUserName,
      @NonNull CircleImageView userImage) {
    this.rootView = rootView;
    this.txtUserEmail = txtUserEmail;
    this.txtUserName = txtUserName;
    this.userImage = userImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LsvItemSelectUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LsvItemSelectUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only lends layout parameters here; attaching is done separately so that
    // bind gets the layout root.
    View root = inflater.inflate(R.layout.lsv_item_select_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LsvItemSelectUserBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // If only userImage were missing, both text views are found first and the third check reports
    // userImage.
    missingId: {
      id = R.id.txtUserEmail;
      TextView txtUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtUserEmail == null) {
        break missingId;
      }

      id = R.id.txtUserName;
      TextView txtUserName = ViewBindings.findChildViewById(rootView, id);
      if (txtUserName == null) {
        break missingId;
      }

      id = R.id.userImage;
      CircleImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast.
      return new LsvItemSelectUserBinding((LinearLayout) rootView, txtUserEmail, txtUserName,
          userImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
