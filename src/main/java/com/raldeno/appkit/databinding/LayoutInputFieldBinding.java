package com.raldeno.appkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.raldeno.appkit.R;
import com.raldeno.appkit.ui.views.ClearFocusExitText;

public final class LayoutInputFieldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ClearFocusExitText etEditText;

  @NonNull
  public final ImageView ivLeadingImage;

  @NonNull
  public final ImageView ivMiddleImage;

  @NonNull
  public final ImageView ivTrailingImage;

  @NonNull
  public final LinearLayout llTrailingContainer;

  @NonNull
  public final Space sTopSpace;

  @NonNull
  public final TextView tvErrorMessage;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvLeadingText;

  @NonNull
  public final TextView tvTitle;

  private LayoutInputFieldBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomLine, @NonNull ClearFocusExitText etEditText, @NonNull ImageView ivLeadingImage, @NonNull ImageView ivMiddleImage, @NonNull ImageView ivTrailingImage, @NonNull LinearLayout llTrailingContainer, @NonNull Space sTopSpace, @NonNull TextView tvErrorMessage, @NonNull TextView tvHint, @NonNull TextView tvLeadingText, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.etEditText = etEditText;
    this.ivLeadingImage = ivLeadingImage;
    this.ivMiddleImage = ivMiddleImage;
    this.ivTrailingImage = ivTrailingImage;
    this.llTrailingContainer = llTrailingContainer;
    this.sTopSpace = sTopSpace;
    this.tvErrorMessage = tvErrorMessage;
    this.tvHint = tvHint;
    this.tvLeadingText = tvLeadingText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInputFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_input_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputFieldBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.et_edit_text;
      ClearFocusExitText etEditText = ViewBindings.findChildViewById(rootView, id);
      if (etEditText == null) {
        break missingId;
      }

      id = R.id.iv_leading_image;
      ImageView ivLeadingImage = ViewBindings.findChildViewById(rootView, id);
      if (ivLeadingImage == null) {
        break missingId;
      }

      id = R.id.iv_middle_image;
      ImageView ivMiddleImage = ViewBindings.findChildViewById(rootView, id);
      if (ivMiddleImage == null) {
        break missingId;
      }

      id = R.id.iv_trailing_image;
      ImageView ivTrailingImage = ViewBindings.findChildViewById(rootView, id);
      if (ivTrailingImage == null) {
        break missingId;
      }

      id = R.id.ll_trailing_container;
      LinearLayout llTrailingContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTrailingContainer == null) {
        break missingId;
      }

      id = R.id.s_top_space;
      Space sTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (sTopSpace == null) {
        break missingId;
      }

      id = R.id.tv_error_message;
      TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_leading_text;
      TextView tvLeadingText = ViewBindings.findChildViewById(rootView, id);
      if (tvLeadingText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutInputFieldBinding((ConstraintLayout) rootView, bottomLine, etEditText, ivLeadingImage, ivMiddleImage, ivTrailingImage, llTrailingContainer, sTopSpace, tvErrorMessage, tvHint, tvLeadingText, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
