/*
 * Binds the fragment_user_policy layout: a LinearLayout root holding an agree button, a
 * ComposeView and a disagree text. inflate always inflates detached and attaches afterwards if
 * asked, then delegates to bind. bind looks up the three children in a fixed order, and the first
 * one that is absent ends the lookup with a NullPointerException carrying that id's resource name.
 */
package com.raldeno.farfetchshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.Button;
import com.raldeno.farfetchshop.R;

public final class FragmentUserPolicyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button agreeButton;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final TextView disagreeText;

  public FragmentUserPolicyBinding(@NonNull LinearLayout rootView, @NonNull Button agreeButton,
      @NonNull ComposeView composeView, @NonNull TextView disagreeText) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.composeView = composeView;
    this.disagreeText = disagreeText;
  }

  /**
   * Returns the root typed as LinearLayout rather than plain View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, since addView is called on it directly.
   * With false, a non-null parent still supplies layout params to the inflated root.
   */
  @NonNull
  public static FragmentUserPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_user_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserPolicyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // The three lookups run in order, and a break leaves id at the missing view's id. If
    // btn_policy_agree exists but compose_view does not, the message names compose_view, and
    // tv_policy_disagree is never searched.
    missingId: {
      id = R.id.btn_policy_agree;
      Button agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.compose_view;
      // ComposeView is the Android View that hosts Jetpack Compose content. Here it is only
      // located; nothing is set on it.
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.tv_policy_disagree;
      TextView disagreeText = ViewBindings.findChildViewById(rootView, id);
      if (disagreeText == null) {
        break missingId;
      }

      // Casting to LinearLayout fails with ClassCastException when the bound root is some other
      // view type.
      return new FragmentUserPolicyBinding((LinearLayout) rootView, agreeButton, composeView,
          disagreeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
