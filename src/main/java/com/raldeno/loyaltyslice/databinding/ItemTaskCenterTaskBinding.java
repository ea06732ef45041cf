/*
 * Binds the ten named descendants of the item_task_center_task layout to final fields under a
 * ConstraintLayout root; they include a TaskCenterCTA, a RecyclerView and a DrawableTextView.
 * Either inflate overload inflates without attaching, adds the root to the parent only on request,
 * and hands it to bind. bind looks the ids up one after another under the root. It either returns
 * a binding whose fields are all non-null or throws a NullPointerException naming the first id not
 * found, so a caller never gets a partly filled binding.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.DrawableTextView;
import com.raldeno.loyaltyslice.R;
import com.raldeno.loyaltyslice.views.taskcenter.TaskCenterCTA;

public final class ItemTaskCenterTaskBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TaskCenterCTA clClaim;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clDescription;

  @NonNull
  public final FrameLayout flHints;

  @NonNull
  public final ImageView ivReward;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RecyclerView rvRequirements;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final DrawableTextView tvRewardName;

  @NonNull
  public final TextView tvTag;

  public ItemTaskCenterTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull TaskCenterCTA clClaim, @NonNull ConstraintLayout clContent,
      @NonNull ConstraintLayout clDescription, @NonNull FrameLayout flHints, @NonNull ImageView ivReward,
      @NonNull LinearLayout llTitle, @NonNull RecyclerView rvRequirements,
      @NonNull TextView tvDate, @NonNull DrawableTextView tvRewardName, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.clClaim = clClaim;
    this.clContent = clContent;
    this.clDescription = clDescription;
    this.flHints = flHints;
    this.ivReward = ivReward;
    this.llTitle = llTitle;
    this.rvRequirements = rvRequirements;
    this.tvDate = tvDate;
    this.tvRewardName = tvRewardName;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskCenterTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskCenterTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so inflation never attaches, and the parent only supplies
    // layout params. Attaching happens in the branch below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_task_center_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskCenterTaskBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id in `id`.
    int id;
    missingId: {
      id = R.id.cl_claim;
      // The generic return type is inferred from the assignment. A view with id cl_claim that is
      // not a TaskCenterCTA therefore fails with ClassCastException here rather than taking the
      // missing-view path.
      TaskCenterCTA clClaim = ViewBindings.findChildViewById(rootView, id);
      if (clClaim == null) {
        break missingId;
      }

      id = R.id.cl_content;
      // clContent and clDescription are nested ConstraintLayouts found by id. The root is a separate
      // ConstraintLayout cast at the end.
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_description;
      ConstraintLayout clDescription = ViewBindings.findChildViewById(rootView, id);
      if (clDescription == null) {
        break missingId;
      }

      id = R.id.fl_hints;
      FrameLayout flHints = ViewBindings.findChildViewById(rootView, id);
      if (flHints == null) {
        break missingId;
      }

      id = R.id.iv_reward;
      ImageView ivReward = ViewBindings.findChildViewById(rootView, id);
      if (ivReward == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.rv_requirements;
      // This binding sets no adapter or layout manager on the RecyclerView; it only holds the
      // reference.
      RecyclerView rvRequirements = ViewBindings.findChildViewById(rootView, id);
      if (rvRequirements == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_reward_name;
      // Here the declared type is DrawableTextView, while tvDate and tvTag are plain TextViews. A
      // plain TextView with id tv_reward_name would fail the inferred cast.
      DrawableTextView tvRewardName = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardName == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      // All ten locals are non-null at this point because each null check breaks out before
      // reaching it. The root cast to ConstraintLayout is the last check left.
      return new ItemTaskCenterTaskBinding((ConstraintLayout) rootView, clClaim, clContent,
          clDescription, flHints, ivReward, llTitle, rvRequirements, tvDate, tvRewardName, tvTag);
    }
    // Example: if fl_hints is absent, cl_claim, cl_content and cl_description are found first. The
    // variable id then holds R.id.fl_hints, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
