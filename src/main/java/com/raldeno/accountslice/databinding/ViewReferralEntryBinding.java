/*
 * Binds the view_referral_entry layout to a divider view, an image, and a title and a promotion
 * text view. inflate creates the layout detached, adds it to parent when asked and calls bind.
 * bind looks up the four children by id in order and throws a NullPointerException with the
 * resource name of the first one absent.
 */
package com.raldeno.accountslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.accountslice.R;

public final class ViewReferralEntryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as plain View, so a view of any class with R.id.dv_divide_line satisfies the lookup.
   */
  @NonNull
  public final View divideLine;

  @NonNull
  public final ImageView referralImage;

  @NonNull
  public final TextView promotionText;

  @NonNull
  public final TextView titleText;

  public ViewReferralEntryBinding(@NonNull ConstraintLayout rootView, @NonNull View divideLine,
      @NonNull ImageView referralImage, @NonNull TextView promotionText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.divideLine = divideLine;
    this.referralImage = referralImage;
    this.promotionText = promotionText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReferralEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReferralEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied below instead of in this call; parent, when present, still
    // supplies layout params.
    View root = inflater.inflate(R.layout.view_referral_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReferralEntryBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id to report it below.
    int id;
    missingId: {
      id = R.id.dv_divide_line;
      View divideLine = ViewBindings.findChildViewById(rootView, id);
      if (divideLine == null) {
        break missingId;
      }

      id = R.id.iv_referral_image;
      ImageView referralImage = ViewBindings.findChildViewById(rootView, id);
      if (referralImage == null) {
        break missingId;
      }

      id = R.id.tv_referral_promotion;
      TextView promotionText = ViewBindings.findChildViewById(rootView, id);
      if (promotionText == null) {
        break missingId;
      }

      // Looked up last, so its absence is only reported when the divider, image and promotion text
      // were all found.
      id = R.id.tv_referral_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ViewReferralEntryBinding((ConstraintLayout) rootView, divideLine, referralImage,
          promotionText, titleText);
    }
    // The name has the form package:id/entry, for example ending in id/tv_referral_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
