/*
 * Wraps the settings-screen layout in a ViewBinding object that hands out typed references to its
 * logout button, scroll view, toolbar, table cells and text labels. A caller either inflates the
 * layout through one of the two inflate methods or passes an already inflated view to bind. Both
 * paths end in bind, which looks up each required child by id, stops at the first one it cannot
 * find, and otherwise builds the binding in one constructor call. The binding holds references
 * only, so it shares the view tree with whoever attached it.
 */
package com.raldeno.accountslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.accountslice.R;
import com.raldeno.appkit.ui.views.Button;
import com.raldeno.appkit.ui.views.NavToolbar;
import com.raldeno.appkit.ui.views.TableCell;

/**
 * Every field is final and set once by the constructor, so a binding never switches to other views
 * after creation; a freshly inflated layout needs a new binding.
 */
public final class FragmentSettingBinding implements ViewBinding {
  /**
   * bind fills this by casting the view it was given, so the layout's top element must be a
   * ConstraintLayout or bind fails with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button logoutButton;

  /**
   * Not looked up by id: bind fills it with the same root view cast to ConstraintLayout, so
   * container and rootView are one object and changes through either reference affect the same
   * view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TableCell thirdPartySdkDirectoryCell;

  @NonNull
  public final TableCell aboutCell;

  @NonNull
  public final TableCell addressCell;

  @NonNull
  public final TableCell clearCacheCell;

  @NonNull
  public final TableCell conditionsCell;

  @NonNull
  public final TableCell faqsGuidesCell;

  @NonNull
  public final TableCell tableFeedback;

  @NonNull
  public final TableCell ffidCell;

  @NonNull
  public final TableCell tableGenderSelect;

  @NonNull
  public final TableCell hotlineCell;

  @NonNull
  public final TableCell informationCell;

  @NonNull
  public final TableCell messageBookCell;

  @NonNull
  public final TableCell partnersCell;

  @NonNull
  public final TableCell tablePersonalInformationCollected;

  @NonNull
  public final TableCell personalInformationSharingDirectoryCell;

  @NonNull
  public final TableCell privacyPolicyCell;

  @NonNull
  public final TableCell tablePrivacyPolicyAbstract;

  @NonNull
  public final TableCell tableQualification;

  @NonNull
  public final TableCell recommendationCell;

  @NonNull
  public final TableCell sensitiveInformationCell;

  @NonNull
  public final TableCell starProjectCell;

  @NonNull
  public final TableCell userCommentCell;

  @NonNull
  public final NavToolbar toolbar;

  @NonNull
  public final TextView tvAccountTitle;

  @NonNull
  public final TextView appVersionText;

  @NonNull
  public final TextView tvFindHelp;

  @NonNull
  public final TextView tvSettingTitle;

  public FragmentSettingBinding(@NonNull ConstraintLayout rootView, @NonNull Button logoutButton,
      @NonNull ConstraintLayout container, @NonNull ScrollView scrollView,
      @NonNull TableCell thirdPartySdkDirectoryCell, @NonNull TableCell aboutCell,
      @NonNull TableCell addressCell, @NonNull TableCell clearCacheCell,
      @NonNull TableCell conditionsCell, @NonNull TableCell faqsGuidesCell,
      @NonNull TableCell tableFeedback, @NonNull TableCell ffidCell,
      @NonNull TableCell tableGenderSelect, @NonNull TableCell hotlineCell,
      @NonNull TableCell informationCell, @NonNull TableCell messageBookCell,
      @NonNull TableCell partnersCell, @NonNull TableCell tablePersonalInformationCollected,
      @NonNull TableCell personalInformationSharingDirectoryCell,
      @NonNull TableCell privacyPolicyCell, @NonNull TableCell tablePrivacyPolicyAbstract,
      @NonNull TableCell tableQualification, @NonNull TableCell recommendationCell,
      @NonNull TableCell sensitiveInformationCell, @NonNull TableCell starProjectCell,
      @NonNull TableCell userCommentCell, @NonNull NavToolbar toolbar,
      @NonNull TextView tvAccountTitle, @NonNull TextView appVersionText,
      @NonNull TextView tvFindHelp, @NonNull TextView tvSettingTitle) {
    this.rootView = rootView;
    this.logoutButton = logoutButton;
    this.container = container;
    this.scrollView = scrollView;
    this.thirdPartySdkDirectoryCell = thirdPartySdkDirectoryCell;
    this.aboutCell = aboutCell;
    this.addressCell = addressCell;
    this.clearCacheCell = clearCacheCell;
    this.conditionsCell = conditionsCell;
    this.faqsGuidesCell = faqsGuidesCell;
    this.tableFeedback = tableFeedback;
    this.ffidCell = ffidCell;
    this.tableGenderSelect = tableGenderSelect;
    this.hotlineCell = hotlineCell;
    this.informationCell = informationCell;
    this.messageBookCell = messageBookCell;
    this.partnersCell = partnersCell;
    this.tablePersonalInformationCollected = tablePersonalInformationCollected;
    this.personalInformationSharingDirectoryCell = personalInformationSharingDirectoryCell;
    this.privacyPolicyCell = privacyPolicyCell;
    this.tablePrivacyPolicyAbstract = tablePrivacyPolicyAbstract;
    this.tableQualification = tableQualification;
    this.recommendationCell = recommendationCell;
    this.sensitiveInformationCell = sensitiveInformationCell;
    this.starProjectCell = starProjectCell;
    this.userCommentCell = userCommentCell;
    this.toolbar = toolbar;
    this.tvAccountTitle = tvAccountTitle;
    this.appVersionText = appVersionText;
    this.tvFindHelp = tvFindHelp;
    this.tvSettingTitle = tvSettingTitle;
  }

  /**
   * Returns the stored root with the return type narrowed from View to ConstraintLayout, so
   * callers get the layout type without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand that inflates with no parent and no attaching, so the root's layout parameters are
   * not derived from any container.
   */
  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls parent.addView
   * directly.
   */
  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Passing parent still lets layout parameters be
    // generated for it, and the returned view is the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent, keeping the layout parameters the inflater
      // generated from parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required child by id in a fixed order and returns a binding only if every lookup
   * succeeds. On the first missing id it throws a NullPointerException naming that id's resource,
   * so views after the missing one are never looked up.
   */
  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error below.
    int id;
    // id is assigned before each lookup, so after an early exit it still holds the failing id. For
    // example, if R.id.table_address is absent, the lookups from btn_logout through
    // table_about_raldeno succeed, id equals R.id.table_address at the break, and the error names
    // it.
    missingId: {
      id = R.id.btn_logout;
      // The lookup searches the root's descendants, not the root itself. The generic result is
      // cast to the variable's type, so a view of the wrong class under this id fails with a
      // ClassCastException instead of returning null.
      Button logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      // The root serves as container without a lookup, so no missing-view check applies to it; the
      // cast fails with ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.table_3rd_party_sdk_directory;
      TableCell thirdPartySdkDirectoryCell = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartySdkDirectoryCell == null) {
        break missingId;
      }

