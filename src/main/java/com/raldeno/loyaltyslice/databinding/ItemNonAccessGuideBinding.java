/*
 * Wraps the item_non_access_guide layout, a LinearLayout root with a register button, a register
 * image, and step title and info text views. inflate creates the tree, optionally attaches it to
 * parent, and passes the root to bind. bind looks up btn_register, iv_register, tv_step_info and
 * tv_step_title in that order and throws a NullPointerException naming the first one missing, so
 * bind only returns a holder when all four were found.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.loyaltyslice.R;

public final class ItemNonAccessGuideBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The lookup is typed as Button, so a view of an unrelated type under this id fails with
   * ClassCastException in bind.
   */
  @NonNull
  public final Button btnRegister;

  @NonNull
  public final ImageView ivRegister;

  @NonNull
  public final TextView tvStepInfo;

  @NonNull
  public final TextView tvStepTitle;

  public ItemNonAccessGuideBinding(@NonNull LinearLayout rootView, @NonNull Button btnRegister,
      @NonNull ImageView ivRegister, @NonNull TextView tvStepInfo, @NonNull TextView tvStepTitle) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.ivRegister = ivRegister;
    this.tvStepInfo = tvStepInfo;
    this.tvStepTitle = tvStepTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNonAccessGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the returned root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNonAccessGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching happens through addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_non_access_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNonAccessGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.btn_register;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.iv_register;
      ImageView ivRegister = ViewBindings.findChildViewById(rootView, id);
      if (ivRegister == null) {
        break missingId;
      }

      id = R.id.tv_step_info;
      TextView tvStepInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvStepInfo == null) {
        break missingId;
      }

      id = R.id.tv_step_title;
      TextView tvStepTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStepTitle == null) {
        break missingId;
      }

      return new ItemNonAccessGuideBinding((LinearLayout) rootView, btnRegister, ivRegister,
          tvStepInfo, tvStepTitle);
    }
    // Only reached after a break; id names the lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
