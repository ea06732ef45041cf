/*
 * Wraps item_task_center_title, whose root is itself a DrawableTextView, so the binding holds only
 * that root and bind performs no child lookups.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raldeno.appkit.ui.views.DrawableTextView;
import com.raldeno.loyaltyslice.R;

public final class ItemTaskCenterTitleBinding implements ViewBinding {
  @NonNull
  public final DrawableTextView rootView;

  public ItemTaskCenterTitleBinding(@NonNull DrawableTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DrawableTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskCenterTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskCenterTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_task_center_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskCenterTitleBinding bind(@NonNull View rootView) {
    // Casting null never throws, so without this check a null argument would be stored as the
    // root; instead it fails with the message rootView despite the NonNull annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException; no id is checked.
    return new ItemTaskCenterTitleBinding((DrawableTextView) rootView);
  }
}
