/*
 * Binds the live_chat_product_card layout, whose root is a ConstraintLayout, to typed fields for a
 * divider view, a Button from the appkit views package, close and cover images, an inner
 * ConstraintLayout and three text views. inflate builds the tree and passes it to bind, which
 * casts the root and then finds the eight children by id in a fixed order. The wrapper is built
 * only when every child is present; the first missing one ends the search with a
 * NullPointerException naming that id.
 */
package com.raldeno.pandakit.databinding;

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

import com.raldeno.appkit.ui.views.Button;
import com.raldeno.pandakit.R;

public final class LiveChatProductCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Holds the same instance as rootView, taken from the root cast in bind, so the root can be
     * reached under either name.
     */
    @NonNull
    public final ConstraintLayout rootAlias;

    /**
     * Typed as plain View, so any view class with the id iv_line is accepted.
     */
    @NonNull
    public final View ivLine;

    /**
     * This Button is the type imported from the appkit views package rather than
     * android.widget.Button, so the view with id tv_button must be that type or a subclass of it.
     */
    @NonNull
    public final Button tvButton;

    @NonNull
    public final ImageView tvClose;

    @NonNull
    public final ImageView tvCover;

    @NonNull
    public final ConstraintLayout tvInfo;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final TextView tvThirdTitle;

    @NonNull
    public final TextView tvTitle;

    public LiveChatProductCardBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull ConstraintLayout rootAlias, @NonNull View ivLine, @NonNull Button tvButton,
                                      @NonNull ImageView tvClose, @NonNull ImageView tvCover, @NonNull ConstraintLayout tvInfo,
                                      @NonNull TextView tvSubtitle, @NonNull TextView tvThirdTitle, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.rootAlias = rootAlias;
        this.ivLine = ivLine;
        this.tvButton = tvButton;
        this.tvClose = tvClose;
        this.tvCover = tvCover;
        this.tvInfo = tvInfo;
        this.tvSubtitle = tvSubtitle;
        this.tvThirdTitle = tvThirdTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveChatProductCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveChatProductCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params during inflation; attachToParent true then calls
        // addView, which requires a non-null parent.
        View root = inflater.inflate(R.layout.live_chat_product_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveChatProductCardBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be named in the exception.
        int id;
        missingId: {
            // Casting before any lookup means a root that is not a ConstraintLayout fails with
            // ClassCastException before any child is searched.
            ConstraintLayout rootAlias = (ConstraintLayout) rootView;

            // From here, a break leaves id at the lookup that failed; for example, a missing
            // tv_info leaves id at R.id.tv_info, and the three text views are never looked up.
            id = R.id.iv_line;
            View ivLine = ViewBindings.findChildViewById(rootView, id);
            if (ivLine == null) {
                break missingId;
            }

            id = R.id.tv_button;
            Button tvButton = ViewBindings.findChildViewById(rootView, id);
            if (tvButton == null) {
                break missingId;
            }

            id = R.id.tv_close;
            ImageView tvClose = ViewBindings.findChildViewById(rootView, id);
            if (tvClose == null) {
                break missingId;
            }

            id = R.id.tv_cover;
            ImageView tvCover = ViewBindings.findChildViewById(rootView, id);
            if (tvCover == null) {
                break missingId;
            }

            id = R.id.tv_info;
            ConstraintLayout tvInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo == null) {
                break missingId;
            }

            id = R.id.tv_subtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_third_title;
            TextView tvThirdTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvThirdTitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // rootView and rootAlias both receive the same root object.
            return new LiveChatProductCardBinding((ConstraintLayout) rootView, rootAlias, ivLine,
                    tvButton, tvClose, tvCover, tvInfo, tvSubtitle, tvThirdTitle, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
