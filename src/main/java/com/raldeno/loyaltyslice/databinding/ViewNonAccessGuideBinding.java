/*
 * Binds view_non_access_guide: a LinearLayout root with an Indicator, the TextViews tv_guide_info
 * and tv_guide_title, and a ViewPager2 view_pager. bind resolves the four children in that order
 * inside a labeled block. Any lookup that returns null breaks out, and the code after the block
 * turns the last assigned id into a resource name for the exception. Only when all four are found
 * is the root cast and the holder returned.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.raldeno.appkit.ui.viewpager.indicator.Indicator;
import com.raldeno.loyaltyslice.R;

public final class ViewNonAccessGuideBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Indicator indicator;

  @NonNull
  public final TextView tvGuideInfo;

  @NonNull
  public final TextView tvGuideTitle;

  @NonNull
  public final ViewPager2 viewPager;

  public ViewNonAccessGuideBinding(@NonNull LinearLayout rootView, @NonNull Indicator indicator,
      @NonNull TextView tvGuideInfo, @NonNull TextView tvGuideTitle, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.tvGuideInfo = tvGuideInfo;
    this.tvGuideTitle = tvGuideTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNonAccessGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNonAccessGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view the guide root; attaching happens below through addView, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_non_access_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNonAccessGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The generic lookup is cast to Indicator on assignment, so a different view type at this id
      // throws ClassCastException rather than breaking out.
      id = R.id.indicator;
      Indicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.tv_guide_info;
      TextView tvGuideInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideInfo == null) {
        break missingId;
      }

      id = R.id.tv_guide_title;
      TextView tvGuideTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideTitle == null) {
        break missingId;
      }

      // view_pager is checked last, so it is reported only when the first three children exist.
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ViewNonAccessGuideBinding((LinearLayout) rootView, indicator, tvGuideInfo,
          tvGuideTitle, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
