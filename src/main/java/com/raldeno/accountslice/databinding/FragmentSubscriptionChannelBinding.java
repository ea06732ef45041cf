/*
 * Binds the subscription-channel layout to a holder of three TableCell references for email, push
 * and SMS, plus the ConstraintLayout root. Both inflate methods end in bind, which looks up the
 * cells in that order and throws a NullPointerException naming the first missing id.
 */
package com.raldeno.accountslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.accountslice.R;
import com.raldeno.appkit.ui.views.TableCell;

public final class FragmentSubscriptionChannelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TableCell emailCell;

  @NonNull
  public final TableCell pushCell;

  @NonNull
  public final TableCell smsCell;

  /**
   * Takes the references as given without null checks; bind supplies ones it has already checked.
   */
  public FragmentSubscriptionChannelBinding(@NonNull ConstraintLayout rootView,
      @NonNull TableCell emailCell, @NonNull TableCell pushCell, @NonNull TableCell smsCell) {
    this.rootView = rootView;
    this.emailCell = emailCell;
    this.pushCell = pushCell;
    this.smsCell = smsCell;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. The inflater itself never attaches, so
   * the returned binding always wraps the layout root.
   */
  @NonNull
  public static FragmentSubscriptionChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_subscription_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionChannelBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error below.
    int id;
    // If push_cell is missing, email_cell has already been found, id still equals R.id.push_cell
    // at the break, and sms_cell is never looked up.
    missingId: {
      id = R.id.email_cell;
      TableCell emailCell = ViewBindings.findChildViewById(rootView, id);
      if (emailCell == null) {
        break missingId;
      }

      id = R.id.push_cell;
      TableCell pushCell = ViewBindings.findChildViewById(rootView, id);
      if (pushCell == null) {
        break missingId;
      }

      id = R.id.sms_cell;
      TableCell smsCell = ViewBindings.findChildViewById(rootView, id);
      if (smsCell == null) {
        break missingId;
      }

      // Reached only when all three cells were found; the cast requires a ConstraintLayout root.
      return new FragmentSubscriptionChannelBinding((ConstraintLayout) rootView, emailCell,
          pushCell, smsCell);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
