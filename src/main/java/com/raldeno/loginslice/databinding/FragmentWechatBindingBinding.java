package com.raldeno.loginslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.loginslice.R;

/**
 * Binding for fragment_wechat_binding (WeChatBindingFragment): the included alert_message.
 */
public final class FragmentWechatBindingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LayoutExternalLoginAlertBinding alertMessage;

  public FragmentWechatBindingBinding(@NonNull ConstraintLayout rootView, @NonNull LayoutExternalLoginAlertBinding alertMessage) {
    this.rootView = rootView;
    this.alertMessage = alertMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWechatBindingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWechatBindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wechat_binding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWechatBindingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.alert_message;
      View alertMessageView = ViewBindings.findChildViewById(rootView, id);
      if (alertMessageView == null) {
        break missingId;
      }
      LayoutExternalLoginAlertBinding alertMessage = LayoutExternalLoginAlertBinding.bind(alertMessageView);

      return new FragmentWechatBindingBinding((ConstraintLayout) rootView, alertMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
