/*
 * Binds the view_benefit layout, whose root is a LinearLayout, to fields for a divider View, a
 * RecyclerView and three TextViews. Both inflate overloads end in bind, which looks up five ids
 * under the root in order. It either constructs the binding with all of them or throws a
 * NullPointerException carrying the resource name of the first id it missed.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.loyaltyslice.R;

public final class ViewBenefitBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView rvBenefit;

  @NonNull
  public final TextView tvBenefitSubtitle;

  @NonNull
  public final TextView tvBenefitTitle;

  @NonNull
  public final TextView tvBirthday;

  public ViewBenefitBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull RecyclerView rvBenefit, @NonNull TextView tvBenefitSubtitle, @NonNull TextView tvBenefitTitle,
      @NonNull TextView tvBirthday) {
    this.rootView = rootView;
    this.divider = divider;
    this.rvBenefit = rvBenefit;
    this.tvBenefitSubtitle = tvBenefitSubtitle;
    this.tvBenefitTitle = tvBenefitTitle;
    this.tvBirthday = tvBirthday;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBenefitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBenefitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching, while the parent still supplies layout params. The
    // addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_benefit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBenefitBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id in `id`.
    int id;
    missingId: {
      id = R.id.divider;
      // Typed as View, the divider lookup accepts any view class; only a missing id leads to the
      // exception.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.rv_benefit;
      // Only the reference is kept; this binding attaches no adapter or layout manager to the
      // RecyclerView.
      RecyclerView rvBenefit = ViewBindings.findChildViewById(rootView, id);
      if (rvBenefit == null) {
        break missingId;
      }

      id = R.id.tv_benefit_subtitle;
      TextView tvBenefitSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefitSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_benefit_title;
      TextView tvBenefitTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefitTitle == null) {
        break missingId;
      }

      // The tvBirthday view is required like the rest. A layout without tv_birthday makes bind throw
      // rather than leave this field null.
      id = R.id.tv_birthday;
      TextView tvBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthday == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, the type getRoot returns, so any other top view fails
      // with ClassCastException here.
      return new ViewBenefitBinding((LinearLayout) rootView, divider, rvBenefit, tvBenefitSubtitle, tvBenefitTitle,
          tvBirthday);
    }
    // Example: with the first three views found but tv_benefit_title missing, id holds
    // R.id.tv_benefit_title and the exception text ends with id/tv_benefit_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
