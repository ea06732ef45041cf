/*
 * Binds view_non_access_foot, holding only its ConstraintLayout root; no child views are looked
 * up, so bind just rejects null and casts.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.raldeno.loyaltyslice.R;

public final class ViewNonAccessFootBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ViewNonAccessFootBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNonAccessFootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNonAccessFootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation so the root, not parent, reaches bind; addView below attaches it when
    // asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_non_access_foot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNonAccessFootBinding bind(@NonNull View rootView) {
    // A bare cast would let null through, so this check keeps a null root out of the holder.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException; the layout's children are not exposed.
    return new ViewNonAccessFootBinding((ConstraintLayout) rootView);
  }
}
