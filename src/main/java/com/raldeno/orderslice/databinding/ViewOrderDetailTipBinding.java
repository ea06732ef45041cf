/*
 * Binds the view_order_detail_tip layout, a ConstraintLayout root with three text views for a
 * title, body content and a learn-more text. Both inflate overloads end in bind, which finds
 * tv_content, tv_learn_more and tv_title in that order and throws naming the first one that is
 * absent.
 */
package com.raldeno.orderslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.orderslice.R;

public final class ViewOrderDetailTipBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView learnMoreText;

  @NonNull
  public final TextView titleText;

  /**
   * Stores the views as given; only bind verifies that they exist.
   */
  public ViewOrderDetailTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentText, @NonNull TextView learnMoreText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.learnMoreText = learnMoreText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root directly, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ViewOrderDetailTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrderDetailTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is added to it just when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.view_order_detail_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderDetailTipBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_learn_more;
      TextView learnMoreText = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // This cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new ViewOrderDetailTipBinding((ConstraintLayout) rootView, contentText, learnMoreText,
          titleText);
    }
    // For a root that has tv_content but no tv_learn_more, id is left at tv_learn_more and
    // tv_title is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
