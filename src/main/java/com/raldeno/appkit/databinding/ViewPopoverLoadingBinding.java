package com.raldeno.appkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.R;

/**
 * Binds the loading popover's dark box, container, indicator icon, progress bar and message. bind
 * either finds all five or throws.
 */
public final class ViewPopoverLoadingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The dark box is held only as a plain View, so any view type with this ID binds.
   */
  @NonNull
  public final View bgLoader;

  /**
   * Found by the cl_loader_container ID under the root; it is a separate ConstraintLayout, not the
   * root view.
   */
  @NonNull
  public final ConstraintLayout clLoaderContainer;

  @NonNull
  public final ImageView ivIndicator;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvLoaderMessage;

  public ViewPopoverLoadingBinding(@NonNull ConstraintLayout rootView, @NonNull View bgLoader,
      @NonNull ConstraintLayout clLoaderContainer, @NonNull ImageView ivIndicator,
      @NonNull ProgressBar progressBar, @NonNull TextView tvLoaderMessage) {
    this.rootView = rootView;
    this.bgLoader = bgLoader;
    this.clLoaderContainer = clLoaderContainer;
    this.ivIndicator = ivIndicator;
    this.progressBar = progressBar;
    this.tvLoaderMessage = tvLoaderMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopoverLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopoverLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the result is the layout root; attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_popover_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopoverLoadingBinding bind(@NonNull View rootView) {
    // A lookup that finds no view breaks out to report the missing ID.
    int id;
    // Five lookups in a set order: bg_loader, cl_loader_container, iv_indicator, progress_bar,
    // tv_loader_message. id names the first that fails; with the container present but
    // iv_indicator absent, the message names iv_indicator.
    missingId: {
      id = R.id.bg_loader;
      // Assigned to a View, so this lookup succeeds for whatever view has this ID, unlike the
      // typed lookups below.
      View bgLoader = ViewBindings.findChildViewById(rootView, id);
      if (bgLoader == null) {
        break missingId;
      }

      id = R.id.cl_loader_container;
      ConstraintLayout clLoaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (clLoaderContainer == null) {
        break missingId;
      }

      id = R.id.iv_indicator;
      ImageView ivIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicator == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_loader_message;
      TextView tvLoaderMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvLoaderMessage == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException only when every child view is present.
      return new ViewPopoverLoadingBinding((ConstraintLayout) rootView, bgLoader, clLoaderContainer,
          ivIndicator, progressBar, tvLoaderMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
