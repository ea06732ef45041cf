/*
 * Binds the R.layout.fragment_non_personal_use layout: two buttons, a ScrollView and a TextView
 * inside a ConstraintLayout root. inflate calls bind, which finds each child by id in a fixed
 * order. It returns the binding only when all four are present; otherwise it throws naming the
 * first one missing.
 */
package com.raldeno.checkoutslice.databinding;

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

import com.raldeno.appkit.ui.views.Button;
import com.raldeno.checkoutslice.R;

public final class FragmentNonPersonalUseBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnContactCs;

  @NonNull
  public final Button btnGotoBag;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Argument order here differs from the field order, and bind passes values by position, so both
   * must change together.
   */
  public FragmentNonPersonalUseBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnContactCs, @NonNull Button btnGotoBag, @NonNull ScrollView scrollView,
      @NonNull TextView contentText) {
    this.rootView = rootView;
    this.btnContactCs = btnContactCs;
    this.btnGotoBag = btnGotoBag;
    this.scrollView = scrollView;
    this.contentText = contentText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNonPersonalUseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNonPersonalUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false means parent only shapes layout params; attaching happens through addView when
    // requested.
    View root = inflater.inflate(R.layout.fragment_non_personal_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNonPersonalUseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // Each lookup first stores its id, so a break reports the one that failed. For example, if
    // both buttons exist but scroll_view does not, the message names R.id.scroll_view and
    // tv_content is never looked up.
    missingId: {
      id = R.id.btn_contact_cs;
      Button btnContactCs = ViewBindings.findChildViewById(rootView, id);
      if (btnContactCs == null) {
        break missingId;
      }

      id = R.id.btn_goto_bag;
      Button btnGotoBag = ViewBindings.findChildViewById(rootView, id);
      if (btnGotoBag == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      // All four lookups have succeeded here; the cast requires a ConstraintLayout root.
      return new FragmentNonPersonalUseBinding((ConstraintLayout) rootView, btnContactCs,
          btnGotoBag, scrollView, contentText);
    }
    // Turns the failing numeric id into its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
