/*
 * Builds a holder for an official account layout: a ConstraintLayout root with an appkit Button,
 * two ImageViews and two TextViews. inflate creates the tree, and bind resolves each of the five
 * children by id in a fixed order. bind either returns a holder with every field non-null or
 * throws naming the first id it could not find.
 */
package com.raldeno.pandakit.databinding;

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
import com.raldeno.pandakit.R;

public final class FragmentWechatOfficialAccountBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnCopyWechatId;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters follow field order here. bind passes them in the same order as its lookups.
   */
  public FragmentWechatOfficialAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCopyWechatId, @NonNull ImageView ivClose, @NonNull ImageView ivQrCode,
      @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCopyWechatId = btnCopyWechatId;
    this.ivClose = ivClose;
    this.ivQrCode = ivQrCode;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWechatOfficialAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWechatOfficialAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root proper layout params while keeping it as the
    // returned view.
    View root = inflater.inflate(R.layout.fragment_wechat_official_account, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWechatOfficialAccountBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing id is reported.
    int id;
    // Lookup order is btn_copy_wechat_id, iv_close, iv_qr_code, tv_desc, tv_title. If both
    // iv_qr_code and tv_title are absent, only iv_qr_code is reported.
    missingId: {
      id = R.id.btn_copy_wechat_id;
      Button btnCopyWechatId = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyWechatId == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentWechatOfficialAccountBinding((ConstraintLayout) rootView, btnCopyWechatId,
          ivClose, ivQrCode, tvDesc, tvTitle);
    }
    // The message appends the full resource name from getResourceName, which throws if the id has
    // no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
