/*
 * Binds the price-rationale layout, a ConstraintLayout root with a Button btn_i_know and a
 * TextView tv_rationale_content. The inflate overloads inflate
 * R.layout.fragment_size_select_price_rationale and then call bind, which looks up both children
 * in order and throws a NullPointerException naming the first one missing. The Button type here is
 * the appkit view class imported above, so the view under that ID must be of that type or a
 * subclass.
 */
package com.raldeno.productslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.Button;
import com.raldeno.productslice.R;

/** A view binding class for the layout file `fragment_size_select_price_rationale`. */
public final class FragmentSizeSelectPriceRationaleBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout after both lookups succeed.
   */
  @NonNull public final ConstraintLayout root;

  /** The view with the identifier `btn_i_know`. */
  @NonNull public final Button btnIKnow;

  /** The view with the identifier `tv_rationale_content`. */
  @NonNull public final TextView tvRationaleContent;

  public FragmentSizeSelectPriceRationaleBinding(@NonNull ConstraintLayout root,
      @NonNull Button btnIKnow, @NonNull TextView tvRationaleContent) {
    this.root = root;
    this.btnIKnow = btnIKnow;
    this.tvRationaleContent = tvRationaleContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSizeSelectPriceRationaleBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with no parent; the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSizeSelectPriceRationaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand only when attachToParent is true, in which case parent
    // must not be null.
    View root = inflater.inflate(R.layout.fragment_size_select_price_rationale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSizeSelectPriceRationaleBinding bind(@NonNull View rootView) {
    int id;
    // A failed check jumps past the return with id holding the missing ID, which the code after
    // the block uses for the error message.
    missingId: {
      id = R.id.btn_i_know;
      // The lookup's result is used as this appkit Button, so a view of another type under
      // btn_i_know fails with a ClassCastException rather than the missing-view error.
      Button btnIKnow = ViewBindings.findChildViewById(rootView, id);
      if (btnIKnow == null) {
        break missingId;
      }

      id = R.id.tv_rationale_content;
      TextView tvRationaleContent = ViewBindings.findChildViewById(rootView, id);
      if (tvRationaleContent == null) {
        break missingId;
      }

      // Built only after both children have been found, so neither field can be null.
      return new FragmentSizeSelectPriceRationaleBinding((ConstraintLayout) rootView, btnIKnow,
          tvRationaleContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
