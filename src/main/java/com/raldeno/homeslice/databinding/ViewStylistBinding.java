/*
 * Binds the view_stylist layout as content merged into a caller-supplied parent rather than as a
 * standalone tree. inflate attaches the layout's views to parent and then binds parent itself, so
 * rootView is that parent. bind looks up six required children in a fixed order and stops at the
 * first one missing, throwing with its resource name.
 */
package com.raldeno.homeslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.DrawableTextView;
import com.raldeno.homeslice.R;

public final class ViewStylistBinding implements ViewBinding {
  /**
   * This is the parent passed to inflate, or whatever view was given to bind, not a view defined
   * inside the view_stylist layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView ivCard;

  @NonNull
  public final ComposeView stylistComposeView;

  @NonNull
  public final DrawableTextView tvContentSubTitle;

  @NonNull
  public final TextView tvContentTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public static ViewStylistBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time, so this check is what rejects null; the
    // NullPointerException carries the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views directly to parent, so no addView call
    // is needed and the returned view is not kept.
    inflater.inflate(R.layout.view_stylist, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewStylistBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in this order: fl_container, iv_card, stylist_compose_view,
      // tv_content_sub_title, tv_content_title, tv_title; when several are absent, only the first
      // is reported.
      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.iv_card;
      ImageView ivCard = ViewBindings.findChildViewById(rootView, id);
      if (ivCard == null) {
        break missingId;
      }

      id = R.id.stylist_compose_view;
      ComposeView stylistComposeView = ViewBindings.findChildViewById(rootView, id);
      if (stylistComposeView == null) {
        break missingId;
      }

      id = R.id.tv_content_sub_title;
      DrawableTextView tvContentSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContentSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_content_title;
      TextView tvContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContentTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewStylistBinding(rootView, flContainer, ivCard, stylistComposeView,
          tvContentSubTitle, tvContentTitle, tvTitle);
    }
    // Example: if iv_card is absent, id still holds R.id.iv_card when the block is left, and the
    // message ends with that id's resource name, such as ...:id/iv_card. The ids after it are
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public ViewStylistBinding(@NonNull View rootView, @NonNull FrameLayout flContainer,
      @NonNull ImageView ivCard, @NonNull ComposeView stylistComposeView,
      @NonNull DrawableTextView tvContentSubTitle, @NonNull TextView tvContentTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.ivCard = ivCard;
    this.stylistComposeView = stylistComposeView;
    this.tvContentSubTitle = tvContentSubTitle;
    this.tvContentTitle = tvContentTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
