/*
 * Binds the fragment_item_listing layout: a FrameLayout root with a ComposeView, a RecyclerView
 * and a skeleton view. inflate builds the tree and calls bind. bind looks up the three children by
 * id in turn, reusing the root itself as the container field, and throws on the first absent id.
 */
package com.raldeno.campaign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.campaign.R;

public final class FragmentItemListingBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ComposeView backToTopView;

  /**
   * Holds the same object as root, since bind takes both from rootView.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RecyclerView rvContent;

  /**
   * Typed as a plain View, so any skeleton behaviour needs a cast or View-level calls.
   */
  @NonNull
  public final View viewSkeleton;

  public FragmentItemListingBinding(@NonNull FrameLayout root,
      @NonNull ComposeView backToTopView, @NonNull FrameLayout container,
      @NonNull RecyclerView rvContent, @NonNull View viewSkeleton) {
    this.root = root;
    this.backToTopView = backToTopView;
    this.container = container;
    this.rvContent = rvContent;
    this.viewSkeleton = viewSkeleton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentItemListingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a parent given only for layout params is fine, but attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_item_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemListingBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so after a break it names the missing child. With rv_content
    // absent the message names it, and view_skeleton is not searched.
    missingId: {
      id = R.id.back_to_top_view;
      ComposeView backToTopView = ViewBindings.findChildViewById(rootView, id);
      if (backToTopView == null) {
        break missingId;
      }

      // This takes the root directly instead of searching, so it can never be the missing view.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.view_skeleton;
      View viewSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (viewSkeleton == null) {
        break missingId;
      }

      return new FragmentItemListingBinding((FrameLayout) rootView, backToTopView, container,
          rvContent, viewSkeleton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
