/*
 * Wraps the view_shop_all layout, whose root is itself a single Button, so the root and the button
 * field end up as the same object. Both inflate overloads lead into bind, which only casts the
 * root instead of searching for children.
 */
package com.raldeno.categoryslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raldeno.categoryslice.R;

public final class ViewShopAllBinding implements ViewBinding {
    @NonNull
    public final Button rootView;

    @NonNull
    public final Button button;

    public ViewShopAllBinding(@NonNull Button rootView, @NonNull Button button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    @NonNull
    public Button getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewShopAllBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewShopAllBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attaching false lets the inflater size the root with the parent's
        // layout params. The addView below is the only attach, so parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.view_shop_all, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewShopAllBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        Button button = (Button) rootView;

        return new ViewShopAllBinding((Button) rootView, button);
    }
}
