/*
 * Inflates item_recommendation_brand and binds its LinearLayout root together with a
 * ConstraintLayout info container, an ImageView and two TextViews. bind looks the children up in a
 * fixed order, with the root also stored as containerView midway through. It returns the binding
 * or throws a NullPointerException naming the first missing id.
 */
package com.raldeno.accountslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.accountslice.R;

public final class ItemRecommendationBrandBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout containerInfo;

  @NonNull
  public final ImageView ivRecommendationGoods;

  /**
   * Not a looked-up child: bind stores the root here too, so containerView and rootView are the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout containerView;

  @NonNull
  public final TextView tvRecommendationBrandName;

  @NonNull
  public final TextView recommendationTitle;

  public ItemRecommendationBrandBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout containerInfo, @NonNull ImageView ivRecommendationGoods,
      @NonNull LinearLayout containerView, @NonNull TextView tvRecommendationBrandName,
      @NonNull TextView recommendationTitle) {
    this.rootView = rootView;
    this.containerInfo = containerInfo;
    this.ivRecommendationGoods = ivRecommendationGoods;
    this.containerView = containerView;
    this.tvRecommendationBrandName = tvRecommendationBrandName;
    this.recommendationTitle = recommendationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendationBrandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecommendationBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself here; the manual addView below does, and it requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_recommendation_brand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendationBrandBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The order is container_info, iv_recommendation_goods, tv_recommendation_brand_name,
    // tv_recommendation_title. For example, if the image and the title are both absent, only
    // iv_recommendation_goods is named.
    missingId: {
      id = R.id.container_info;
      // Only the container's presence is checked. The later lookups still search from rootView, so
      // those views need not sit inside containerInfo.
      ConstraintLayout containerInfo = ViewBindings.findChildViewById(rootView, id);
      if (containerInfo == null) {
        break missingId;
      }

      id = R.id.iv_recommendation_goods;
      ImageView ivRecommendationGoods = ViewBindings.findChildViewById(rootView, id);
      if (ivRecommendationGoods == null) {
        break missingId;
      }

      // The root cast sits between lookups. A root that is not a LinearLayout but lacks
      // container_info or the image reports the missing id; otherwise it throws ClassCastException
      // here, before the text lookups.
      LinearLayout containerView = (LinearLayout) rootView;

      id = R.id.tv_recommendation_brand_name;
      TextView tvRecommendationBrandName = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendationBrandName == null) {
        break missingId;
      }

      id = R.id.tv_recommendation_title;
      TextView recommendationTitle = ViewBindings.findChildViewById(rootView, id);
      if (recommendationTitle == null) {
        break missingId;
      }

      return new ItemRecommendationBrandBinding((LinearLayout) rootView, containerInfo, ivRecommendationGoods,
          containerView, tvRecommendationBrandName, recommendationTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
