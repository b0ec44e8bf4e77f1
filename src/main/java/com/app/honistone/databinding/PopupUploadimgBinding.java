/*
 * Gives typed access to the popup_uploadimg layout: three buttons and a title text view on a
 * LinearLayout root. The inflate overloads create the tree and hand the root to bind, which looks
 * up btn_camera, btn_cancel, btn_galary and d_title in that order and builds the holder only when
 * all four exist. The first missing one ends the lookups, and bind throws with its resource name.
 */
package com.app.honistone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.honistone.R;

public final class PopupUploadimgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCamera;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnGalary;

  @NonNull
  public final TextView dTitle;

  private PopupUploadimgBinding(@NonNull LinearLayout rootView, @NonNull Button btnCamera,
      @NonNull Button btnCancel, @NonNull Button btnGalary, @NonNull TextView dTitle) {
    this.rootView = rootView;
    this.btnCamera = btnCamera;
    this.btnCancel = btnCancel;
    this.btnGalary = btnGalary;
    this.dTitle = dTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupUploadimgBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout parameters and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupUploadimgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is off so bind receives the layout root, not the parent.
    View root = inflater.inflate(R.layout.popup_uploadimg, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupUploadimgBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // If btn_cancel were missing, btn_camera is found first and the exception names btn_cancel;
    // btn_galary and d_title are not looked up.
    missingId: {
      id = R.id.btn_camera;
      Button btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_galary;
      Button btnGalary = ViewBindings.findChildViewById(rootView, id);
      if (btnGalary == null) {
        break missingId;
      }

      id = R.id.d_title;
      TextView dTitle = ViewBindings.findChildViewById(rootView, id);
      if (dTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new PopupUploadimgBinding((LinearLayout) rootView, btnCamera, btnCancel, btnGalary,
          dTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
