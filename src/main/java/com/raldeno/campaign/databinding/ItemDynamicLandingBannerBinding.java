/*
 * Binds the item_dynamic_landing_banner layout, a RelativeLayout root holding one ImageView.
 * inflate produces the view and passes it to bind. bind requires iv_thumbnail and throws, naming
 * it, when it is absent.
 */
package com.raldeno.campaign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.campaign.R;

public final class ItemDynamicLandingBannerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView ivThumbnail;

  public ItemDynamicLandingBannerBinding(@NonNull RelativeLayout root,
      @NonNull ImageView ivThumbnail) {
    this.root = root;
    this.ivThumbnail = ivThumbnail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemDynamicLandingBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDynamicLandingBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is inflated unattached and only added when attachToParent is true, so parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.item_dynamic_landing_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDynamicLandingBannerBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break can only mean iv_thumbnail was not found.
    missingId: {
      id = R.id.iv_thumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      // The cast needs the root of the layout to be a RelativeLayout.
      return new ItemDynamicLandingBannerBinding((RelativeLayout) rootView, ivThumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
