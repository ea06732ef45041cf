/*
 * Gives typed, final access to the eight views of the item_benefit layout. inflate creates the
 * layout and passes its root to bind, and bind can also be called on an existing tree. bind looks
 * up each required child by id in a fixed order and throws at the first one absent, naming its
 * resource, so a holder is only returned when every view was found.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.loyaltyslice.R;

public final class ItemBenefitBinding implements ViewBinding {
  /**
   * bind casts the passed view to ConstraintLayout, so any other root type fails with
   * ClassCastException before a holder exists.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineVertical;

  @NonNull
  public final ImageView ivBenefit;

  @NonNull
  public final ImageView ivDefault;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView tvBenefit;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final View viewTriangle;

  public ItemBenefitBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guidelineVertical,
      @NonNull ImageView ivBenefit, @NonNull ImageView ivDefault, @NonNull Space space,
      @NonNull TextView tvBenefit, @NonNull TextView tvTag, @NonNull View viewTriangle) {
    this.rootView = rootView;
    this.guidelineVertical = guidelineVertical;
    this.ivBenefit = ivBenefit;
    this.ivDefault = ivDefault;
    this.space = space;
    this.tvBenefit = tvBenefit;
    this.tvTag = tvTag;
    this.viewTriangle = viewTriangle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBenefitBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, and the caller must add the
    // returned root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBenefitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so parent only supplies layout params, then attaches by
    // hand below; attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_benefit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBenefitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    // Checks follow declaration order, so with both iv_benefit and tv_tag missing the error names
    // iv_benefit.
    missingId: {
      id = R.id.guideline_vertical;
      Guideline guidelineVertical = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVertical == null) {
        break missingId;
      }

      id = R.id.iv_benefit;
      ImageView ivBenefit = ViewBindings.findChildViewById(rootView, id);
      if (ivBenefit == null) {
        break missingId;
      }

      id = R.id.iv_default;
      ImageView ivDefault = ViewBindings.findChildViewById(rootView, id);
      if (ivDefault == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_benefit;
      TextView tvBenefit = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefit == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.view_triangle;
      View viewTriangle = ViewBindings.findChildViewById(rootView, id);
      if (viewTriangle == null) {
        break missingId;
      }

      return new ItemBenefitBinding((ConstraintLayout) rootView, guidelineVertical, ivBenefit,
          ivDefault, space, tvBenefit, tvTag, viewTriangle);
    }
    // Reached only by a break, with id still holding the lookup that failed; getResourceName turns
    // it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
