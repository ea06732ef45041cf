/*
 * Holds typed references to the views of the fragment_splash layout: a ConstraintLayout root with
 * a retry button, a logo image, a progress bar and an error text. Both inflate overloads inflate
 * that layout and pass its root to bind. bind looks up each child by id and either builds the
 * binding or throws, naming the first id it could not find. The fields are set once in the
 * constructor, so one instance stays tied to one inflated view tree.
 */
package com.raldeno.farfetchshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.Button;
import com.raldeno.farfetchshop.R;

public final class FragmentSplashBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final ImageView logoView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView errorText;

  public FragmentSplashBinding(@NonNull ConstraintLayout rootView, @NonNull Button retryButton,
      @NonNull ImageView logoView, @NonNull ProgressBar progressBar, @NonNull TextView errorText) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    this.logoView = logoView;
    this.progressBar = progressBar;
    this.errorText = errorText;
  }

  /**
   * Returns the root typed as ConstraintLayout, so callers can use its layout methods without a
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the root is neither attached nor given layout params
   * built for a parent.
   */
  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated detached and then added by hand. A true attachToParent therefore
   * needs a non-null parent, or addView is called on null.
   */
  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding that view's id,
    // skipping the constructor and reaching the throw. For example, if btn_retry is found but
    // iv_logo is not, id is R.id.iv_logo when the message is built.
    missingId: {
      id = R.id.btn_retry;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.prg_splash;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the view passed in is not a ConstraintLayout, even
      // if every child lookup succeeded.
      return new FragmentSplashBinding((ConstraintLayout) rootView, retryButton, logoView,
          progressBar, errorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
