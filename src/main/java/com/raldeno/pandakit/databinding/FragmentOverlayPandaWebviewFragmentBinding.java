/*
 * Builds a holder for an overlay layout: a LinearLayout root containing a ComposeView toolbar and
 * a FragmentContainerView. inflate creates the tree, and bind resolves both children by id before
 * building the holder. If either child is absent, bind throws a NullPointerException naming that
 * id instead of returning a partial holder.
 */
package com.raldeno.pandakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.pandakit.R;

public final class FragmentOverlayPandaWebviewFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ComposeView composeToolbar;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  public FragmentOverlayPandaWebviewFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView composeToolbar, @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.composeToolbar = composeToolbar;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOverlayPandaWebviewFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOverlayPandaWebviewFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as the returned view. The parent still supplies
    // layout params, and attaching, if requested, is done by addView below.
    View root = inflater.inflate(R.layout.fragment_overlay_panda_webview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOverlayPandaWebviewFragmentBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing id is reported.
    int id;
    // Breaking out of this block skips the return, and id holds whichever of the two lookups
    // failed.
    missingId: {
      id = R.id.compose_toolbar;
      ComposeView composeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (composeToolbar == null) {
        break missingId;
      }

      // The layout id is container, but the field it fills is named fragmentContainer.
      id = R.id.container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view of the layout is not a LinearLayout.
      return new FragmentOverlayPandaWebviewFragmentBinding((LinearLayout) rootView, composeToolbar,
          fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
