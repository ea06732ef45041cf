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

/**
 * Holds eleven views of R.layout.item_task_center_task. bind fills all of them or throws, so every
 * field is non-null after it returns.
 */
public final class ItemTaskCenterTaskBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TaskCenterCTA claimCta;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ConstraintLayout description;

  @NonNull
  public final FrameLayout hints;

  @NonNull
  public final ImageView reward;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final RecyclerView requirementsList;

  @NonNull
  public final TextView date;

  @NonNull
  public final DrawableTextView rewardName;

  @NonNull
  public final TextView tag;

  public ItemTaskCenterTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull TaskCenterCTA claimCta, @NonNull ConstraintLayout content,
      @NonNull ConstraintLayout description, @NonNull FrameLayout hints, @NonNull ImageView reward,
      @NonNull LinearLayout titleLayout, @NonNull RecyclerView requirementsList,
      @NonNull TextView date, @NonNull DrawableTextView rewardName, @NonNull TextView tag) {
    this.rootView = rootView;
    this.claimCta = claimCta;
    this.content = content;
    this.description = description;
    this.hints = hints;
    this.reward = reward;
    this.titleLayout = titleLayout;
    this.requirementsList = requirementsList;
    this.date = date;
    this.rewardName = rewardName;
    this.tag = tag;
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
    // parent supplies layout params only. Attaching is done by addView, so the returned root is
    // this item, not the parent.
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
    // The order of the lookups below decides which id the exception names when more than one view
    // is missing.
    missingId: {
      id = R.id.cl_claim;
      TaskCenterCTA claimCta = ViewBindings.findChildViewById(rootView, id);
      if (claimCta == null) {
        break missingId;
      }

      id = R.id.cl_content;
      // content and description are nested ConstraintLayouts found by id. The root is a separate
      // ConstraintLayout cast at the end.
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.cl_description;
      ConstraintLayout description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.fl_hints;
      FrameLayout hints = ViewBindings.findChildViewById(rootView, id);
      if (hints == null) {
        break missingId;
      }

      id = R.id.iv_reward;
      ImageView reward = ViewBindings.findChildViewById(rootView, id);
      if (reward == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.rv_requirements;
      // The RecyclerView is only found here; bind sets nothing on it.
      RecyclerView requirementsList = ViewBindings.findChildViewById(rootView, id);
      if (requirementsList == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // This id must resolve to a DrawableTextView in this layout. A plain TextView with the same
      // id makes the assignment throw ClassCastException.
      id = R.id.tv_reward_name;
      DrawableTextView rewardName = ViewBindings.findChildViewById(rootView, id);
      if (rewardName == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      return new ItemTaskCenterTaskBinding((ConstraintLayout) rootView, claimCta, content,
          description, hints, reward, titleLayout, requirementsList, date, rewardName, tag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
