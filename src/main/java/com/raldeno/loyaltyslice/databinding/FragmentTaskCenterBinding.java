/*
 * Binds the task center screen layout, exposing its RecyclerView plus two included sub-layouts
 * wrapped in their own binding types. inflate builds the tree and calls bind. bind casts the root,
 * then finds the list, the toolbar and the empty-state view in that order, wrapping each included
 * view with its binding's bind. It throws, naming the first id that is not found.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.loyaltyslice.R;

public final class FragmentTaskCenterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * This is the same object as root, since bind assigns both from rootView; it is a second name
   * for the top ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final LayoutTaskCenterToolbarBinding toolbar;

  @NonNull
  public final ViewTaskCenterEmptyBinding vEmpty;

  public FragmentTaskCenterBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout rootLayout, @NonNull RecyclerView rvContent,
      @NonNull LayoutTaskCenterToolbarBinding toolbar, @NonNull ViewTaskCenterEmptyBinding vEmpty) {
    this.root = root;
    this.rootLayout = rootLayout;
    this.rvContent = rvContent;
    this.toolbar = toolbar;
    this.vEmpty = vEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentTaskCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the addView below, so bind receives the layout root rather
    // than parent.
    View root = inflater.inflate(R.layout.fragment_task_center, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskCenterBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view can be reported by name.
    ConstraintLayout rootLayout = (ConstraintLayout) rootView;
    int id;
    missingId: {
      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is kept as a LayoutTaskCenterToolbarBinding over the found view, so its own
      // children are reached through the toolbar field rather than through this class.
      LayoutTaskCenterToolbarBinding binding_toolbar = LayoutTaskCenterToolbarBinding.bind(toolbar);

      id = R.id.v_empty;
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }
      // The empty-state view gets the same wrapping, done only after the toolbar lookup succeeded.
      ViewTaskCenterEmptyBinding binding_vEmpty = ViewTaskCenterEmptyBinding.bind(vEmpty);

      return new FragmentTaskCenterBinding((ConstraintLayout) rootView, rootLayout, rvContent,
          binding_toolbar, binding_vEmpty);
    }
    // id names the lookup that failed; for example, a missing v_empty yields a message with
    // v_empty's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
