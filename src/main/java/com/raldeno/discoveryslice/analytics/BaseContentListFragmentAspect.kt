/*
 * Sends a like or dislike page action after a content listing's reaction hook has finished. The
 * advice receives the reaction data bound from the hook's argument and picks a source type from
 * the kind of listing fragment. It then converts a DiscoveryReactionPageAction to a JSON-style map
 * through the shared Moshi instance and passes that map to tagOmniPageAction.
 */
package com.raldeno.discoveryslice.analytics

import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.discoveryslice.common.data.DiscoveryReactionData
import com.raldeno.discoveryslice.common.data.DiscoverySourceType
import com.raldeno.discoveryslice.listing.ContentListingFragment
import com.raldeno.discoveryslice.listing.LikedListingFragment
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.tagOmniPageAction
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

/**
 * Runs after a listing's reaction hook finishes, only in classes annotated with Tracking;
 * args(data) binds the reaction argument.
 */
@Aspect
class BaseContentListFragmentAspect {

    @After("execution(* com.raldeno.discoveryslice.common.BaseContentListFragment.analytics_updateContentReaction(com.raldeno.discoveryslice.common.data.DiscoveryReactionData)) && args(data) && @within(com.raldeno.discoveryslice.common.annotations.Tracking)")
    fun trackReaction(joinPoint: JoinPoint, data: DiscoveryReactionData) {
        // Targets that are not BaseFragment instances are ignored, because the page action needs
        // the fragment's tracking uuid as its unique view id.
        val fragment = joinPoint.target as? BaseFragment<*> ?: return
        // Both listing screens named here report CONTENT_LIST whatever source type the reaction
        // carries; every other fragment keeps the reaction's own source type.
        val sourceType = when (fragment) {
            is ContentListingFragment,
            is LikedListingFragment -> DiscoverySourceType.CONTENT_LIST

            else -> data.sourceType
        }
        (moshi
            .adapter(DiscoveryReactionPageAction::class.java)
            .toJsonValue(
                DiscoveryReactionPageAction(
                    tid = if (data.isLiked) OmniPageActions.DISCOVERY_REACTION_LIKE.tid
                    else OmniPageActions.DISCOVERY_REACTION_DISLIKE.tid,
                    uniqueViewId = fragment.trackingMetadata.uuid,
                    sourceId = data.code,
                    sourceDescription = data.title,
                    sourceType = sourceType.value
                )
            ) as? Map<String, Any?>)
            .tagOmniPageAction()
    }
}
