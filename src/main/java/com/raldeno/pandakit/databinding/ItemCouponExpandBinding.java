/*
 * Wraps the item_coupon_expand layout, whose root is a single TextView, so that one view is
 * reachable under two fields. inflate builds the view tree and hands it to bind, which checks for
 * null, casts the root and returns the wrapper; getRoot returns that same view.
 */
package com.raldeno.pandakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raldeno.pandakit.R;

public final class ItemCouponExpandBinding implements ViewBinding {
    @NonNull
    public final TextView rootView;

    @NonNull
    public final TextView primaryText;

    public ItemCouponExpandBinding(@NonNull TextView rootView, @NonNull TextView primaryText) {
        this.rootView = rootView;
        this.primaryText = primaryText;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCouponExpandBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCouponExpandBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false lets the parent supply layout params while the attach
        // step stays here; attachToParent true needs a non-null parent because addView is called
        // on it.
        View root = inflater.inflate(R.layout.item_coupon_expand, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCouponExpandBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root view is itself the bound text view.
        TextView primaryText = (TextView) rootView;

        // Both fields receive the same instance, so text set through primaryText is what the root
        // shows.
        return new ItemCouponExpandBinding(primaryText, primaryText);
    }
}
