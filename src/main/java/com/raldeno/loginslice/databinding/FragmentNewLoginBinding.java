/*
 * Binds the fragment_new_login layout, a ConstraintLayout root with seventeen looked-up children:
 * three InputField entries, a button, a ComposeView, a FrameLayout, a nested ConstraintLayout, a
 * LinearLayout, a ConstraintLayout Group, six TextView elements and two plain View elements.
 * inflate creates the tree and passes its root to bind. bind resolves every child by id in a fixed
 * order and returns the binding, or throws NullPointerException naming the first missing id.
 * Several field names differ from the ids they are bound to, so match code to the layout through
 * the id mapping in bind, not the field names.
 */
package com.raldeno.loginslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.InputField;
import com.raldeno.loginslice.R;

public final class FragmentNewLoginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnConfirm;

  /**
   * Found by R.id.compose_policy; only the reference is held here.
   */
  @NonNull
  public final ComposeView policyLayout;

  /**
   * Bound to R.id.et_mail_or_phone.
   */
  @NonNull
  public final InputField username;

  /**
   * Bound to R.id.et_password.
   */
  @NonNull
  public final InputField password;

  /**
   * Bound to R.id.et_phone_number.
   */
  @NonNull
  public final InputField etPhone;

  @NonNull
  public final FrameLayout flInputField;

  /**
   * A ConstraintLayout found by R.id.fl_input_phone, despite the group prefix in its name.
   */
  @NonNull
  public final ConstraintLayout groupLoginWithPhone;

  /**
   * A ConstraintLayout Group refers to other views by id instead of containing them, but bind
   * still finds it by id like any child.
   */
  @NonNull
  public final Group groupThirdPartyLogin;

  /**
   * Typed as TextView although found by R.id.iv_login_facebook, so the layout must declare a
   * TextView or subclass under that id.
   */
  @NonNull
  public final TextView tvFacebookLogin;

  /**
   * Like tvFacebookLogin, a TextView found by R.id.iv_login_wechat.
   */
  @NonNull
  public final TextView tvWechatLogin;

  /**
   * A LinearLayout found by R.id.ll_input_password.
   */
  @NonNull
  public final LinearLayout groupLoginWithPassword;

  @NonNull
  public final TextView tvForgotPassword;

  @NonNull
  public final TextView tvLoginMethod;

  @NonNull
  public final TextView tvSwitch;

  /**
   * Bound to R.id.tv_title.
   */
  @NonNull
  public final TextView tvCategory;

  /**
   * Typed only as View, so any view class under view_line_left satisfies bind; the same holds for
   * viewLineRight.
   */
  @NonNull
  public final View viewLineLeft;

  @NonNull
  public final View viewLineRight;

  /**
   * The argument order must match the final call in bind. Several parameters share a type (three
   * InputField, six TextView, two View), so swapping two of them still compiles and binds the
   * wrong views.
   */
  public FragmentNewLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnConfirm,
      @NonNull ComposeView policyLayout, @NonNull InputField username,
      @NonNull InputField password, @NonNull InputField etPhone,
      @NonNull FrameLayout flInputField, @NonNull ConstraintLayout groupLoginWithPhone,
      @NonNull Group groupThirdPartyLogin, @NonNull TextView tvFacebookLogin,
      @NonNull TextView tvWechatLogin, @NonNull LinearLayout groupLoginWithPassword,
      @NonNull TextView tvForgotPassword, @NonNull TextView tvLoginMethod,
      @NonNull TextView tvSwitch, @NonNull TextView tvCategory, @NonNull View viewLineLeft,
      @NonNull View viewLineRight) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.policyLayout = policyLayout;
    this.username = username;
    this.password = password;
    this.etPhone = etPhone;
    this.flInputField = flInputField;
    this.groupLoginWithPhone = groupLoginWithPhone;
    this.groupThirdPartyLogin = groupThirdPartyLogin;
    this.tvFacebookLogin = tvFacebookLogin;
    this.tvWechatLogin = tvWechatLogin;
    this.groupLoginWithPassword = groupLoginWithPassword;
    this.tvForgotPassword = tvForgotPassword;
    this.tvLoginMethod = tvLoginMethod;
    this.tvSwitch = tvSwitch;
    this.tvCategory = tvCategory;
    this.viewLineLeft = viewLineLeft;
    this.viewLineRight = viewLineRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FragmentNewLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's root itself, which bind needs. parent, when
    // non-null, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_new_login, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewLoginBinding bind(@NonNull View rootView) {
    // Holds the id under test; after a break it is the id reported.
    int id;
    // Seventeen lookups run in the order written, from btn_confirm to view_line_right. The first
    // null breaks out, so if both et_password and tv_switch are absent, only et_password is named.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.compose_policy;
      // A ComposeView is required; a plain view under compose_policy throws ClassCastException
      // here.
      ComposeView policyLayout = ViewBindings.findChildViewById(rootView, id);
      if (policyLayout == null) {
        break missingId;
      }

      id = R.id.et_mail_or_phone;
      InputField username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.et_password;
      InputField password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.et_phone_number;
      InputField etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.fl_input_field;
      FrameLayout flInputField = ViewBindings.findChildViewById(rootView, id);
      if (flInputField == null) {
        break missingId;
      }

      id = R.id.fl_input_phone;
      // Expects a ConstraintLayout under fl_input_phone; a FrameLayout there would throw
      // ClassCastException at this assignment.
      ConstraintLayout groupLoginWithPhone = ViewBindings.findChildViewById(rootView, id);
      if (groupLoginWithPhone == null) {
        break missingId;
      }

      id = R.id.group_third_party_login;
      // The Group is found like any other child.
      Group groupThirdPartyLogin = ViewBindings.findChildViewById(rootView, id);
      if (groupThirdPartyLogin == null) {
        break missingId;
      }

      id = R.id.iv_login_facebook;
      // The id and the declared type must agree in the layout; an image view under
      // iv_login_facebook would fail this TextView assignment.
      TextView tvFacebookLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvFacebookLogin == null) {
        break missingId;
      }

      id = R.id.iv_login_wechat;
      TextView tvWechatLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvWechatLogin == null) {
        break missingId;
      }

      id = R.id.ll_input_password;
      LinearLayout groupLoginWithPassword = ViewBindings.findChildViewById(rootView, id);
      if (groupLoginWithPassword == null) {
        break missingId;
      }

      id = R.id.tv_forgot_password;
      TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      id = R.id.tv_login_method;
      TextView tvLoginMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginMethod == null) {
        break missingId;
      }

      id = R.id.tv_switch;
      TextView tvSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitch == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // tvCategory is read from the tv_title id, so renaming that id in the layout breaks this
      // lookup.
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.view_line_left;
      // Any View subclass passes, so only a missing id can fail these last two checks.
      View viewLineLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewLineLeft == null) {
        break missingId;
      }

      id = R.id.view_line_right;
      View viewLineRight = ViewBindings.findChildViewById(rootView, id);
      if (viewLineRight == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed. The root cast then requires a
      // ConstraintLayout, and the argument order follows the constructor exactly.
      return new FragmentNewLoginBinding((ConstraintLayout) rootView, btnConfirm, policyLayout,
          username, password, etPhone, flInputField, groupLoginWithPhone, groupThirdPartyLogin,
          tvFacebookLogin, tvWechatLogin, groupLoginWithPassword, tvForgotPassword, tvLoginMethod,
          tvSwitch, tvCategory, viewLineLeft, viewLineRight);
    }
    // If view_line_right alone is missing, id still holds R.id.view_line_right, and the message
    // names it in the form package:id/view_line_right.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
