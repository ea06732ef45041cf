/*
 * Collects the 22 child views of the fragment_info_and_pwd layout, under one ConstraintLayout
 * root, into final fields, so fragment code can reach the input fields, labels, groups and divider
 * views without its own lookups. Both inflate overloads inflate the layout and hand the result to
 * bind, which is also the entry point for a view that is already inflated. bind resolves every
 * required id in a fixed order. It builds the binding only when all of them are found and
 * otherwise throws, naming the first id that was absent. The fields are set once in the
 * constructor and are never reassigned.
 */
package com.raldeno.accountslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.accountslice.R;
import com.raldeno.appkit.ui.views.InputField;
import com.raldeno.appkit.ui.views.TableCell;

public final class FragmentInfoAndPwdBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Hosts Jetpack Compose content inside this View-based layout; nothing in this class supplies
   * that content.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final InputField etBirthday;

  @NonNull
  public final InputField etEmail;

  @NonNull
  public final InputField etName;

  @NonNull
  public final InputField etPhone;

  @NonNull
  public final TableCell fingerprintCell;

  /**
   * The three Group fields are ConstraintLayout helpers that draw nothing themselves. Changing a
   * Group's visibility applies it to every view the Group references in the layout.
   */
  @NonNull
  public final Group groupChangePwd;

  @NonNull
  public final Group groupDeleteAccount;

  @NonNull
  public final Group groupFingerprint;

  @NonNull
  public final ImageView ivDeleteAccount;

  @NonNull
  public final ImageView ivPwd;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvBirthdayReminder;

  @NonNull
  public final TextView tvDeleteAccount;

  @NonNull
  public final TextView tvDeleteAccountNotice;

  @NonNull
  public final TextView tvInfoTitle;

  @NonNull
  public final TextView tvLoginSetting;

  @NonNull
  public final TextView tvPasswordSafety;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvSafetyNotice;

  @NonNull
  public final View viewDeleteLine;

  @NonNull
  public final View viewPwdLine;

  public FragmentInfoAndPwdBinding(@NonNull ConstraintLayout root,
      @NonNull ComposeView composeView, @NonNull InputField etBirthday,
      @NonNull InputField etEmail, @NonNull InputField etName, @NonNull InputField etPhone,
      @NonNull TableCell fingerprintCell, @NonNull Group groupChangePwd,
      @NonNull Group groupDeleteAccount, @NonNull Group groupFingerprint,
      @NonNull ImageView ivDeleteAccount, @NonNull ImageView ivPwd, @NonNull ScrollView scrollView,
      @NonNull TextView tvBirthdayReminder, @NonNull TextView tvDeleteAccount,
      @NonNull TextView tvDeleteAccountNotice, @NonNull TextView tvInfoTitle,
      @NonNull TextView tvLoginSetting, @NonNull TextView tvPasswordSafety,
      @NonNull TextView tvPolicy, @NonNull TextView tvSafetyNotice, @NonNull View viewDeleteLine,
      @NonNull View viewPwdLine) {
    this.root = root;
    this.composeView = composeView;
    this.etBirthday = etBirthday;
    this.etEmail = etEmail;
    this.etName = etName;
    this.etPhone = etPhone;
    this.fingerprintCell = fingerprintCell;
    this.groupChangePwd = groupChangePwd;
    this.groupDeleteAccount = groupDeleteAccount;
    this.groupFingerprint = groupFingerprint;
    this.ivDeleteAccount = ivDeleteAccount;
    this.ivPwd = ivPwd;
    this.scrollView = scrollView;
    this.tvBirthdayReminder = tvBirthdayReminder;
    this.tvDeleteAccount = tvDeleteAccount;
    this.tvDeleteAccountNotice = tvDeleteAccountNotice;
    this.tvInfoTitle = tvInfoTitle;
    this.tvLoginSetting = tvLoginSetting;
    this.tvPasswordSafety = tvPasswordSafety;
    this.tvPolicy = tvPolicy;
    this.tvSafetyNotice = tvSafetyNotice;
    this.viewDeleteLine = viewDeleteLine;
    this.viewPwdLine = viewPwdLine;
  }

  /**
   * Returns the outermost view of the layout, the same object that bind received as rootView and
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * With no parent, the root's own layout_ attributes get no container to resolve against, and the
   * root is returned detached.
   */
  @NonNull
  public static FragmentInfoAndPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoAndPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true. The parent only supplies layout
    // params, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_info_and_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches the descendants of rootView and not rootView itself, so the root's
   * own id is never checked.
   */
  @NonNull
  public static FragmentInfoAndPwdBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    // Each lookup stores its id before searching. A break therefore leaves id set to the view that
    // failed, and the code after the block can report it.
    missingId: {
      // Lookups run in alphabetical order of id name, from compose_view to view_pwd_line. If both
      // et_email and tv_policy were missing, only et_email would be reported, because the first
      // break ends the search.
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.et_birthday;
      InputField etBirthday = ViewBindings.findChildViewById(rootView, id);
      if (etBirthday == null) {
        break missingId;
      }

      id = R.id.et_email;
      InputField etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_name;
      InputField etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_phone;
      InputField etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.fingerprint_cell;
      TableCell fingerprintCell = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintCell == null) {
        break missingId;
      }

      id = R.id.group_change_pwd;
      Group groupChangePwd = ViewBindings.findChildViewById(rootView, id);
      if (groupChangePwd == null) {
        break missingId;
      }

      id = R.id.group_delete_account;
      Group groupDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (groupDeleteAccount == null) {
        break missingId;
      }

      id = R.id.group_fingerprint;
      Group groupFingerprint = ViewBindings.findChildViewById(rootView, id);
      if (groupFingerprint == null) {
        break missingId;
      }

      id = R.id.iv_delete_account;
      ImageView ivDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteAccount == null) {
        break missingId;
      }

      id = R.id.iv_pwd;
      ImageView ivPwd = ViewBindings.findChildViewById(rootView, id);
      if (ivPwd == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_birthday_reminder;
      TextView tvBirthdayReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthdayReminder == null) {
        break missingId;
      }

      id = R.id.tv_delete_account;
      TextView tvDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAccount == null) {
        break missingId;
      }

      id = R.id.tv_delete_account_notice;
      TextView tvDeleteAccountNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAccountNotice == null) {
        break missingId;
      }

      id = R.id.tv_info_title;
      TextView tvInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoTitle == null) {
        break missingId;
      }

      id = R.id.tv_login_setting;
      TextView tvLoginSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginSetting == null) {
        break missingId;
      }

      id = R.id.tv_password_safety;
      TextView tvPasswordSafety = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordSafety == null) {
        break missingId;
      }

      id = R.id.tv_policy;
      TextView tvPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicy == null) {
        break missingId;
      }

      id = R.id.tv_safety_notice;
      TextView tvSafetyNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvSafetyNotice == null) {
        break missingId;
      }

      // view_delete_line and view_pwd_line are bound as plain View, so a view of any type with
      // these ids satisfies the lookup.
      id = R.id.view_delete_line;
      View viewDeleteLine = ViewBindings.findChildViewById(rootView, id);
      if (viewDeleteLine == null) {
        break missingId;
      }

      id = R.id.view_pwd_line;
      View viewPwdLine = ViewBindings.findChildViewById(rootView, id);
      if (viewPwdLine == null) {
        break missingId;
      }

      // This is reached only when all 22 lookups succeeded. The cast throws ClassCastException if
      // the outermost view is not a ConstraintLayout, even though every child was found.
      return new FragmentInfoAndPwdBinding((ConstraintLayout) rootView, composeView, etBirthday,
          etEmail, etName, etPhone, fingerprintCell, groupChangePwd, groupDeleteAccount,
          groupFingerprint, ivDeleteAccount, ivPwd, scrollView, tvBirthdayReminder, tvDeleteAccount,
          tvDeleteAccountNotice, tvInfoTitle, tvLoginSetting, tvPasswordSafety, tvPolicy,
          tvSafetyNotice, viewDeleteLine, viewPwdLine);
    }
    // getResourceName gives a package:type/name string, for example one ending in id/et_birthday
    // when only that view is absent. The exception type is NullPointerException, and any caller
    // catching a missing-view error must match that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
