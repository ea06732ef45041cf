/*
 * Binds the view_listing_title_view_header layout by inflating it into a caller-supplied parent
 * and treating that parent as the root. bind then requires three views beneath it: a ComposeView,
 * a FrameLayout and a Space. It looks for them in that order and throws, naming the first one it
 * cannot find.
 */
package com.raldeno.listingslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.listingslice.R;

/**
 * A view binding for {@code R.layout.view_listing_title_view_header} resources, providing
 * strongly-typed access to the views.
 */
public final class ViewListingTitleViewHeaderBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ComposeView brandView;

  @NonNull
  public final FrameLayout flTooltip;

  @NonNull
  public final Space spaceAnchor;

  public ViewListingTitleViewHeaderBinding(@NonNull View rootView,
      @NonNull ComposeView brandView, @NonNull FrameLayout flTooltip,
      @NonNull Space spaceAnchor) {
    this.rootView = rootView;
    this.brandView = brandView;
    this.flTooltip = flTooltip;
    this.spaceAnchor = spaceAnchor;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListingTitleViewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because the layout's views are attached to parent, bind(parent) can find them. Calling this
    // twice with one parent adds a second set of the same views.
    inflater.inflate(R.layout.view_listing_title_view_header, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewListingTitleViewHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so on a miss the shared error path after the block can
    // turn it into a resource name. For a missing fl_tooltip, the message ends in that view's full
    // resource name.
    missingId: {
      id = R.id.brand_view;
      ComposeView brandView = ViewBindings.findChildViewById(rootView, id);
      if (brandView == null) {
        break missingId;
      }

      id = R.id.fl_tooltip;
      FrameLayout flTooltip = ViewBindings.findChildViewById(rootView, id);
      if (flTooltip == null) {
        break missingId;
      }

      id = R.id.space_anchor;
      Space spaceAnchor = ViewBindings.findChildViewById(rootView, id);
      if (spaceAnchor == null) {
        break missingId;
      }

      return new ViewListingTitleViewHeaderBinding(rootView, brandView, flTooltip, spaceAnchor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
