/*
 * Binds the item_dynamic_landing_page_cta layout: a FrameLayout root around one Button of the
 * appkit views type. inflate creates the view and calls bind. bind requires btn_see_more and
 * otherwise throws a NullPointerException naming it.
 */
package com.raldeno.campaign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.Button;
import com.raldeno.campaign.R;

public final class ItemDynamicLandingPageCtaBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final Button btnSeeMore;

  public ItemDynamicLandingPageCtaBinding(@NonNull FrameLayout root, @NonNull Button btnSeeMore) {
    this.root = root;
    this.btnSeeMore = btnSeeMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemDynamicLandingPageCtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDynamicLandingPageCtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attaching off and added by hand afterwards; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_dynamic_landing_page_cta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDynamicLandingPageCtaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_see_more;
      // The lookup is typed as the appkit Button, so a view with this id of a different type fails
      // with a ClassCastException.
      Button btnSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (btnSeeMore == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new ItemDynamicLandingPageCtaBinding((FrameLayout) rootView, btnSeeMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
