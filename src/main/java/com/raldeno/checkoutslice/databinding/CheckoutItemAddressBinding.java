/*
 * Binds the checkout_item_address layout, a ConstraintLayout holding a divider, an indicator image
 * and three text views, to typed fields. inflate creates the view tree and hands it to bind. bind
 * looks up each child by resource id and either returns a binding holding all five or throws,
 * naming the first absent one. Once built, the binding's fields never change, so callers can hold
 * it for the life of the view.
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

public final class CheckoutItemAddressBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView ivIndicator;

    @NonNull
    public final TextView tvAddress;

    @NonNull
    public final TextView tvTip;

    @NonNull
    public final TextView tvTitle;

    public CheckoutItemAddressBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
            @NonNull ImageView ivIndicator, @NonNull TextView tvAddress, @NonNull TextView tvTip,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.divider = divider;
        this.ivIndicator = ivIndicator;
        this.tvAddress = tvAddress;
        this.tvTip = tvTip;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckoutItemAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CheckoutItemAddressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed for layout params only. Attaching is done by addView, so bind
        // always receives the inflated root, and a null parent with attachToParent true fails at
        // that call.
        View root = inflater.inflate(R.layout.checkout_item_address, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckoutItemAddressBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so the exception can name the missing one.
        int id;
        // Lookups run in a fixed order, and any miss breaks out of this block. For example, if
        // both tv_tip and tv_title are absent, id holds tv_tip when the break fires, so tv_tip is
        // the name reported.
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

            id = R.id.tv_address;
            TextView tvAddress = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAddress == null) {
                break missingId;
            }

            id = R.id.tv_tip;
            TextView tvTip = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTip == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root cast happens only after every child is found, so a root that is not a
            // ConstraintLayout fails with a ClassCastException rather than the missing-id message.
            return new CheckoutItemAddressBinding((ConstraintLayout) rootView, divider, ivIndicator,
                    tvAddress, tvTip, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
