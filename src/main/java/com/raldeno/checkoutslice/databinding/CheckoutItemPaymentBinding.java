/*
 * Binds the checkout_item_payment layout to seven typed fields: the ConstraintLayout root plus a
 * divider, two images and three text views. Both inflate overloads build the tree and pass its
 * root to bind, which resolves every child by id before constructing the binding, so a returned
 * binding never has a null field. A layout that lacks any of the six children makes bind throw
 * instead of returning.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.checkoutslice.R;

public final class CheckoutItemPaymentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView ivIndicator;

    @NonNull
    public final ImageView ivPaymentLogo;

    @NonNull
    public final TextView tvPromotionTitle;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final TextView tvTitle;

    public CheckoutItemPaymentBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
            @NonNull ImageView ivIndicator, @NonNull ImageView ivPaymentLogo,
            @NonNull TextView tvPromotionTitle, @NonNull TextView tvSubtitle,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.divider = divider;
        this.ivIndicator = ivIndicator;
        this.ivPaymentLogo = ivPaymentLogo;
        this.tvPromotionTitle = tvPromotionTitle;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckoutItemPaymentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CheckoutItemPaymentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded to the inflater, so inflate always gets the layout's own
        // root back. With true, parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.checkout_item_payment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckoutItemPaymentBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so the exception can name the missing one.
        int id;
        // Six lookups run in field-name order, and a failed one leaves id at its resource. If
        // iv_payment_logo is absent, the later tv_* lookups never run and the message names
        // iv_payment_logo.
        missingId: {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.iv_indicator;
            ImageView ivIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivIndicator == null) {
                break missingId;
            }

            // findChildViewById searches below rootView, so the root itself is never what an id
            // here resolves to.
            id = R.id.iv_payment_logo;
            ImageView ivPaymentLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivPaymentLogo == null) {
                break missingId;
            }

            id = R.id.tv_promotion_title;
            TextView tvPromotionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPromotionTitle == null) {
                break missingId;
            }

            id = R.id.tv_subtitle;
            TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new CheckoutItemPaymentBinding((ConstraintLayout) rootView, divider, ivIndicator,
                    ivPaymentLogo, tvPromotionTitle, tvSubtitle, tvTitle);
        }
        // getResourceName turns the numeric id into the package:type/entry form for the message.
        // It throws Resources.NotFoundException instead if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
