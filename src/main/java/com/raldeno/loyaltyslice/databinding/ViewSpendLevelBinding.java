/*
 * Holds typed references to the ten child views of the spend-level layout, found by id under a
 * given root. inflate puts the layout's content straight into a caller-supplied parent and then
 * binds against that parent, so the parent becomes the binding's root. bind can also be called
 * alone on any view that already contains these children. It checks each id in field order and
 * stops at the first one not found, throwing with that id's resource name. Only after all ten are
 * found is the binding built.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.loyaltyslice.R;

public final class ViewSpendLevelBinding implements ViewBinding {
    /**
     * The view bind searched from; after inflate it is the caller's parent rather than a view
     * created from the layout.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final ComposeView accessTierView;

    @NonNull
    public final CardView cardUpgrade;

    @NonNull
    public final ComposeView composeVideoEntrance;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final ImageView ivTierLogo;

    @NonNull
    public final TextSwitcher tsLifecycle;

    @NonNull
    public final TextView tvCurrent;

    @NonNull
    public final TextView tvPending;

    @NonNull
    public final TextView tvStart;

    @NonNull
    public final TextView tvTotal;

    /**
     * Stores the given references without checking them; bind is the path that ensures each one
     * was actually found.
     */
    public ViewSpendLevelBinding(@NonNull final View rootView,
                                 @NonNull final ComposeView accessTierView,
                                 @NonNull final CardView cardUpgrade,
                                 @NonNull final ComposeView composeVideoEntrance,
                                 @NonNull final ImageView ivArrow,
                                 @NonNull final ImageView ivTierLogo,
                                 @NonNull final TextSwitcher tsLifecycle,
                                 @NonNull final TextView tvCurrent,
                                 @NonNull final TextView tvPending,
                                 @NonNull final TextView tvStart,
                                 @NonNull final TextView tvTotal) {
        this.rootView = rootView;
        this.accessTierView = accessTierView;
        this.cardUpgrade = cardUpgrade;
        this.composeVideoEntrance = composeVideoEntrance;
        this.ivArrow = ivArrow;
        this.ivTierLogo = ivTierLogo;
        this.tsLifecycle = tsLifecycle;
        this.tvCurrent = tvCurrent;
        this.tvPending = tvPending;
        this.tvStart = tvStart;
        this.tvTotal = tvTotal;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSpendLevelBinding inflate(@NonNull final LayoutInflater inflater,
                                                @NonNull final ViewGroup parent) {
        // A parent is required here because the inflated content is placed into it and it then
        // serves as the root, so a null parent could not yield a binding.
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        // With a non-null root and no attach flag, LayoutInflater attaches the inflated content to
        // parent; the return value is ignored because the lookups below start from parent anyway.
        inflater.inflate(R.layout.view_spend_level, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewSpendLevelBinding bind(@NonNull final View rootView) {
        // id is assigned inside each lookup call so that, when a lookup returns null, the message
        // names exactly the resource that was missing; if only card_upgrade is absent, the
        // exception carries that id's resource name.
        int id;
        // findChildViewById searches below rootView, not rootView itself; a null result means no
        // child under rootView carries this id.
        final ComposeView accessTierView = ViewBindings.findChildViewById(rootView, id = R.id.access_tier_view);
        if (accessTierView == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final CardView cardUpgrade = ViewBindings.findChildViewById(rootView, id = R.id.card_upgrade);
        if (cardUpgrade == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final ComposeView composeVideoEntrance = ViewBindings.findChildViewById(rootView, id = R.id.compose_video_entrance);
        if (composeVideoEntrance == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final ImageView ivArrow = ViewBindings.findChildViewById(rootView, id = R.id.iv_arrow);
        if (ivArrow == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final ImageView ivTierLogo = ViewBindings.findChildViewById(rootView, id = R.id.iv_tier_logo);
        if (ivTierLogo == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The order of these blocks decides which id is reported when several are absent, since
        // the first failure throws before later ids are looked up.
        final TextSwitcher tsLifecycle = ViewBindings.findChildViewById(rootView, id = R.id.ts_lifecycle);
        if (tsLifecycle == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final TextView tvCurrent = ViewBindings.findChildViewById(rootView, id = R.id.tv_current);
        if (tvCurrent == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final TextView tvPending = ViewBindings.findChildViewById(rootView, id = R.id.tv_pending);
        if (tvPending == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final TextView tvStart = ViewBindings.findChildViewById(rootView, id = R.id.tv_start);
        if (tvStart == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final TextView tvTotal = ViewBindings.findChildViewById(rootView, id = R.id.tv_total);
        if (tvTotal == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Reached only when all ten lookups succeeded, so every field of the new binding is
        // non-null.
        return new ViewSpendLevelBinding(rootView, accessTierView, cardUpgrade, composeVideoEntrance, ivArrow, ivTierLogo, tsLifecycle, tvCurrent, tvPending, tvStart, tvTotal);
    }
}
