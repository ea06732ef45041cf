/*
 * Binds the fragment_pid_form layout, whose outermost view is a FrameLayout, to typed fields for
 * its buttons, input fields, text views and containers, plus six nested bindings for included
 * sub-layouts. Two included views are wrapped as ViewPidUploadBinding (front and back) and four as
 * ViewPidNoticeBinding (flash, fussy, lack and right). The inflate overloads build the view tree
 * and pass it to bind. bind finds each required id in a fixed order and binds each included view
 * as soon as it is found. It then either returns the assembled binding or throws, naming the first
 * missing id.
 */
package com.raldeno.accountslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.accountslice.R;
import com.raldeno.appkit.ui.views.Button;
import com.raldeno.appkit.ui.views.InputField;

public final class FragmentPidFormBinding implements ViewBinding {
  /**
   * The outermost view here is a FrameLayout, unlike the ConstraintLayout roots of the other
   * bindings, so bind casts rootView to FrameLayout.
   */
  @NonNull
  public final FrameLayout root;

  /**
   * btnSave and btnSavePassport use the Button type imported from appkit, not
   * android.widget.Button.
   */
  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnSavePassport;

  @NonNull
  public final ConstraintLayout clPidId;

  @NonNull
  public final InputField etChooseCredentials;

  @NonNull
  public final InputField etName;

  @NonNull
  public final InputField etPid;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final LinearLayout llPassport;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDescTitle;

  @NonNull
  public final TextView tvPassportDesc;

  @NonNull
  public final TextView tvPicDesc;

  @NonNull
  public final TextView tvPidPhotoNotice;

  /**
   * Holds a nested binding, not a View. It is built by passing the view found under view_pid_back
   * to ViewPidUploadBinding.bind, and viewPidFront is built the same way.
   */
  @NonNull
  public final ViewPidUploadBinding viewPidBack;

  /**
   * The four ViewPidNoticeBinding fields share one type, so they are told apart only by the id
   * each was bound from: view_pid_flash, view_pid_fussy, view_pid_lack or view_pid_right.
   */
  @NonNull
  public final ViewPidNoticeBinding viewPidFlash;

  @NonNull
  public final ViewPidUploadBinding viewPidFront;

  @NonNull
  public final ViewPidNoticeBinding viewPidFussy;

  @NonNull
  public final ViewPidNoticeBinding viewPidLack;

  @NonNull
  public final ViewPidNoticeBinding viewPidRight;

  /**
   * Takes nested bindings that are already built. The constructor binds nothing itself, so passing
   * mismatched objects is not detected.
   */
  public FragmentPidFormBinding(@NonNull FrameLayout root, @NonNull Button btnSave,
      @NonNull Button btnSavePassport, @NonNull ConstraintLayout clPidId,
      @NonNull InputField etChooseCredentials, @NonNull InputField etName, @NonNull InputField etPid,
      @NonNull ImageView ivInfo, @NonNull LinearLayout llPassport, @NonNull TextView tvDesc,
      @NonNull TextView tvDescTitle, @NonNull TextView tvPassportDesc, @NonNull TextView tvPicDesc,
      @NonNull TextView tvPidPhotoNotice, @NonNull ViewPidUploadBinding viewPidBack,
      @NonNull ViewPidNoticeBinding viewPidFlash, @NonNull ViewPidUploadBinding viewPidFront,
      @NonNull ViewPidNoticeBinding viewPidFussy, @NonNull ViewPidNoticeBinding viewPidLack,
      @NonNull ViewPidNoticeBinding viewPidRight) {
    this.root = root;
    this.btnSave = btnSave;
    this.btnSavePassport = btnSavePassport;
    this.clPidId = clPidId;
    this.etChooseCredentials = etChooseCredentials;
    this.etName = etName;
    this.etPid = etPid;
    this.ivInfo = ivInfo;
    this.llPassport = llPassport;
    this.tvDesc = tvDesc;
    this.tvDescTitle = tvDescTitle;
    this.tvPassportDesc = tvPassportDesc;
    this.tvPicDesc = tvPicDesc;
    this.tvPidPhotoNotice = tvPidPhotoNotice;
    this.viewPidBack = viewPidBack;
    this.viewPidFlash = viewPidFlash;
    this.viewPidFront = viewPidFront;
    this.viewPidFussy = viewPidFussy;
    this.viewPidLack = viewPidLack;
    this.viewPidRight = viewPidRight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentPidFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPidFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, only supplies layout params. Attaching happens through the addView
    // below, so with attachToParent false the root stays detached.
    View root = inflater.inflate(R.layout.fragment_pid_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPidFormBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    // id is reassigned before every lookup, so a break leaves the failing id in place for the
    // message after the block.
    missingId: {
      // The order is alphabetical by id name, from btn_save to view_pid_right. If both iv_info and
      // tv_desc are absent, only iv_info is reported.
      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_save_passport;
      Button btnSavePassport = ViewBindings.findChildViewById(rootView, id);
      if (btnSavePassport == null) {
        break missingId;
      }

      id = R.id.cl_pid_id;
      ConstraintLayout clPidId = ViewBindings.findChildViewById(rootView, id);
      if (clPidId == null) {
        break missingId;
      }

      id = R.id.et_choose_credentials;
      InputField etChooseCredentials = ViewBindings.findChildViewById(rootView, id);
      if (etChooseCredentials == null) {
        break missingId;
      }

      id = R.id.et_name;
      InputField etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_pid;
      InputField etPid = ViewBindings.findChildViewById(rootView, id);
      if (etPid == null) {
        break missingId;
      }

      id = R.id.iv_info;
      ImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.ll_passport;
      LinearLayout llPassport = ViewBindings.findChildViewById(rootView, id);
      if (llPassport == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_desc_title;
      TextView tvDescTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDescTitle == null) {
        break missingId;
      }

      id = R.id.tv_passport_desc;
      TextView tvPassportDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPassportDesc == null) {
        break missingId;
      }

      id = R.id.tv_pic_desc;
      TextView tvPicDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPicDesc == null) {
        break missingId;
      }

      id = R.id.tv_pid_photo_notice;
      TextView tvPidPhotoNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvPidPhotoNotice == null) {
        break missingId;
      }

