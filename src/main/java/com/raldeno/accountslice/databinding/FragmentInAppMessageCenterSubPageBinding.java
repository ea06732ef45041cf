/*
 * Holds typed references to the views of the fragment_in_app_message_center_sub_page layout: a
 * ConstraintLayout root and a single ComposeView. Both inflate methods end in bind, and bind can
 * also be called on a view that is already inflated. bind looks up the ComposeView by id and
 * throws if it is absent.
 */
package com.raldeno.accountslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.accountslice.R;

public final class FragmentInAppMessageCenterSubPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ComposeView subPageScreen;

  public FragmentInAppMessageCenterSubPageBinding(@NonNull ConstraintLayout root,
      @NonNull ComposeView subPageScreen) {
    this.root = root;
    this.subPageScreen = subPageScreen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentInAppMessageCenterSubPageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInAppMessageCenterSubPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that match it. attachToRoot is
    // false, so attaching is left to the addView below and the root is added at most once.
    View root = inflater.inflate(R.layout.fragment_in_app_message_center_sub_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInAppMessageCenterSubPageBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.sub_page_screen;
      ComposeView subPageScreen = ViewBindings.findChildViewById(rootView, id);
      if (subPageScreen == null) {
        break missingId;
      }

      return new FragmentInAppMessageCenterSubPageBinding((ConstraintLayout) rootView,
          subPageScreen);
    }
    // This point is reached only through the break above, so id is R.id.sub_page_screen here.
    // getResourceName turns it into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
