/*
 * Tells RecyclerView's DiffUtil how to compare home widgets. areItemsTheSame chooses an identity
 * key for each type, so a changed widget is matched with its old position, and areContentsTheSame
 * decides whether that matched item must be rebound. Both methods branch on the concrete types of
 * both items, and a pair of different types falls through to the else branches, where it is never
 * treated as the same item.
 */
package com.raldeno.homeslice.fragments

import androidx.recyclerview.widget.DiffUtil

import com.raldeno.homeslice.models.BrandStoryWidget
import com.raldeno.homeslice.models.DecorationWidget
import com.raldeno.homeslice.models.ExclusiveZoneUiState
import com.raldeno.homeslice.models.HeroWidget
import com.raldeno.homeslice.models.HomeWidget
import com.raldeno.homeslice.models.NewInWidget
import com.raldeno.homeslice.models.NewUserZoneWidget
import com.raldeno.homeslice.models.OperationWidget
import com.raldeno.homeslice.models.RecommendationContentWidget
import com.raldeno.homeslice.models.StarWidget
import com.raldeno.homeslice.models.StylistWidget

/**
 * DiffUtil callback for Home widget list.
 * Handles type-specific comparison for different widget types.
 */
class HomeWidgetDiffCallback : DiffUtil.ItemCallback<HomeWidget>() {
    /**
     * Each typed branch starts with full equality, so its extra field checks can only narrow the
     * result; they change the answer only when those fields are left out of the type's equals.
     */
    override fun areContentsTheSame(oldItem: HomeWidget, newItem: HomeWidget): Boolean {
        return when {
            oldItem is RecommendationContentWidget && newItem is RecommendationContentWidget -> {
                oldItem == newItem &&
                        oldItem.productDetail == newItem.productDetail
            }

            oldItem is HeroWidget && newItem is HeroWidget -> {
                oldItem == newItem &&
                        oldItem.heros == newItem.heros
            }

            oldItem is BrandStoryWidget && newItem is BrandStoryWidget -> {
                oldItem == newItem &&
                        oldItem.items == newItem.items
            }

            oldItem is StylistWidget && newItem is StylistWidget -> {
                oldItem == newItem &&
                        oldItem.productIds == newItem.productIds &&
                        oldItem.items == newItem.items
            }

            oldItem is NewUserZoneWidget && newItem is NewUserZoneWidget -> {
                oldItem == newItem &&
                        oldItem.source == newItem.source
            }

            // This branch and the Star branch below give the same answer as the else branch.
            oldItem is ExclusiveZoneUiState && newItem is ExclusiveZoneUiState -> {
                oldItem == newItem
            }

            oldItem is StarWidget && newItem is StarWidget -> {
                oldItem == newItem
            }

            else -> oldItem == newItem
        }
    }

    /**
     * Identity keys differ by type. For example, two RecommendationContentWidget items whose
     * productSummary is null on both sides count as the same item, because null == null.
     */
    override fun areItemsTheSame(oldItem: HomeWidget, newItem: HomeWidget): Boolean {
        return when {
            oldItem is RecommendationContentWidget && newItem is RecommendationContentWidget -> {
                // Compare by product ID
                oldItem.productDetail.productSummary?.id ==
                        newItem.productDetail.productSummary?.id
            }

            // Decoration widgets are keyed by context and color together.
            oldItem is DecorationWidget && newItem is DecorationWidget -> {
                oldItem.context == newItem.context &&
                        oldItem.color == newItem.color
            }

            // Operation widgets are keyed by their whole operationals value.
            oldItem is OperationWidget && newItem is OperationWidget -> {
                oldItem.operationals == newItem.operationals
            }

            // The same title shown for another gender counts as a different item.
            oldItem is NewInWidget && newItem is NewInWidget -> {
                oldItem.title == newItem.title &&
                        oldItem.gender == newItem.gender
            }

            // Exclusive-zone states are keyed by subTitle, not by title.
            oldItem is ExclusiveZoneUiState && newItem is ExclusiveZoneUiState -> {
                oldItem.subTitle == newItem.subTitle
            }

            oldItem is StarWidget && newItem is StarWidget -> {
                oldItem.title == newItem.title
            }

            else -> oldItem::class == newItem::class && oldItem.title == newItem.title
        }
    }
}
