/*
 * Binds the subscription layout to a typed holder; the layout's only required child is a
 * RecyclerView. inflate passes the new root to bind, which throws a NullPointerException naming
 * the id when that child is missing.
 */
package com.raldeno.accountslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.accountslice.R;

public final class FragmentSubscriptionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvSubscription;

  public FragmentSubscriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvSubscription) {
    this.rootView = rootView;
    this.rvSubscription = rvSubscription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching happens only through parent.addView, so parent must be non-null when attachToParent
   * is true.
   */
  @NonNull
  public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionBinding bind(@NonNull View rootView) {
    // With a single lookup no labelled block is needed; the id is turned into a name only on
    // failure.
    int id = R.id.rv_subscription;
    RecyclerView rvSubscription = ViewBindings.findChildViewById(rootView, id);
    if (rvSubscription == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The root cast throws ClassCastException unless the layout's top element is a
    // ConstraintLayout.
    return new FragmentSubscriptionBinding((ConstraintLayout) rootView, rvSubscription);
  }
}
