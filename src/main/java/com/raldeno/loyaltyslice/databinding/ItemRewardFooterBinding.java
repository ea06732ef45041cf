/*
 * Wraps the item_reward_footer layout, whose root is itself a single TextView, so there are no
 * child lookups. inflate creates it, optionally attaches it to parent, and calls bind, which only
 * checks for null and casts the root.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raldeno.loyaltyslice.R;

public final class ItemRewardFooterBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  /**
   * Holds the same TextView as rootView, since bind passes the one cast view for both.
   */
  @NonNull
  public final TextView text;

  public ItemRewardFooterBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRewardFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRewardFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_reward_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRewardFooterBinding bind(@NonNull View rootView) {
    // Null is rejected up front with a NullPointerException; a root that is not a TextView fails
    // the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView text = (TextView) rootView;

    return new ItemRewardFooterBinding((TextView) rootView, text);
  }
}
