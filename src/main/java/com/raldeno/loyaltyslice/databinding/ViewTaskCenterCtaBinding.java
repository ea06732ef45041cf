/*
 * Binds the four views of the task-center call-to-action layout: two views of the imported Button
 * type, an ImageView and a TextView. inflate places the layout's content straight into the given
 * parent and binds against that parent, so getRoot returns the caller's own view. bind looks each
 * id up in turn and throws on the first one not found, naming its resource.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.Button;
import com.raldeno.loyaltyslice.R;

public final class ViewTaskCenterCtaBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final Button btnPrimaryClaim;

    @NonNull
    public final Button btnSecondaryClaim;

    @NonNull
    public final ImageView ivLight;

    @NonNull
    public final TextView tvClaim;

    /**
     * Keeps the references as given; no null checks happen here, only in bind.
     */
    public ViewTaskCenterCtaBinding(@NonNull final View rootView,
                                    @NonNull final Button btnPrimaryClaim,
                                    @NonNull final Button btnSecondaryClaim,
                                    @NonNull final ImageView ivLight, @NonNull final TextView tvClaim) {
        this.rootView = rootView;
        this.btnPrimaryClaim = btnPrimaryClaim;
        this.btnSecondaryClaim = btnSecondaryClaim;
        this.ivLight = ivLight;
        this.tvClaim = tvClaim;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewTaskCenterCtaBinding inflate(@NonNull final LayoutInflater inflater,
                                                   @NonNull final ViewGroup parent) {
        // Required because the layout's content is inflated into parent and parent is then used as
        // the root; there is no overload that creates a standalone root.
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        // Return value ignored: with a non-null parent the inflater attaches the content to it,
        // and bind searches from parent.
        inflater.inflate(R.layout.view_task_center_cta, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewTaskCenterCtaBinding bind(@NonNull final View rootView) {
        final Button btnPrimaryClaim;
        // Holds the id of the current lookup so a failure can report its resource name through
        // getResourceName.
        int id;
        btnPrimaryClaim = ViewBindings.findChildViewById(rootView, id = R.id.btn_primary_claim);
        if (btnPrimaryClaim == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final Button btnSecondaryClaim = ViewBindings.findChildViewById(rootView, id = R.id.btn_secondary_claim);
        if (btnSecondaryClaim == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final ImageView ivLight = ViewBindings.findChildViewById(rootView, id = R.id.iv_light);
        if (ivLight == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final TextView tvClaim = ViewBindings.findChildViewById(rootView, id = R.id.tv_claim);
        if (tvClaim == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Only reached after all four lookups found a view.
        return new ViewTaskCenterCtaBinding(rootView, btnPrimaryClaim, btnSecondaryClaim, ivLight, tvClaim);
    }
}
