/*
 * Binds the fragment_filter layout, a LinearLayout with two ComposeViews and a
 * HideSoftInputRecyclerView, to typed fields. Both inflate overloads end in bind. bind checks
 * compose_bottom_bar, compose_toolbar and rv_filter in that order and throws at the first one
 * missing, so a returned binding has all three views.
 */
package com.raldeno.listingslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.listingslice.R;
import com.raldeno.listingslice.filter.views.HideSoftInputRecyclerView;

public final class FragmentFilterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Each binding resolves its id only within its own root. The all-brands screen uses the same
   * compose_bottom_bar name, but neither binding sees the other's view.
   */
  @NonNull
  public final ComposeView composeBottomBar;

  @NonNull
  public final ComposeView composeToolbar;

  @NonNull
  public final HideSoftInputRecyclerView rvFilter;

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added by hand only when asked. A caller can pass a parent
    // purely for layout params and leave it unattached, and bind receives the inflated root either
    // way.
    View root = inflater.inflate(R.layout.fragment_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterBinding bind(@NonNull View rootView) {
    int id;
    // When more than one id is missing, the order of these lookups decides which id the exception
    // names.
    missingId: {
      id = R.id.compose_bottom_bar;
      ComposeView composeBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (composeBottomBar == null) {
        break missingId;
      }

      id = R.id.compose_toolbar;
      ComposeView composeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (composeToolbar == null) {
        break missingId;
      }

      id = R.id.rv_filter;
      HideSoftInputRecyclerView rvFilter = ViewBindings.findChildViewById(rootView, id);
      if (rvFilter == null) {
        break missingId;
      }

      // The root type is checked only by this cast. A root of another type throws
      // ClassCastException after all three children were found.
      return new FragmentFilterBinding((LinearLayout) rootView, composeBottomBar, composeToolbar,
          rvFilter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public FragmentFilterBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView composeBottomBar, @NonNull ComposeView composeToolbar,
      @NonNull HideSoftInputRecyclerView rvFilter) {
    this.rootView = rootView;
    this.composeBottomBar = composeBottomBar;
    this.composeToolbar = composeToolbar;
    this.rvFilter = rvFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
