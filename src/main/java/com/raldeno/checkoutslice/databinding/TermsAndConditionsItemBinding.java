/*
 * Wraps a layout whose root is the single text view, so both fields hold the same TextView.
 * inflate builds the layout and passes its root to bind, which checks it for null and casts it;
 * callers may also call bind on a view they inflated themselves.
 */
package com.raldeno.checkoutslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raldeno.checkoutslice.R;

public final class TermsAndConditionsItemBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView termsText;

  public TermsAndConditionsItemBinding(@NonNull TextView rootView, @NonNull TextView termsText) {
    this.rootView = rootView;
    this.termsText = termsText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TermsAndConditionsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TermsAndConditionsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the layout root, which bind needs;
    // parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.terms_and_conditions_item, parent, false);
    // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermsAndConditionsItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException.
    TextView termsText = (TextView) rootView;

    return new TermsAndConditionsItemBinding((TextView) rootView, termsText);
  }
}
