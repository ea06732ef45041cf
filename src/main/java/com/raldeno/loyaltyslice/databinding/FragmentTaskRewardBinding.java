/*
 * Binds the task reward layout: a star icon, a reward RecyclerView, a title and an empty-state
 * ConstraintLayout under a ConstraintLayout root. inflate produces the tree and calls bind. bind
 * resolves the children in order, reuses the root for rootLayout, and throws naming the first
 * missing id if any lookup comes back null.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.loyaltyslice.R;

public final class FragmentTaskRewardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView ivStar;

  @NonNull
  public final RecyclerView rvTaskReward;

  /**
   * This refers to the same object as root; bind fills both from rootView.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ConstraintLayout viewEmpty;

  public FragmentTaskRewardBinding(@NonNull ConstraintLayout root, @NonNull ImageView ivStar,
      @NonNull RecyclerView rvTaskReward, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView tvTitle, @NonNull ConstraintLayout viewEmpty) {
    this.root = root;
    this.ivStar = ivStar;
    this.rvTaskReward = rvTaskReward;
    this.rootLayout = rootLayout;
    this.tvTitle = tvTitle;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentTaskRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root for bind; attaching happens explicitly
    // afterwards.
    View root = inflater.inflate(R.layout.fragment_task_reward, parent, false);
    if (attachToParent) {
      // A non-null parent is required when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskRewardBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_star;
      ImageView ivStar = ViewBindings.findChildViewById(rootView, id);
      if (ivStar == null) {
        break missingId;
      }

      id = R.id.rv_task_reward;
      RecyclerView rvTaskReward = ViewBindings.findChildViewById(rootView, id);
      if (rvTaskReward == null) {
        break missingId;
      }

      // The cast comes after the first two lookups. A root that is not a ConstraintLayout
      // therefore throws ClassCastException only once iv_star and rv_task_reward have been found.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_empty;
      // view_empty must be a ConstraintLayout for this assignment to succeed.
      ConstraintLayout viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }

      return new FragmentTaskRewardBinding((ConstraintLayout) rootView, ivStar, rvTaskReward,
          rootLayout, tvTitle, viewEmpty);
    }
    // id still holds the lookup that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
