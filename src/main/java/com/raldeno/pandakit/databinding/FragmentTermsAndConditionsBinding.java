/*
 * Builds a holder for the terms layout: a LinearLayout root containing a ComposeView header, a
 * ScrollView and a content TextView. inflate creates the tree and bind resolves the three children
 * by id. If any child is absent, bind throws with its resource name instead of returning.
 */
package com.raldeno.pandakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.pandakit.R;

public final class FragmentTermsAndConditionsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ComposeView composeHeader;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final ScrollView scrollContainer;

  /**
   * The parameter order (header, scroll view, text) differs from the field declaration order.
   * Positional callers must follow the parameters, because swapping the two last arguments would
   * not compile only where the types differ.
   */
  public FragmentTermsAndConditionsBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView composeHeader, @NonNull ScrollView scrollContainer,
      @NonNull TextView contentText) {
    this.rootView = rootView;
    this.composeHeader = composeHeader;
    this.contentText = contentText;
    this.scrollContainer = scrollContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_terms_and_conditions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTermsAndConditionsBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.compose_header;
      ComposeView composeHeader = ViewBindings.findChildViewById(rootView, id);
      if (composeHeader == null) {
        break missingId;
      }

      // The sv_container id fills scrollContainer, and the tv_content lookup below fills
      // contentText.
      id = R.id.sv_container;
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      // Arguments follow the constructor order, so scrollContainer comes before contentText.
      // Throws ClassCastException if the root is not a LinearLayout.
      return new FragmentTermsAndConditionsBinding((LinearLayout) rootView, composeHeader,
          scrollContainer, contentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
