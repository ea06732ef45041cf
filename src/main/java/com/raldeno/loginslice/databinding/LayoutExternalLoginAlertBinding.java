package com.raldeno.loginslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.loginslice.R;

/**
 * Binding for layout_external_login_alert, the notice that an external account has no shop account yet,
 * included by fragment_wechat_binding.
 */
public final class LayoutExternalLoginAlertBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvNotRegisteredTitle;

  @NonNull
  public final TextView tvNotRegisteredSubtitle;

  @NonNull
  public final Button btnCreateAccount;

  @NonNull
  public final Button btnSwitchAccount;

  @NonNull
  public final Button btnQuitLogin;

  public LayoutExternalLoginAlertBinding(@NonNull LinearLayout rootView, @NonNull TextView tvNotRegisteredTitle, @NonNull TextView tvNotRegisteredSubtitle, @NonNull Button btnCreateAccount, @NonNull Button btnSwitchAccount, @NonNull Button btnQuitLogin) {
    this.rootView = rootView;
    this.tvNotRegisteredTitle = tvNotRegisteredTitle;
    this.tvNotRegisteredSubtitle = tvNotRegisteredSubtitle;
    this.btnCreateAccount = btnCreateAccount;
    this.btnSwitchAccount = btnSwitchAccount;
    this.btnQuitLogin = btnQuitLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExternalLoginAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExternalLoginAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_external_login_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExternalLoginAlertBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_not_registered_title;
      TextView tvNotRegisteredTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotRegisteredTitle == null) {
        break missingId;
      }

      id = R.id.tv_not_registered_subtitle;
      TextView tvNotRegisteredSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotRegisteredSubtitle == null) {
        break missingId;
      }

      id = R.id.btn_create_account;
      Button btnCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccount == null) {
        break missingId;
      }

      id = R.id.btn_switch_account;
      Button btnSwitchAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchAccount == null) {
        break missingId;
      }

      id = R.id.btn_quit_login;
      Button btnQuitLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnQuitLogin == null) {
        break missingId;
      }

      return new LayoutExternalLoginAlertBinding((LinearLayout) rootView, tvNotRegisteredTitle, tvNotRegisteredSubtitle, btnCreateAccount, btnSwitchAccount, btnQuitLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
