/*
 * Binds the R.layout.fragment_checkout layout, whose children include a nested summary layout, a
 * NoticeBar, a RecyclerView and two text views inside a promotion container. The inflate overloads
 * inflate the layout and call bind. bind resolves each child by id in a fixed order and wraps the
 * summary include in LayoutCheckoutSummaryBinding. It returns the binding only when all six
 * children resolve; otherwise it throws naming the first missing id.
 */
package com.raldeno.checkoutslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.checkoutslice.R;
import com.raldeno.pandakit.ui.view.NoticeBar;

public final class FragmentCheckoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clPromotionTip;

  /**
   * The summary include is reachable only through this nested binding, not as a plain view.
   */
  @NonNull
  public final LayoutCheckoutSummaryBinding layoutSummary;

  @NonNull
  public final NoticeBar nbNoticeBar;

  @NonNull
  public final RecyclerView rvRecyclerView;

  @NonNull
  public final TextView tvPromotionTipDescription;

  @NonNull
  public final TextView tvPromotionTipTitle;

  /**
   * bind supplies these arguments by position in this order, so any reordering must be matched
   * there.
   */
  public FragmentCheckoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPromotionTip, @NonNull LayoutCheckoutSummaryBinding layoutSummary,
      @NonNull NoticeBar nbNoticeBar, @NonNull RecyclerView rvRecyclerView,
      @NonNull TextView tvPromotionTipDescription, @NonNull TextView tvPromotionTipTitle) {
    this.rootView = rootView;
    this.clPromotionTip = clPromotionTip;
    this.layoutSummary = layoutSummary;
    this.nbNoticeBar = nbNoticeBar;
    this.rvRecyclerView = rvRecyclerView;
    this.tvPromotionTipDescription = tvPromotionTipDescription;
    this.tvPromotionTipTitle = tvPromotionTipTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent, when given, only provides layout params
    // before the optional addView.
    View root = inflater.inflate(R.layout.fragment_checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // id tracks the lookup in progress, so a break reports exactly the view that was not found. If
    // cl_promotion_tip exists but layout_summary does not, the exception names R.id.layout_summary
    // and no later lookups run.
    missingId: {
      id = R.id.cl_promotion_tip;
      ConstraintLayout clPromotionTip = ViewBindings.findChildViewById(rootView, id);
      if (clPromotionTip == null) {
        break missingId;
      }

      id = R.id.layout_summary;
      View layoutSummary = ViewBindings.findChildViewById(rootView, id);
      if (layoutSummary == null) {
        break missingId;
      }
      // Runs after the null check on the include, so a missing layout_summary is reported by id
      // here; anything the nested bind rejects surfaces from that call instead.
      LayoutCheckoutSummaryBinding binding_layoutSummary = LayoutCheckoutSummaryBinding.bind(layoutSummary);

      id = R.id.nb_notice_bar;
      NoticeBar nbNoticeBar = ViewBindings.findChildViewById(rootView, id);
      if (nbNoticeBar == null) {
        break missingId;
      }

      id = R.id.rv_recycler_view;
      RecyclerView rvRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rvRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_promotion_tip_description;
      TextView tvPromotionTipDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPromotionTipDescription == null) {
        break missingId;
      }

      id = R.id.tv_promotion_tip_title;
      TextView tvPromotionTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPromotionTipTitle == null) {
        break missingId;
      }

      // Casting requires the layout root to be a ConstraintLayout.
      return new FragmentCheckoutBinding((ConstraintLayout) rootView, clPromotionTip,
          binding_layoutSummary, nbNoticeBar, rvRecyclerView, tvPromotionTipDescription,
          tvPromotionTipTitle);
    }
    // Maps the failing id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