      id = R.id.view_pid_back;
      // Included views are found as plain View and converted afterwards, so this null check covers
      // only the included root, not the views inside it.
      View viewPidBack = ViewBindings.findChildViewById(rootView, id);
      if (viewPidBack == null) {
        break missingId;
      }
      // This runs right after its null check and before the next id is searched.
      // ViewPidUploadBinding.bind therefore runs for view_pid_back even if a later id, such as
      // view_pid_front, turns out to be missing.
      ViewPidUploadBinding binding_viewPidBack = ViewPidUploadBinding.bind(viewPidBack);

      id = R.id.view_pid_flash;
      View viewPidFlash = ViewBindings.findChildViewById(rootView, id);
      if (viewPidFlash == null) {
        break missingId;
      }
      ViewPidNoticeBinding binding_viewPidFlash = ViewPidNoticeBinding.bind(viewPidFlash);

      id = R.id.view_pid_front;
      View viewPidFront = ViewBindings.findChildViewById(rootView, id);
      if (viewPidFront == null) {
        break missingId;
      }
      ViewPidUploadBinding binding_viewPidFront = ViewPidUploadBinding.bind(viewPidFront);

      id = R.id.view_pid_fussy;
      View viewPidFussy = ViewBindings.findChildViewById(rootView, id);
      if (viewPidFussy == null) {
        break missingId;
      }
      ViewPidNoticeBinding binding_viewPidFussy = ViewPidNoticeBinding.bind(viewPidFussy);

      id = R.id.view_pid_lack;
      View viewPidLack = ViewBindings.findChildViewById(rootView, id);
      if (viewPidLack == null) {
        break missingId;
      }
      ViewPidNoticeBinding binding_viewPidLack = ViewPidNoticeBinding.bind(viewPidLack);

      id = R.id.view_pid_right;
      View viewPidRight = ViewBindings.findChildViewById(rootView, id);
      if (viewPidRight == null) {
        break missingId;
      }
      ViewPidNoticeBinding binding_viewPidRight = ViewPidNoticeBinding.bind(viewPidRight);

      // At this point all 13 plain views and six nested bindings have been found. The cast to
      // FrameLayout happens only now, after every lookup.
      return new FragmentPidFormBinding((FrameLayout) rootView, btnSave, btnSavePassport, clPidId,
          etChooseCredentials, etName, etPid, ivInfo, llPassport, tvDesc, tvDescTitle,
          tvPassportDesc, tvPicDesc, tvPidPhotoNotice, binding_viewPidBack, binding_viewPidFlash,
          binding_viewPidFront, binding_viewPidFussy, binding_viewPidLack, binding_viewPidRight);
    }
    // id holds the lookup that failed, for example R.id.view_pid_lack when that included view is
    // absent. getResourceName turns it into a package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
