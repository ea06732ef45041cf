/*
 * Builds a holder for the camera layout whose root is a ConstraintLayout with six required
 * children: three ImageViews, a LinearLayout, a FrameLayout and a CameraX PreviewView. inflate
 * creates the view tree and hands it to bind. bind checks every child in a fixed order and returns
 * a fully populated holder or throws. Because every field is final and non-null, code holding an
 * instance never has to null-check a view.
 */
package com.raldeno.pandakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.pandakit.R;

public final class FragmentDefaultCameraBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivFlash;

  @NonNull
  public final LinearLayout llBar;

  @NonNull
  public final FrameLayout maskContainerView;

  @NonNull
  public final PreviewView viewFinder;

  public FragmentDefaultCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCamera, @NonNull ImageView ivClose, @NonNull ImageView ivFlash,
      @NonNull LinearLayout llBar, @NonNull FrameLayout maskContainerView,
      @NonNull PreviewView viewFinder) {
    this.rootView = rootView;
    this.ivCamera = ivCamera;
    this.ivClose = ivClose;
    this.ivFlash = ivFlash;
    this.llBar = llBar;
    this.maskContainerView = maskContainerView;
    this.viewFinder = viewFinder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDefaultCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDefaultCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to compute layout params; attaching happens below so that root, not
    // the parent, is what gets bound.
    View root = inflater.inflate(R.layout.fragment_default_camera, parent, false);
    // A true attachToParent with a null parent fails on addView, so a parent is required whenever
    // attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDefaultCameraBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing id is reported.
    int id;
    // Lookups run in this order: iv_camera, iv_close, iv_flash, ll_bar, mask_container_view,
    // view_finder. If both iv_close and view_finder are absent, only iv_close is reported, because
    // the first break ends the search.
    missingId: {
      id = R.id.iv_camera;
      ImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_flash;
      ImageView ivFlash = ViewBindings.findChildViewById(rootView, id);
      if (ivFlash == null) {
        break missingId;
      }

      id = R.id.ll_bar;
      LinearLayout llBar = ViewBindings.findChildViewById(rootView, id);
      if (llBar == null) {
        break missingId;
      }

      id = R.id.mask_container_view;
      FrameLayout maskContainerView = ViewBindings.findChildViewById(rootView, id);
      if (maskContainerView == null) {
        break missingId;
      }

      id = R.id.view_finder;
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new FragmentDefaultCameraBinding((ConstraintLayout) rootView, ivCamera, ivClose,
          ivFlash, llBar, maskContainerView, viewFinder);
    }
    // Reached only through a break, so id is the last one assigned before the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
