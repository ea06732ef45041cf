/*
 * Binds the view_order_detail_final_sale_tip layout, a ConstraintLayout that holds a reminder icon
 * and a reminder text view. bind serves the two inflate overloads and also
 * ViewOrderDetailItemBinding.bind. That method passes in the return_restriction view found in the
 * item layout, so this class's id checks and root cast also apply to that embedded tip.
 */
package com.raldeno.orderslice.databinding;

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

import com.raldeno.orderslice.R;

public final class ViewOrderDetailFinalSaleTipBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView reminderIcon;

  @NonNull
  public final TextView reminderText;

  public ViewOrderDetailFinalSaleTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView reminderIcon, @NonNull TextView reminderText) {
    this.rootView = rootView;
    this.reminderIcon = reminderIcon;
    this.reminderText = reminderText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ViewOrderDetailFinalSaleTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrderDetailFinalSaleTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; the view is attached through addView when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_order_detail_final_sale_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderDetailFinalSaleTipBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The icon is checked before the text, so if both are missing, iv_reminder_icon is the id
      // reported.
      id = R.id.iv_reminder_icon;
      ImageView reminderIcon = ViewBindings.findChildViewById(rootView, id);
      if (reminderIcon == null) {
        break missingId;
      }

      id = R.id.tv_reminder_content;
      TextView reminderText = ViewBindings.findChildViewById(rootView, id);
      if (reminderText == null) {
        break missingId;
      }

      // When ViewOrderDetailItemBinding calls this method, rootView is the return_restriction
      // view, so that view itself must be a ConstraintLayout for this cast to succeed.
      return new ViewOrderDetailFinalSaleTipBinding((ConstraintLayout) rootView, reminderIcon,
          reminderText);
    }
    // If the embedded tip lacks one of its children, this exception also escapes from the item
    // binding's bind, and it names the tip's own id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
