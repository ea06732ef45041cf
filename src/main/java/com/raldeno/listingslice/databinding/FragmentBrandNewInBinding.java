/*
 * Binds the fragment_brand_new_in layout, whose root is a FrameLayout, to typed fields for a
 * ComposeView and a skeleton view. bind checks brand_compose and then iv_skeleton, and throws with
 * the name of the first one missing.
 */
package com.raldeno.listingslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.listingslice.R;

public final class FragmentBrandNewInBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ComposeView brandCompose;

  /**
   * Holds the same FrameLayout object as rootView; it comes from casting the root, not from an id
   * lookup.
   */
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final View ivSkeleton;

  @NonNull
  public static FragmentBrandNewInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrandNewInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView below rather than by the inflater, so a true flag
    // with a null parent fails at that call.
    View root = inflater.inflate(R.layout.fragment_brand_new_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrandNewInBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.brand_compose;
      ComposeView brandCompose = ViewBindings.findChildViewById(rootView, id);
      if (brandCompose == null) {
        break missingId;
      }

      // No presence check is needed because the root itself is used. A root that is not a
      // FrameLayout throws ClassCastException here, before iv_skeleton is looked up.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.iv_skeleton;
      View ivSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (ivSkeleton == null) {
        break missingId;
      }

      return new FragmentBrandNewInBinding((FrameLayout) rootView, brandCompose, rootFrame,
          ivSkeleton);
    }
    // Example: with brand_compose present and iv_skeleton absent, id is R.id.iv_skeleton here, and
    // the message ends with ...:id/iv_skeleton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public FragmentBrandNewInBinding(@NonNull FrameLayout rootView,
      @NonNull ComposeView brandCompose, @NonNull FrameLayout rootFrame, @NonNull View ivSkeleton) {
    this.rootView = rootView;
    this.brandCompose = brandCompose;
    this.rootFrame = rootFrame;
    this.ivSkeleton = ivSkeleton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
