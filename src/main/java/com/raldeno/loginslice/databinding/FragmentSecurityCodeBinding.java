package com.raldeno.loginslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.SmsInputField;
import com.raldeno.loginslice.R;

/**
 * Binding for fragment_security_code, the text-message code step (SecurityCodeFragment and its subclasses).
 */
public final class FragmentSecurityCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final SmsInputField smsInputField;

  @NonNull
  public final TextView tvResendSecurityCode;

  public FragmentSecurityCodeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvSubtitle, @NonNull SmsInputField smsInputField, @NonNull TextView tvResendSecurityCode) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.smsInputField = smsInputField;
    this.tvResendSecurityCode = tvResendSecurityCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSecurityCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSecurityCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_security_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSecurityCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.sms_input_field;
      SmsInputField smsInputField = ViewBindings.findChildViewById(rootView, id);
      if (smsInputField == null) {
        break missingId;
      }

      id = R.id.tv_resend_security_code;
      TextView tvResendSecurityCode = ViewBindings.findChildViewById(rootView, id);
      if (tvResendSecurityCode == null) {
        break missingId;
      }

      return new FragmentSecurityCodeBinding((ConstraintLayout) rootView, tvTitle, tvSubtitle, smsInputField, tvResendSecurityCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
