/*
 * Binds the fragment_visual_search_result layout, whose root is a FrameLayout, to a
 * CoordinatorLayout and three ComposeViews. bind looks them up in the order bottom_view,
 * coordinator_layout, guide_view, image_view and throws with the name of the first one absent, so
 * a partly filled binding is never built.
 */
package com.raldeno.listingslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.listingslice.R;

public final class FragmentVisualSearchResultBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ComposeView bottomView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ComposeView guideView;

  /**
   * The field is typed as ComposeView, so the view with id image_view must be a ComposeView or the
   * lookup in bind throws ClassCastException.
   */
  @NonNull
  public final ComposeView imageView;

  @NonNull
  public static FragmentVisualSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVisualSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens in the addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_visual_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVisualSearchResultBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left early by any failed lookup; falling through it never happens
    // because the block ends in a return.
    missingId: {
      id = R.id.bottom_view;
      ComposeView bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.guide_view;
      ComposeView guideView = ViewBindings.findChildViewById(rootView, id);
      if (guideView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ComposeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast is the only check on the root's type; any root other than a FrameLayout throws
      // ClassCastException after all four children were found.
      return new FragmentVisualSearchResultBinding((FrameLayout) rootView, bottomView,
          coordinatorLayout, guideView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if guide_view is absent, id holds R.id.guide_view and the message ends with
    // ...:id/guide_view, while image_view is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public FragmentVisualSearchResultBinding(@NonNull FrameLayout rootView,
      @NonNull ComposeView bottomView, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull ComposeView guideView, @NonNull ComposeView imageView) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.coordinatorLayout = coordinatorLayout;
    this.guideView = guideView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
