/*
 * Binds the view_platform_return_button layout: a ConstraintLayout root with a close Group, a
 * chevron and a close icon, a name text and a plain View. inflate inflates detached, attaches on
 * request and delegates to bind. bind resolves the five children in declaration order, stopping at
 * the first missing one. Every field is final and non-null once construction succeeds, so code
 * that gets an instance can use any view without null checks.
 */
package com.raldeno.farfetchshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.farfetchshop.R;

public final class ViewPlatformReturnButtonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group is itself a View in the layout, so it is found by id like the other
   * children. Per that library, it applies its visibility to the views it references.
   */
  @NonNull
  public final Group closeGroup;

  @NonNull
  public final ImageView chevronIcon;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView nameText;

  /**
   * Typed only as View, so callers get no widget-specific methods without casting.
   */
  @NonNull
  public final View verticalView;

  public ViewPlatformReturnButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group closeGroup, @NonNull ImageView chevronIcon, @NonNull ImageView closeIcon,
      @NonNull TextView nameText, @NonNull View verticalView) {
    this.rootView = rootView;
    this.closeGroup = closeGroup;
    this.chevronIcon = chevronIcon;
    this.closeIcon = closeIcon;
    this.nameText = nameText;
    this.verticalView = verticalView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the concrete ConstraintLayout, the same object bind received.
    return rootView;
  }

  @NonNull
  public static ViewPlatformReturnButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlatformReturnButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps control of attaching here. This means a parent is
    // used only for layout params unless addView below runs.
    View root = inflater.inflate(R.layout.view_platform_return_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlatformReturnButtonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Five lookups run in order: group_close, iv_chevron, iv_close, tv_name, view_vertical. If
    // only tv_name is absent, the first three succeed, id is left at R.id.tv_name, and
    // view_vertical is never checked.
    missingId: {
      id = R.id.group_close;
      // findChildViewById is generic, so the result is cast to the declared type on assignment. A
      // view with the right id but a different class throws ClassCastException here instead of
      // reaching the null check.
      Group closeGroup = ViewBindings.findChildViewById(rootView, id);
      if (closeGroup == null) {
        break missingId;
      }

      id = R.id.iv_chevron;
      ImageView chevronIcon = ViewBindings.findChildViewById(rootView, id);
      if (chevronIcon == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.view_vertical;
      View verticalView = ViewBindings.findChildViewById(rootView, id);
      if (verticalView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws after all five lookups succeeded.
      return new ViewPlatformReturnButtonBinding((ConstraintLayout) rootView, closeGroup,
          chevronIcon, closeIcon, nameText, verticalView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
