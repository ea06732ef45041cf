/*
 * Gives typed access to the views of the view_dynamic_landing_empty layout: a ConstraintLayout
 * root with a Button, an ImageView and a TextView. inflate creates the layout and passes its root
 * to bind, and bind can also be called on a root inflated elsewhere. bind checks the three
 * children in order and throws on the first one it cannot find, so all fields are non-null in any
 * constructed instance.
 */
package com.raldeno.campaign.databinding;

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

import com.raldeno.appkit.ui.views.Button;
import com.raldeno.campaign.R;

/**
 * 组件空态
 */
public final class ViewDynamicLandingEmptyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final ImageView ivBag;

  @NonNull
  public final TextView tvEmpty;

  public ViewDynamicLandingEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnConfirm, @NonNull ImageView ivBag, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.ivBag = ivBag;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDynamicLandingEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDynamicLandingEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater apply its layout params while attaching stays manual;
    // when attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.view_dynamic_landing_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDynamicLandingEmptyBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it still names the view that was
    // missing; btn_confirm is checked first, then iv_bag, then tv_empty, and a missing btn_confirm
    // stops the search before the other two.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.iv_bag;
      ImageView ivBag = ViewBindings.findChildViewById(rootView, id);
      if (ivBag == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      return new ViewDynamicLandingEmptyBinding((ConstraintLayout) rootView, btnConfirm, ivBag,
          tvEmpty);
    }
    // getResourceName turns the numeric id into its package-qualified resource name, so the thrown
    // message is readable instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
