package com.raldeno.bagslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.bagslice.R;

/**
 * A view binding class for the layout R.layout.layout_promo_banner.
 */
public final class LayoutPromoBannerBinding implements ViewBinding {

    /** A text view for displaying promo. */
    @NonNull
    public final TextView tvPromo;

    /** A text view for displaying the promo alias. */
    @NonNull
    public final TextView tvPromoAlias;

    /** The root view of this binding. */
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Constructs a {@link LayoutPromoBannerBinding}.
     * 
     * @param rootLayout The root view of this binding.
     * @param tvPromo A text view for displaying promo.
     * @param tvPromoAlias A text view for displaying the promo alias.
     */
    public LayoutPromoBannerBinding(@NonNull LinearLayout rootLayout, @NonNull TextView tvPromo,
            @NonNull TextView tvPromoAlias) {
        this.rootLayout = rootLayout;
        this.tvPromo = tvPromo;
        this.tvPromoAlias = tvPromoAlias;
    }

    /**
     * Returns the rootView passed to bind(); unlike the other bindings in this package, the root
     * here is a LinearLayout.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LayoutPromoBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated detached and added with addView only when attachToParent is true; true
     * with a null parent throws at addView.
     */
    @NonNull
    public static LayoutPromoBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_promo_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPromoBannerBinding bind(@NonNull View rootView) {
        // id tracks the current lookup so the error names the first missing view, with tvPromo
        // checked before tvPromoAlias.
        int id;
        missingId: {
            id = R.id.tv_promo;
            TextView tvPromo = ViewBindings.findChildViewById(rootView, id);
            if (tvPromo == null) {
                break missingId;
            }

            id = R.id.tv_promo_alias;
            TextView tvPromoAlias = ViewBindings.findChildViewById(rootView, id);
            if (tvPromoAlias == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout; a different root type throws
            // ClassCastException.
            return new LayoutPromoBannerBinding((LinearLayout) rootView, tvPromo, tvPromoAlias);
        }
        // Reached only by a break; the message carries the resource name of the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
