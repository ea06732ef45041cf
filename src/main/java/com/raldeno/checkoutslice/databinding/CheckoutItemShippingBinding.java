/*
 * Binds the checkout_item_shipping layout, a ConstraintLayout holding a divider, a country-flag
 * image, an indicator image and a title, to typed fields. Both inflate overloads create the tree
 * and hand its root to bind, which resolves the four children by id before building anything. bind
 * returns a binding with every field set, or throws naming the first missing child.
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

public final class CheckoutItemShippingBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView ivCountryFlag;

    @NonNull
    public final ImageView ivIndicator;

    @NonNull
    public final TextView tvTitle;

    public CheckoutItemShippingBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
            @NonNull ImageView ivCountryFlag, @NonNull ImageView ivIndicator,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.divider = divider;
        this.ivCountryFlag = ivCountryFlag;
        this.ivIndicator = ivIndicator;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckoutItemShippingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CheckoutItemShippingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives layout params only. addView below does the attaching, which needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.checkout_item_shipping, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckoutItemShippingBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so the exception can name the missing one.
        int id;
        // Four lookups run in a fixed order, each breaking out on a miss. For example, with
        // iv_country_flag absent, id already holds that resource when the break fires, so the
        // exception names it and iv_indicator is never searched.
        missingId: {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.iv_country_flag;
            ImageView ivCountryFlag = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivCountryFlag == null) {
                break missingId;
            }

            id = R.id.iv_indicator;
            ImageView ivIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivIndicator == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast after every lookup, so a root that is not a ConstraintLayout gives
            // ClassCastException, not the missing-id message.
            return new CheckoutItemShippingBinding((ConstraintLayout) rootView, divider,
                    ivCountryFlag, ivIndicator, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
