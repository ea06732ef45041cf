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
 * Holds typed references to the views of the fragment_setting layout. Every field is set once in
 * the constructor and is never null once bind has returned.
 */
public final class FragmentSettingBinding implements ViewBinding {
  /**
   * rootView and container are the same ConstraintLayout object, because bind passes the root for
   * both.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TableCell table3rdPartySdkDirectory;

  @NonNull
  public final TableCell tableAboutRaldeno;

  @NonNull
  public final TableCell tableAddress;

  @NonNull
  public final TableCell tableClearCache;

  @NonNull
  public final TableCell tableConditions;

  @NonNull
  public final TableCell tableFaqsGuides;

  @NonNull
  public final TableCell tableFeedback;

  @NonNull
  public final TableCell tableFfid;

  @NonNull
  public final TableCell tableGenderSelect;

  @NonNull
  public final TableCell tableHotline;

  @NonNull
  public final TableCell tableInformation;

  @NonNull
  public final TableCell tableMessageBook;

  @NonNull
  public final TableCell tablePartners;

  @NonNull
  public final TableCell tablePersonalInformationCollected;

  @NonNull
  public final TableCell tablePersonalInformationSharingDirectory;

  @NonNull
  public final TableCell tablePrivacyPolicy;

  @NonNull
  public final TableCell tablePrivacyPolicyAbstract;

  @NonNull
  public final TableCell tableQualification;

  @NonNull
  public final TableCell tableRecommendation;

  @NonNull
  public final TableCell tableSensitiveInformation;

  @NonNull
  public final TableCell tableStarProject;

  @NonNull
  public final TableCell tableUserComment;

  @NonNull
  public final NavToolbar toolbar;

  @NonNull
  public final TextView tvAccountTitle;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvFindHelp;

  @NonNull
  public final TextView tvSettingTitle;

  /**
   * Stores the views as given and checks nothing. bind is the path that proves each view exists
   * before this runs.
   */
  public FragmentSettingBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLogout,
      @NonNull ConstraintLayout container, @NonNull ScrollView scrollView,
      @NonNull TableCell table3rdPartySdkDirectory, @NonNull TableCell tableAboutRaldeno,
      @NonNull TableCell tableAddress, @NonNull TableCell tableClearCache,
      @NonNull TableCell tableConditions, @NonNull TableCell tableFaqsGuides,
      @NonNull TableCell tableFeedback, @NonNull TableCell tableFfid,
      @NonNull TableCell tableGenderSelect, @NonNull TableCell tableHotline,
      @NonNull TableCell tableInformation, @NonNull TableCell tableMessageBook,
      @NonNull TableCell tablePartners, @NonNull TableCell tablePersonalInformationCollected,
      @NonNull TableCell tablePersonalInformationSharingDirectory,
      @NonNull TableCell tablePrivacyPolicy, @NonNull TableCell tablePrivacyPolicyAbstract,
      @NonNull TableCell tableQualification, @NonNull TableCell tableRecommendation,
      @NonNull TableCell tableSensitiveInformation, @NonNull TableCell tableStarProject,
      @NonNull TableCell tableUserComment, @NonNull NavToolbar toolbar,
      @NonNull TextView tvAccountTitle, @NonNull TextView tvAppVersion,
      @NonNull TextView tvFindHelp, @NonNull TextView tvSettingTitle) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.container = container;
    this.scrollView = scrollView;
    this.table3rdPartySdkDirectory = table3rdPartySdkDirectory;
    this.tableAboutRaldeno = tableAboutRaldeno;
    this.tableAddress = tableAddress;
    this.tableClearCache = tableClearCache;
    this.tableConditions = tableConditions;
    this.tableFaqsGuides = tableFaqsGuides;
    this.tableFeedback = tableFeedback;
    this.tableFfid = tableFfid;
    this.tableGenderSelect = tableGenderSelect;
    this.tableHotline = tableHotline;
    this.tableInformation = tableInformation;
    this.tableMessageBook = tableMessageBook;
    this.tablePartners = tablePartners;
    this.tablePersonalInformationCollected = tablePersonalInformationCollected;
    this.tablePersonalInformationSharingDirectory = tablePersonalInformationSharingDirectory;
    this.tablePrivacyPolicy = tablePrivacyPolicy;
    this.tablePrivacyPolicyAbstract = tablePrivacyPolicyAbstract;
    this.tableQualification = tableQualification;
    this.tableRecommendation = tableRecommendation;
    this.tableSensitiveInformation = tableSensitiveInformation;
    this.tableStarProject = tableStarProject;
    this.tableUserComment = tableUserComment;
    this.toolbar = toolbar;
    this.tvAccountTitle = tvAccountTitle;
    this.tvAppVersion = tvAppVersion;
    this.tvFindHelp = tvFindHelp;
    this.tvSettingTitle = tvSettingTitle;
  }

  /**
   * Returns the layout's top-level view, which is the one to hand to a fragment or to add to a
   * parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes from the XML get no parent to build
   * params for.
   */
  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so the returned view is the layout root and not the
    // parent. Passing parent still lets the inflater build matching layout params.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every required view under rootView in a fixed order and throws on the first one that
   * is absent. A layout that drops or renames an id therefore fails here, not later when a field
   * is read. rootView must itself be a ConstraintLayout or the casts throw ClassCastException.
   */
  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.btn_logout;
      // The view type comes from the assignment. A view of another class under this id fails with
      // ClassCastException rather than reaching the null check.
      Button btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      // container is the root itself, cast without an id lookup, so no missing-view check applies
      // to it. Its place in the sequence does not change which id gets reported.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.table_3rd_party_sdk_directory;
      TableCell table3rdPartySdkDirectory = ViewBindings.findChildViewById(rootView, id);
      if (table3rdPartySdkDirectory == null) {
        break missingId;
      }

      id = R.id.table_about_raldeno;
      TableCell tableAboutRaldeno = ViewBindings.findChildViewById(rootView, id);
      if (tableAboutRaldeno == null) {
        break missingId;
      }

      id = R.id.table_address;
      TableCell tableAddress = ViewBindings.findChildViewById(rootView, id);
      if (tableAddress == null) {
        break missingId;
      }

      id = R.id.table_clear_cache;
      TableCell tableClearCache = ViewBindings.findChildViewById(rootView, id);
      if (tableClearCache == null) {
        break missingId;
      }

      id = R.id.table_conditions;
      TableCell tableConditions = ViewBindings.findChildViewById(rootView, id);
      if (tableConditions == null) {
        break missingId;
      }

      id = R.id.table_faqs_guides;
      TableCell tableFaqsGuides = ViewBindings.findChildViewById(rootView, id);
      if (tableFaqsGuides == null) {
        break missingId;
      }

      id = R.id.table_feedback;
      TableCell tableFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tableFeedback == null) {
        break missingId;
      }

      id = R.id.table_ffid;
      TableCell tableFfid = ViewBindings.findChildViewById(rootView, id);
      if (tableFfid == null) {
        break missingId;
      }

      id = R.id.table_gender_select;
      TableCell tableGenderSelect = ViewBindings.findChildViewById(rootView, id);
      if (tableGenderSelect == null) {
        break missingId;
      }

      id = R.id.table_hotline;
      TableCell tableHotline = ViewBindings.findChildViewById(rootView, id);
      if (tableHotline == null) {
        break missingId;
      }

      id = R.id.table_information;
      TableCell tableInformation = ViewBindings.findChildViewById(rootView, id);
      if (tableInformation == null) {
        break missingId;
      }

      id = R.id.table_message_book;
      TableCell tableMessageBook = ViewBindings.findChildViewById(rootView, id);
      if (tableMessageBook == null) {
        break missingId;
      }

      id = R.id.table_partners;
      TableCell tablePartners = ViewBindings.findChildViewById(rootView, id);
      if (tablePartners == null) {
        break missingId;
      }

      id = R.id.table_personal_information_collected;
      TableCell tablePersonalInformationCollected = ViewBindings.findChildViewById(rootView, id);
      if (tablePersonalInformationCollected == null) {
        break missingId;
      }

      id = R.id.table_personal_information_sharing_directory;
      TableCell tablePersonalInformationSharingDirectory = ViewBindings.findChildViewById(rootView, id);
      if (tablePersonalInformationSharingDirectory == null) {
        break missingId;
      }

      id = R.id.table_privacy_policy;
      TableCell tablePrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tablePrivacyPolicy == null) {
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
      TableCell tableRecommendation = ViewBindings.findChildViewById(rootView, id);
      if (tableRecommendation == null) {
        break missingId;
      }

      id = R.id.table_sensitive_information;
      TableCell tableSensitiveInformation = ViewBindings.findChildViewById(rootView, id);
      if (tableSensitiveInformation == null) {
        break missingId;
      }

      id = R.id.table_star_project;
      TableCell tableStarProject = ViewBindings.findChildViewById(rootView, id);
      if (tableStarProject == null) {
        break missingId;
      }

      id = R.id.table_user_comment;
      TableCell tableUserComment = ViewBindings.findChildViewById(rootView, id);
      if (tableUserComment == null) {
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
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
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

      // Reached only when every lookup above returned a view, so every constructor argument is
      // non-null.
      return new FragmentSettingBinding((ConstraintLayout) rootView, btnLogout, container,
          scrollView, table3rdPartySdkDirectory, tableAboutRaldeno, tableAddress, tableClearCache,
          tableConditions, tableFaqsGuides, tableFeedback, tableFfid, tableGenderSelect,
          tableHotline, tableInformation, tableMessageBook, tablePartners,
          tablePersonalInformationCollected, tablePersonalInformationSharingDirectory,
          tablePrivacyPolicy, tablePrivacyPolicyAbstract, tableQualification, tableRecommendation,
          tableSensitiveInformation, tableStarProject, tableUserComment, toolbar, tvAccountTitle,
          tvAppVersion, tvFindHelp, tvSettingTitle);
    }
    // id still holds the last id tried, which is the one not found. getResourceName turns it into
    // the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, so callers that catch other exception types
    // will not see it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
