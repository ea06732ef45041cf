/*
 * Binds the empty-state layout: a ConstraintLayout root with an ImageView and a TextView found by
 * id. inflate creates the root, attaches it to a parent only when asked, and passes it to bind.
 * bind looks up both children, throwing on the first one absent, then casts the root.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.loyaltyslice.R;

public final class ViewTaskCenterEmptyBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivReward;

    @NonNull
    public final TextView tvEmpty;

    /**
     * Accepts references as given; bind is where their presence is checked.
     */
    public ViewTaskCenterEmptyBinding(@NonNull final ConstraintLayout rootView,
                                      @NonNull final ImageView ivReward,
                                      @NonNull final TextView tvEmpty) {
        this.rootView = rootView;
        this.ivReward = ivReward;
        this.tvEmpty = tvEmpty;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewTaskCenterEmptyBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewTaskCenterEmptyBinding inflate(@NonNull final LayoutInflater inflater,
                                                     @Nullable final ViewGroup parent,
                                                     final boolean attachToParent) {
        // attachToRoot is false so the returned view is the new ConstraintLayout rather than the
        // parent; when attachToParent is true the addView call below attaches it instead.
        final View root = inflater.inflate(R.layout.view_task_center_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewTaskCenterEmptyBinding bind(@NonNull final View rootView) {
        // Set inside each lookup so the exception can name the missing resource.
        int id;
        final ImageView ivReward = ViewBindings.findChildViewById(rootView, id = R.id.iv_reward);
        if (ivReward == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final TextView tvEmpty = ViewBindings.findChildViewById(rootView, id = R.id.tv_empty);
        if (tvEmpty == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a ConstraintLayout for this cast to succeed; both children are already
        // known non-null at this point.
        return new ViewTaskCenterEmptyBinding((ConstraintLayout) rootView, ivReward, tvEmpty);
    }
}
