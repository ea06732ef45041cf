/*
 * Binds the img_cardview_item layout, whose root is itself a CardView holding one ImageView.
 * inflate inflates detached, attaches on request and calls bind. bind casts the root and finds the
 * image by id, throwing with that id's resource name if it is absent.
 */
package com.raldeno.homeslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.homeslice.R;

public final class ImgCardviewItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView cardImage;

  public ImgCardviewItemBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageView cardImage) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.cardImage = cardImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImgCardviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImgCardviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.img_cardview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImgCardviewItemBinding bind(@NonNull View rootView) {
    // The root itself is the card, so cardView and rootView end up as the same object. A root that
    // is not a CardView throws ClassCastException before any lookup.
    CardView cardView = (CardView) rootView;

    // With only one child to find, a plain if replaces the labeled block the other bindings use.
    int id = R.id.iv_card_item;
    ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
    if (cardImage == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView is cast again for the root field, so both CardView fields reference the view passed
    // in.
    return new ImgCardviewItemBinding((CardView) rootView, cardView, cardImage);
  }
}
