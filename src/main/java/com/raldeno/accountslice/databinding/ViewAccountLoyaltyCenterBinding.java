/*
 * Binds the view_account_loyalty_center layout, whose root is a CardView, exposing its access card
 * container, icon, progress bar and two currency text views. inflate builds the layout and passes
 * its root to bind. bind resolves the children by id, stops at the first one absent and reports
 * its resource name in a NullPointerException. Unlike the other children, the cardView field is
 * not looked up at all but is the root itself.
 */
package com.raldeno.accountslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.accountslice.R;

public final class ViewAccountLoyaltyCenterBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ConstraintLayout accessCardLayout;

  /**
   * Same object as rootView; bind sets it from a cast of the root rather than an id lookup.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView accessIcon;

  @NonNull
  public final ProgressBar loyaltyProgress;

  @NonNull
  public final TextView currencyLabel;

  @NonNull
  public final TextView currencyNow;

  public ViewAccountLoyaltyCenterBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout accessCardLayout, @NonNull CardView cardView,
      @NonNull ImageView accessIcon, @NonNull ProgressBar loyaltyProgress,
      @NonNull TextView currencyLabel, @NonNull TextView currencyNow) {
    this.rootView = rootView;
    this.accessCardLayout = accessCardLayout;
    this.cardView = cardView;
    this.accessIcon = accessIcon;
    this.loyaltyProgress = loyaltyProgress;
    this.currencyLabel = currencyLabel;
    this.currencyNow = currencyNow;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAccountLoyaltyCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAccountLoyaltyCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only shapes the root's layout params; the root is added to parent below when
    // attachToParent is true, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_account_loyalty_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAccountLoyaltyCenterBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id to report it below.
    int id;
    missingId: {
      id = R.id.cl_access_card;
      ConstraintLayout accessCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (accessCardLayout == null) {
        break missingId;
      }

      // This cast can't take the missing path, so id still holds R.id.cl_access_card here, which
      // does no harm because nothing before the next assignment breaks out. A root that is not a
      // CardView throws ClassCastException at this line, before any later child is searched.
      CardView cardView = (CardView) rootView;

      id = R.id.iv_access;
      ImageView accessIcon = ViewBindings.findChildViewById(rootView, id);
      if (accessIcon == null) {
        break missingId;
      }

      id = R.id.prg_loyalty;
      ProgressBar loyaltyProgress = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyProgress == null) {
        break missingId;
      }

      id = R.id.tv_currency_label;
      TextView currencyLabel = ViewBindings.findChildViewById(rootView, id);
      if (currencyLabel == null) {
        break missingId;
      }

      id = R.id.tv_currency_now;
      TextView currencyNow = ViewBindings.findChildViewById(rootView, id);
      if (currencyNow == null) {
        break missingId;
      }

      return new ViewAccountLoyaltyCenterBinding((CardView) rootView, accessCardLayout, cardView,
          accessIcon, loyaltyProgress, currencyLabel, currencyNow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
