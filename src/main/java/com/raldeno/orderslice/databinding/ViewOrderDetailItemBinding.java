/*
 * Binds the view_order_detail_item layout: a ConstraintLayout root with four ComposeView hosts, a
 * Group, two icons, a divider View, a LinearLayout container, four text views, and an included tip
 * wrapped in its own ViewOrderDetailFinalSaleTipBinding. Both inflate overloads lead into bind,
 * which resolves fourteen child ids in a fixed order. For return_restriction, bind hands the found
 * view to the nested binding's bind. A missing top-level id ends in this class's exception naming
 * that id, while a missing view inside the included layout is thrown from the nested bind.
 */
package com.raldeno.orderslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.orderslice.R;

public final class ViewOrderDetailItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ComposeView hosts Jetpack Compose content inside this view hierarchy; the binding only holds
   * the reference and sets no content.
   */
  @NonNull
  public final ComposeView ctaGroupView;

  @NonNull
  public final ComposeView statusBarView;

  @NonNull
  public final ComposeView fittingFeedbackEntryView;

  /**
   * Under ConstraintLayout, a Group's visibility is applied to each view it references, so one
   * call can show or hide that whole set.
   */
  @NonNull
  public final Group statusGroup;

  @NonNull
  public final ImageView countryIcon;

  @NonNull
  public final ImageView statusIcon;

  /**
   * Typed as a plain View, so the line0 id may sit on any view type in the layout.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final ComposeView returnInfoView;

  /**
   * Unlike the other fields, this is a binding rather than a view. Its getRoot() is the
   * return_restriction view, and its fields reach the tip's icon and text.
   */
  @NonNull
  public final ViewOrderDetailFinalSaleTipBinding returnRestriction;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView shippingLabelText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView statusDescText;

  /**
   * Takes the views as given without checking them; bind is the path that guarantees each one was
   * found.
   */
  public ViewOrderDetailItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView ctaGroupView, @NonNull ComposeView statusBarView,
      @NonNull ComposeView fittingFeedbackEntryView, @NonNull Group statusGroup,
      @NonNull ImageView countryIcon, @NonNull ImageView statusIcon, @NonNull View lineView,
      @NonNull LinearLayout containerLayout, @NonNull ComposeView returnInfoView,
      @NonNull ViewOrderDetailFinalSaleTipBinding returnRestriction, @NonNull TextView dateText,
      @NonNull TextView shippingLabelText, @NonNull TextView statusText,
      @NonNull TextView statusDescText) {
    this.rootView = rootView;
    this.ctaGroupView = ctaGroupView;
    this.statusBarView = statusBarView;
    this.fittingFeedbackEntryView = fittingFeedbackEntryView;
    this.statusGroup = statusGroup;
    this.countryIcon = countryIcon;
    this.statusIcon = statusIcon;
    this.lineView = lineView;
    this.containerLayout = containerLayout;
    this.returnInfoView = returnInfoView;
    this.returnRestriction = returnRestriction;
    this.dateText = dateText;
    this.shippingLabelText = shippingLabelText;
    this.statusText = statusText;
    this.statusDescText = statusDescText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrderDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; addView attaches the root only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.view_order_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderDetailItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in a fixed order, so the first missing id in this sequence is the one
      // reported, even if later ids are also missing.
      id = R.id.cta_group_view;
      ComposeView ctaGroupView = ViewBindings.findChildViewById(rootView, id);
      if (ctaGroupView == null) {
        break missingId;
      }

      id = R.id.cv_status_bar;
      ComposeView statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.fitting_feedback_entry_view;
      ComposeView fittingFeedbackEntryView = ViewBindings.findChildViewById(rootView, id);
      if (fittingFeedbackEntryView == null) {
        break missingId;
      }

      id = R.id.group_status;
      Group statusGroup = ViewBindings.findChildViewById(rootView, id);
      if (statusGroup == null) {
        break missingId;
      }

      id = R.id.iv_country;
      ImageView countryIcon = ViewBindings.findChildViewById(rootView, id);
      if (countryIcon == null) {
        break missingId;
      }

      id = R.id.iv_status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.line0;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.return_info_view;
      ComposeView returnInfoView = ViewBindings.findChildViewById(rootView, id);
      if (returnInfoView == null) {
        break missingId;
      }

      id = R.id.return_restriction;
      // Found as a plain View because it is not stored directly; it only serves as the root handed
      // to the nested binding.
      View returnRestriction = ViewBindings.findChildViewById(rootView, id);
      if (returnRestriction == null) {
        break missingId;
      }
      // The nested bind runs before tv_date and the later ids are checked. If it throws, those ids
      // are never examined, and the message names an id from the tip layout, such as
      // tv_reminder_content, rather than one from this layout.
      ViewOrderDetailFinalSaleTipBinding binding_returnRestriction = ViewOrderDetailFinalSaleTipBinding.bind(returnRestriction);

      id = R.id.tv_date;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.tv_shipping_label;
      TextView shippingLabelText = ViewBindings.findChildViewById(rootView, id);
      if (shippingLabelText == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.tv_status_desc;
      TextView statusDescText = ViewBindings.findChildViewById(rootView, id);
      if (statusDescText == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other root type throws ClassCastException at
      // this point.
      return new ViewOrderDetailItemBinding((ConstraintLayout) rootView, ctaGroupView,
          statusBarView, fittingFeedbackEntryView, statusGroup, countryIcon, statusIcon, lineView,
          containerLayout, returnInfoView, binding_returnRestriction, dateText, shippingLabelText,
          statusText, statusDescText);
    }
    // This point is reached only through break, with id left at the failed lookup. For example, if
    // every view up to iv_country exists but iv_status_icon does not, the message names
    // iv_status_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
