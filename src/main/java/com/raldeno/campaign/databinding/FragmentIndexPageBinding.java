/*
 * Binds the fragment_index_page layout: a LinearLayout root, an error FrameLayout, a TabLayout and
 * a ViewPager2. inflate creates the tree and delegates to bind. bind checks for the three children
 * in order and throws a NullPointerException naming the first one missing.
 */
package com.raldeno.campaign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.raldeno.campaign.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentIndexPageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final FrameLayout flError;

  @NonNull
  public final TabLayout tlGender;

  @NonNull
  public final ViewPager2 vpContent;

  public FragmentIndexPageBinding(@NonNull LinearLayout root, @NonNull FrameLayout flError,
      @NonNull TabLayout tlGender, @NonNull ViewPager2 vpContent) {
    this.root = root;
    this.flError = flError;
    this.tlGender = tlGender;
    this.vpContent = vpContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentIndexPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndexPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation. When attachToParent is true it is added
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_index_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndexPageBinding bind(@NonNull View rootView) {
    int id;
    // Before each search id is set to the target, so a break reports that view. If fl_error and
    // tl_gender are found but vp_content is not, the message names vp_content.
    missingId: {
      id = R.id.fl_error;
      FrameLayout flError = ViewBindings.findChildViewById(rootView, id);
      if (flError == null) {
        break missingId;
      }

      id = R.id.tl_gender;
      TabLayout tlGender = ViewBindings.findChildViewById(rootView, id);
      if (tlGender == null) {
        break missingId;
      }

      id = R.id.vp_content;
      ViewPager2 vpContent = ViewBindings.findChildViewById(rootView, id);
      if (vpContent == null) {
        break missingId;
      }

      // The cast requires the top view of the layout to be a LinearLayout.
      return new FragmentIndexPageBinding((LinearLayout) rootView, flError, tlGender, vpContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
