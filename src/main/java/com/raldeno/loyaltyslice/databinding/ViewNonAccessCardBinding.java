/*
 * Binds view_non_access_card, a ConstraintLayout root holding the TextViews tv_rules and
 * tv_welcome and the ViewPager2 view_pager. bind checks the three children in that order, records
 * each id before its lookup, and throws with the first missing id's name; otherwise it casts the
 * root and returns a holder in which every field is non-null.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.raldeno.loyaltyslice.R;

public final class ViewNonAccessCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvRules;

  @NonNull
  public final TextView tvWelcome;

  @NonNull
  public final ViewPager2 viewPager;

  public ViewNonAccessCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvRules,
      @NonNull TextView tvWelcome, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tvRules = tvRules;
    this.tvWelcome = tvWelcome;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNonAccessCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No-parent shortcut for callers that add the root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNonAccessCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the ConstraintLayout itself because attachToRoot is false, and bind relies on that.
    View root = inflater.inflate(R.layout.view_non_access_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNonAccessCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters for the error: with tv_rules present but tv_welcome and view_pager both
      // absent, the break happens at tv_welcome and that id is reported.
      id = R.id.tv_rules;
      TextView tvRules = ViewBindings.findChildViewById(rootView, id);
      if (tvRules == null) {
        break missingId;
      }

      id = R.id.tv_welcome;
      TextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Casting after the lookups means a root that is not a ConstraintLayout surfaces as
      // ClassCastException only once all three children exist.
      return new ViewNonAccessCardBinding((ConstraintLayout) rootView, tvRules, tvWelcome, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
