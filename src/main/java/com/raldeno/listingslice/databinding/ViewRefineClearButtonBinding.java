/*
 * Wraps the view_refine_clear_button layout, whose root is a single TextView, so the binding's
 * only field is that root. inflate builds the view and optionally attaches it, then bind rejects
 * null and casts to TextView.
 */
package com.raldeno.listingslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raldeno.listingslice.R;

/**
 * A view binding for {@code R.layout.view_refine_clear_button} resources, providing
 * strongly-typed access to the views.
 */
public final class ViewRefineClearButtonBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  public ViewRefineClearButtonBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRefineClearButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRefineClearButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater with attach set to false, so the root's layout
    // attributes are resolved for that parent. The view returned is still the new TextView, not
    // parent.
    View root = inflater.inflate(R.layout.view_refine_clear_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRefineClearButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewRefineClearButtonBinding((TextView) rootView);
  }
}
