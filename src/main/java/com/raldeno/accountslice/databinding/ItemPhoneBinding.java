/*
 * Inflates item_phone and binds its FrameLayout root and the single InputField with id et_phone,
 * exposed as phone. bind returns the binding or throws a NullPointerException naming et_phone when
 * that child is absent.
 */
package com.raldeno.accountslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.accountslice.R;
import com.raldeno.appkit.ui.views.InputField;

public final class ItemPhoneBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final InputField phone;

  public ItemPhoneBinding(@NonNull FrameLayout rootView, @NonNull InputField phone) {
    this.rootView = rootView;
    this.phone = phone;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so a true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.item_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhoneBinding bind(@NonNull View rootView) {
    // With only one required child there is nothing to break out of, so the null check throws
    // directly.
    int id = R.id.et_phone;
    InputField phone = ViewBindings.findChildViewById(rootView, id);
    if (phone == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a FrameLayout; any other type throws ClassCastException here, after the
    // phone lookup has succeeded.
    return new ItemPhoneBinding((FrameLayout) rootView, phone);
  }
}
