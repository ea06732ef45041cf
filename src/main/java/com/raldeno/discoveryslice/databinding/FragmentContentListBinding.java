/*
 * Binds a list screen rooted at a ConstraintLayout. It holds a RecyclerView, a RefreshControl from
 * appkit, and two ComposeViews with ids back_to_top_view and compose_mask. inflate creates the
 * layout unattached and optionally adds it to parent. bind then finds the four children in order,
 * casts the root, and either returns the binding or throws, naming the first missing id.
 */
package com.raldeno.discoveryslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.RefreshControl;
import com.raldeno.discoveryslice.R;

public final class FragmentContentListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ComposeView backToTopView;

  @NonNull
  public final ComposeView composeMask;

  @NonNull
  public final RefreshControl refreshControl;

  @NonNull
  public final RecyclerView rvDiscoveryHome;

  public FragmentContentListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView backToTopView, @NonNull ComposeView composeMask,
      @NonNull RefreshControl refreshControl, @NonNull RecyclerView rvDiscoveryHome) {
    this.rootView = rootView;
    this.backToTopView = backToTopView;
    this.composeMask = composeMask;
    this.refreshControl = refreshControl;
    this.rvDiscoveryHome = rvDiscoveryHome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the layout root, which bind needs;
    // parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_content_list, parent, false);
    // parent must be non-null here, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Order matters only for reporting: if compose_mask and refresh_control are both absent, id
      // holds compose_mask when the break happens, so that is the name in the message.
      id = R.id.back_to_top_view;
      ComposeView backToTopView = ViewBindings.findChildViewById(rootView, id);
      if (backToTopView == null) {
        break missingId;
      }

      id = R.id.compose_mask;
      ComposeView composeMask = ViewBindings.findChildViewById(rootView, id);
      if (composeMask == null) {
        break missingId;
      }

      id = R.id.refresh_control;
      // The view with this id must actually be a RefreshControl; otherwise the assignment from the
      // generic lookup throws ClassCastException.
      RefreshControl refreshControl = ViewBindings.findChildViewById(rootView, id);
      if (refreshControl == null) {
        break missingId;
      }

      id = R.id.rv_discovery_home;
      RecyclerView rvDiscoveryHome = ViewBindings.findChildViewById(rootView, id);
      if (rvDiscoveryHome == null) {
        break missingId;
      }

      // The root cast runs only after all four children are found, so a non-ConstraintLayout root
      // is reported as ClassCastException, not as a missing view.
      return new FragmentContentListBinding((ConstraintLayout) rootView, backToTopView, composeMask,
          refreshControl, rvDiscoveryHome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
