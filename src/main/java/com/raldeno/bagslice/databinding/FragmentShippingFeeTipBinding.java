package com.raldeno.bagslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.bagslice.R;

/**
 * A view binding class for the layout R.layout.fragment_shipping_fee_tip.
 */
public final class FragmentShippingFeeTipBinding implements ViewBinding {

    /** A divider view in the shipping fee tip. */
    @NonNull
    public final View dividerTip;

    /** A web view in the shipping fee tip. */
    @NonNull
    public final WebView wvTip;

    /** The root view of this binding. */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Constructs a {@link FragmentShippingFeeTipBinding}.
     * 
     * @param rootLayout The root view of this binding.
     * @param dividerTip A divider view in the shipping fee tip.
     * @param wvTip A web view in the shipping fee tip.
     */
    public FragmentShippingFeeTipBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull View dividerTip, @NonNull WebView wvTip) {
        this.rootLayout = rootLayout;
        this.dividerTip = dividerTip;
        this.wvTip = wvTip;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentShippingFeeTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated detached and added with addView only on request; asking to attach with
     * a null parent throws NullPointerException there.
     */
    @NonNull
    public static FragmentShippingFeeTipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_shipping_fee_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentShippingFeeTipBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up, so the error names the first one missing; the
        // divider is checked before the web view.
        int id;
        missingId: {
            id = R.id.divider_tip;
            View dividerTip = ViewBindings.findChildViewById(rootView, id);
            if (dividerTip == null) {
                break missingId;
            }

            id = R.id.wv_tip;
            WebView wvTip = ViewBindings.findChildViewById(rootView, id);
            if (wvTip == null) {
                break missingId;
            }

            // The cast needs a ConstraintLayout root; any other root type throws
            // ClassCastException even when both children exist.
            return new FragmentShippingFeeTipBinding((ConstraintLayout) rootView, dividerTip,
                    wvTip);
        }
        // Reached only by breaking out of the block above, with id still set to the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
