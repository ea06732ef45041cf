/*
 * Binds the view_pid_upload layout, which mixes classic views with a Compose host: a ComposeView,
 * two images and an appkit DrawableTextView. inflate builds the layout and calls bind. bind
 * resolves the four children in order and throws a NullPointerException naming the first id it
 * can't find.
 */
package com.raldeno.accountslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.accountslice.R;
import com.raldeno.appkit.ui.views.DrawableTextView;

public final class ViewPidUploadBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ComposeView shows nothing until setContent is called on it; the binding only hands over the
   * view.
   */
  @NonNull
  public final ComposeView loadingCompose;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView pidIcon;

  @NonNull
  public final DrawableTextView tvCamera;

  public ViewPidUploadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView loadingCompose, @NonNull ImageView ivDelete,
      @NonNull ImageView pidIcon, @NonNull DrawableTextView tvCamera) {
    this.rootView = rootView;
    this.loadingCompose = loadingCompose;
    this.ivDelete = ivDelete;
    this.pidIcon = pidIcon;
    this.tvCamera = tvCamera;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPidUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPidUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the root's layout params here; a true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.view_pid_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPidUploadBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id to report it below.
    int id;
    missingId: {
      id = R.id.compose_loading;
      // Searched first, so if compose_loading is absent it is the one reported, whatever else is
      // also absent.
      ComposeView loadingCompose = ViewBindings.findChildViewById(rootView, id);
      if (loadingCompose == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_pid;
      ImageView pidIcon = ViewBindings.findChildViewById(rootView, id);
      if (pidIcon == null) {
        break missingId;
      }

      id = R.id.tv_camera;
      // A view with this id that is not a DrawableTextView throws ClassCastException at this
      // assignment rather than being reported as missing.
      DrawableTextView tvCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvCamera == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws after the lookups succeed.
      return new ViewPidUploadBinding((ConstraintLayout) rootView, loadingCompose, ivDelete,
          pidIcon, tvCamera);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