      id = R.id.table_about_raldeno;
      TableCell aboutCell = ViewBindings.findChildViewById(rootView, id);
      if (aboutCell == null) {
        break missingId;
      }

      id = R.id.table_address;
      TableCell addressCell = ViewBindings.findChildViewById(rootView, id);
      if (addressCell == null) {
        break missingId;
      }

      id = R.id.table_clear_cache;
      TableCell clearCacheCell = ViewBindings.findChildViewById(rootView, id);
      if (clearCacheCell == null) {
        break missingId;
      }

      id = R.id.table_conditions;
      TableCell conditionsCell = ViewBindings.findChildViewById(rootView, id);
      if (conditionsCell == null) {
        break missingId;
      }

      id = R.id.table_faqs_guides;
      TableCell faqsGuidesCell = ViewBindings.findChildViewById(rootView, id);
      if (faqsGuidesCell == null) {
        break missingId;
      }

      id = R.id.table_feedback;
      TableCell tableFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tableFeedback == null) {
        break missingId;
      }

      id = R.id.table_ffid;
      TableCell ffidCell = ViewBindings.findChildViewById(rootView, id);
      if (ffidCell == null) {
        break missingId;
      }

      id = R.id.table_gender_select;
      TableCell tableGenderSelect = ViewBindings.findChildViewById(rootView, id);
      if (tableGenderSelect == null) {
        break missingId;
      }

      id = R.id.table_hotline;
      TableCell hotlineCell = ViewBindings.findChildViewById(rootView, id);
      if (hotlineCell == null) {
        break missingId;
      }

      id = R.id.table_information;
      TableCell informationCell = ViewBindings.findChildViewById(rootView, id);
      if (informationCell == null) {
        break missingId;
      }

      id = R.id.table_message_book;
      TableCell messageBookCell = ViewBindings.findChildViewById(rootView, id);
      if (messageBookCell == null) {
        break missingId;
      }

      id = R.id.table_partners;
      TableCell partnersCell = ViewBindings.findChildViewById(rootView, id);
      if (partnersCell == null) {
        break missingId;
      }

      id = R.id.table_personal_information_collected;
      TableCell tablePersonalInformationCollected = ViewBindings.findChildViewById(rootView, id);
      if (tablePersonalInformationCollected == null) {
        break missingId;
      }

      id = R.id.table_personal_information_sharing_directory;
      TableCell personalInformationSharingDirectoryCell = ViewBindings.findChildViewById(rootView, id);
      if (personalInformationSharingDirectoryCell == null) {
        break missingId;
      }

      id = R.id.table_privacy_policy;
      TableCell privacyPolicyCell = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyCell == null) {
        break missingId;
      }

      id = R.id.table_privacy_policy_abstract;
      TableCell tablePrivacyPolicyAbstract = ViewBindings.findChildViewById(rootView, id);
      if (tablePrivacyPolicyAbstract == null) {
        break missingId;
      }

      id = R.id.table_qualification;
      TableCell tableQualification = ViewBindings.findChildViewById(rootView, id);
      if (tableQualification == null) {
        break missingId;
      }

      id = R.id.table_recommendation;
      TableCell recommendationCell = ViewBindings.findChildViewById(rootView, id);
      if (recommendationCell == null) {
        break missingId;
      }

      id = R.id.table_sensitive_information;
      TableCell sensitiveInformationCell = ViewBindings.findChildViewById(rootView, id);
      if (sensitiveInformationCell == null) {
        break missingId;
      }

      id = R.id.table_star_project;
      TableCell starProjectCell = ViewBindings.findChildViewById(rootView, id);
      if (starProjectCell == null) {
        break missingId;
      }

      id = R.id.table_user_comment;
      TableCell userCommentCell = ViewBindings.findChildViewById(rootView, id);
      if (userCommentCell == null) {
        break missingId;
      }

      id = R.id.toolbar;
      NavToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_account_title;
      TextView tvAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountTitle == null) {
        break missingId;
      }

      id = R.id.tv_app_version;
      TextView appVersionText = ViewBindings.findChildViewById(rootView, id);
      if (appVersionText == null) {
        break missingId;
      }

      id = R.id.tv_find_help;
      TextView tvFindHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvFindHelp == null) {
        break missingId;
      }

      id = R.id.tv_setting_title;
      TextView tvSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingTitle == null) {
        break missingId;
      }

      // Reached only when no lookup left the block, so every argument here is non-null; the root
      // is cast again for rootView, giving the same object already passed as container.
      return new FragmentSettingBinding((ConstraintLayout) rootView, logoutButton, container,
          scrollView, thirdPartySdkDirectoryCell, aboutCell, addressCell, clearCacheCell,
          conditionsCell, faqsGuidesCell, tableFeedback, ffidCell, tableGenderSelect,
          hotlineCell, informationCell, messageBookCell, partnersCell,
          tablePersonalInformationCollected, personalInformationSharingDirectoryCell,
          privacyPolicyCell, tablePrivacyPolicyAbstract, tableQualification, recommendationCell,
          sensitiveInformationCell, starProjectCell, userCommentCell, toolbar, tvAccountTitle,
          appVersionText, tvFindHelp, tvSettingTitle);
    }
    // Runs only after a break; getResourceName turns the saved integer id into its full resource
    // name, and throws Resources.NotFoundException instead if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled with NullPointerException; the resource name follows the fixed
    // prefix in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
