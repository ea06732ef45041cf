/*
 * Binds the fragment_recommendation layout: a ConstraintLayout root holding two TableCell rows and
 * two description TextViews. inflate builds the tree and calls bind. bind finds each required
 * child by id in a fixed order and creates the binding only when all four are found. The first
 * missing child stops the search and raises a NullPointerException naming that resource. A root
 * that is not a ConstraintLayout fails at the final cast instead.
 */
package com.raldeno.accountslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.accountslice.R;
import com.raldeno.appkit.ui.views.TableCell;

public final class FragmentRecommendationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TableCell recentlyViewCell;

  @NonNull
  public final TableCell recommendationCell;

  @NonNull
  public final TextView tvRecentlyViewDesc;

  @NonNull
  public final TextView tvRecommendationDesc;

  public FragmentRecommendationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TableCell recentlyViewCell, @NonNull TableCell recommendationCell,
      @NonNull TextView tvRecentlyViewDesc, @NonNull TextView tvRecommendationDesc) {
    this.rootView = rootView;
    this.recentlyViewCell = recentlyViewCell;
    this.recommendationCell = recommendationCell;
    this.tvRecentlyViewDesc = tvRecentlyViewDesc;
    this.tvRecommendationDesc = tvRecommendationDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecommendationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false even when attachToParent is true, because the view is added to
    // parent by hand before binding. parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_recommendation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendationBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Each step stores its id before searching, so after a break, id still holds the view that was
    // absent. For example, if recommendation_cell is missing, id is left as
    // R.id.recommendation_cell and the two TextView lookups never run.
    missingId: {
      id = R.id.recently_view_cell;
      TableCell recentlyViewCell = ViewBindings.findChildViewById(rootView, id);
      if (recentlyViewCell == null) {
        break missingId;
      }

      id = R.id.recommendation_cell;
      TableCell recommendationCell = ViewBindings.findChildViewById(rootView, id);
      if (recommendationCell == null) {
        break missingId;
      }

      id = R.id.tv_recently_view_desc;
      TextView tvRecentlyViewDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvRecentlyViewDesc == null) {
        break missingId;
      }

      id = R.id.tv_recommendation_desc;
      TextView tvRecommendationDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendationDesc == null) {
        break missingId;
      }

      // The root cast runs only after every lookup has succeeded, so a missing child is reported
      // ahead of a wrong root type.
      return new FragmentRecommendationBinding((ConstraintLayout) rootView, recentlyViewCell,
          recommendationCell, tvRecentlyViewDesc, tvRecommendationDesc);
    }
    // This is reached only through a break. getResourceName turns the int id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
