package com.raldeno.accountslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.accountslice.R;

/**
 * Binding for fragment_ffid. The member's name and tier above the QR code of the member id.
 */
public final class FragmentFfidBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView ivTierView;

  @NonNull
  public final ImageView ivQrcodeView;

  private FragmentFfidBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName, @NonNull ImageView ivTierView, @NonNull ImageView ivQrcodeView) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.ivTierView = ivTierView;
    this.ivQrcodeView = ivQrcodeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFfidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFfidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ffid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFfidBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.iv_tier_view;
      ImageView ivTierView = ViewBindings.findChildViewById(rootView, id);
      if (ivTierView == null) {
        break missingId;
      }

      id = R.id.iv_qrcode_view;
      ImageView ivQrcodeView = ViewBindings.findChildViewById(rootView, id);
      if (ivQrcodeView == null) {
        break missingId;
      }

      return new FragmentFfidBinding((LinearLayout) rootView, tvName, ivTierView, ivQrcodeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
