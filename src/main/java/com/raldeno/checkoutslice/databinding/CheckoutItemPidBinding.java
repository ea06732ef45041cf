/*
 * Binds the checkout_item_pid layout to nine typed fields: its ConstraintLayout root, plus a
 * divider, a constraint Group, an indicator image, four text views and a plain view. inflate
 * produces the tree, and bind resolves all eight children by id, in field-name order, before any
 * binding exists. bind therefore either returns a fully populated binding or throws a
 * NullPointerException naming the first child it could not find.
 */
package com.raldeno.checkoutslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.checkoutslice.R;

public final class CheckoutItemPidBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final Group grpWaitComplete;

    @NonNull
    public final ImageView ivIndicator;

    @NonNull
    public final TextView tvNoPid;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final TextView tvTips;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View viewRedDot;

    public CheckoutItemPidBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
            @NonNull Group grpWaitComplete, @NonNull ImageView ivIndicator,
            @NonNull TextView tvNoPid, @NonNull TextView tvSubtitle, @NonNull TextView tvTips,
            @NonNull TextView tvTitle, @NonNull View viewRedDot) {
        this.rootView = rootView;
        this.divider = divider;
        this.grpWaitComplete = grpWaitComplete;
        this.ivIndicator = ivIndicator;
        this.tvNoPid = tvNoPid;
        this.tvSubtitle = tvSubtitle;
        this.tvTips = tvTips;
        this.tvTitle = tvTitle;
        this.viewRedDot = viewRedDot;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckoutItemPidBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CheckoutItemPidBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching keeps layout params from the parent while
        // leaving the attach decision to addView below. Passing true with a null parent fails at
        // that call.
        View root = inflater.inflate(R.layout.checkout_item_pid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckoutItemPidBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so the exception can name the missing one.
        int id;
        // Eight checks run in sequence. For example, if only view_red_dot is missing, the seven
        // earlier lookups succeed, the last one breaks, and the message names view_red_dot.
        missingId: {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.grp_wait_complete;
            // grp_wait_complete is a ConstraintLayout Group, found like any child view. The cast
            // fails with ClassCastException if the id belongs to another view type.
            Group grpWaitComplete = (Group) ViewBindings.findChildViewById(rootView, id);
            if (grpWaitComplete == null) {
                break missingId;
            }

            id = R.id.iv_indicator;
            ImageView ivIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivIndicator == null) {
                break missingId;
            }

            id = R.id.tv_no_pid;
            TextView tvNoPid = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvNoPid == null) {
                break missingId;
            }

            id = R.id.tv_subtitle;
            TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tvTips = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_red_dot;
            // view_red_dot and divider are kept as plain View, so no cast is applied to them.
            View viewRedDot = ViewBindings.findChildViewById(rootView, id);
            if (viewRedDot == null) {
                break missingId;
            }

            // The root is cast only here, after all children resolved. An inflated root that is
            // not a ConstraintLayout throws ClassCastException at this point.
            return new CheckoutItemPidBinding((ConstraintLayout) rootView, divider,
                    grpWaitComplete, ivIndicator, tvNoPid, tvSubtitle, tvTips, tvTitle, viewRedDot);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
