/*
 * Wraps the item_non_access_card layout, a CardView root with logo, light, play and video images,
 * a background ConstraintLayout and two text views. inflate creates the tree, optionally attaches
 * it to parent, and passes the root to bind. bind takes the root itself as the card view, then
 * looks up the remaining seven children in a fixed order, throwing a NullPointerException that
 * names the first one missing. In every binding bind builds, rootView and cardView refer to the
 * same object.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.loyaltyslice.R;

public final class ItemNonAccessCardBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * Set by bind to the root view itself rather than a looked-up child, so changes made through
   * cardView and rootView reach the same view.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView ivCardLogo;

  @NonNull
  public final ImageView ivLight;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final ConstraintLayout layoutBackground;

  @NonNull
  public final TextView tvCardInfo;

  @NonNull
  public final TextView tvCardLabel;

  public ItemNonAccessCardBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageView ivCardLogo, @NonNull ImageView ivLight, @NonNull ImageView ivPlay,
      @NonNull ImageView ivVideo, @NonNull ConstraintLayout layoutBackground,
      @NonNull TextView tvCardInfo, @NonNull TextView tvCardLabel) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivCardLogo = ivCardLogo;
    this.ivLight = ivLight;
    this.ivPlay = ivPlay;
    this.ivVideo = ivVideo;
    this.layoutBackground = layoutBackground;
    this.tvCardInfo = tvCardInfo;
    this.tvCardLabel = tvCardLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNonAccessCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the caller must add the returned root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNonAccessCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only provides layout params; attachToParent true with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_non_access_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNonAccessCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      // This cast runs before any id is assigned, so a root that is not a CardView throws
      // ClassCastException instead of the missing-view error, and id is never read in that case.
      CardView cardView = (CardView) rootView;

      id = R.id.iv_card_logo;
      ImageView ivCardLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivCardLogo == null) {
        break missingId;
      }

      id = R.id.iv_light;
      ImageView ivLight = ViewBindings.findChildViewById(rootView, id);
      if (ivLight == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_video;
      ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.layout_background;
      // layout_background is resolved by id like the image views and assigned as a
      // ConstraintLayout, so a view of another type under this id fails with ClassCastException.
      ConstraintLayout layoutBackground = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackground == null) {
        break missingId;
      }

      id = R.id.tv_card_info;
      TextView tvCardInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCardInfo == null) {
        break missingId;
      }

      id = R.id.tv_card_label;
      TextView tvCardLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCardLabel == null) {
        break missingId;
      }

      return new ItemNonAccessCardBinding((CardView) rootView, cardView, ivCardLogo, ivLight, ivPlay,
          ivVideo, layoutBackground, tvCardInfo, tvCardLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
