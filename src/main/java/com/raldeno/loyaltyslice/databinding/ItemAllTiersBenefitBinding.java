/*
 * Binds the benefit item of the all-tiers list, whose views are inflated straight into a
 * caller-supplied parent. inflate adds the layout's children to parent and binds against parent
 * itself, so the binding's root is that container. bind throws, naming the first id it cannot
 * find.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.loyaltyslice.R;

public final class ItemAllTiersBenefitBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final ImageView ivBenefit;

  @NonNull
  public final TextView tvBenefit;

  public ItemAllTiersBenefitBinding(@NonNull View root, @NonNull ImageView ivBenefit,
      @NonNull TextView tvBenefit) {
    this.root = root;
    this.ivBenefit = ivBenefit;
    this.tvBenefit = tvBenefit;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ItemAllTiersBenefitBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This overload attaches to the non-null parent and returns it, so bind below is given parent
    // and the root field becomes the container, not a new view.
    inflater.inflate(R.layout.item_all_tiers_benefit, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemAllTiersBenefitBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_benefit;
      ImageView ivBenefit = ViewBindings.findChildViewById(rootView, id);
      if (ivBenefit == null) {
        break missingId;
      }

      id = R.id.tv_benefit;
      TextView tvBenefit = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefit == null) {
        break missingId;
      }

      // The cast to View leaves rootView as it is; no particular layout type is required for the
      // root.
      return new ItemAllTiersBenefitBinding((View) rootView, ivBenefit, tvBenefit);
    }
    // id names the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
