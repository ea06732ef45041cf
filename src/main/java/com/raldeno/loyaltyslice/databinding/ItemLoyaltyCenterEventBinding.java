/*
 * Wraps the item_loyalty_center_event layout, a CardView holding an event image, title and
 * subtitle, as typed final fields. inflate creates the tree, optionally attaches it to parent, and
 * hands the root to bind. bind requires iv_event, tv_event_subtitle and tv_event_title in that
 * order and throws a NullPointerException with the resource name of the first one missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.loyaltyslice.R;

public final class ItemLoyaltyCenterEventBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView ivEvent;

  @NonNull
  public final TextView tvEventSubtitle;

  @NonNull
  public final TextView tvEventTitle;

  public ItemLoyaltyCenterEventBinding(@NonNull CardView rootView, @NonNull ImageView ivEvent,
      @NonNull TextView tvEventSubtitle, @NonNull TextView tvEventTitle) {
    this.rootView = rootView;
    this.ivEvent = ivEvent;
    this.tvEventSubtitle = tvEventSubtitle;
    this.tvEventTitle = tvEventTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoyaltyCenterEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree with no layout params from a container; the caller places it in a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoyaltyCenterEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the addView below does the attaching; attachToParent true with a
    // null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.item_loyalty_center_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoyaltyCenterEventBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.iv_event;
      ImageView ivEvent = ViewBindings.findChildViewById(rootView, id);
      if (ivEvent == null) {
        break missingId;
      }

      id = R.id.tv_event_subtitle;
      TextView tvEventSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEventSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_event_title;
      TextView tvEventTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEventTitle == null) {
        break missingId;
      }

      // Reached only once all three lookups succeeded; the cast to CardView throws
      // ClassCastException if rootView is another type.
      return new ItemLoyaltyCenterEventBinding((CardView) rootView, ivEvent, tvEventSubtitle,
          tvEventTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
