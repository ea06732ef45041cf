/*
 * Builds the two lists the non-access loyalty page shows: carousel card items and step guide
 * items. buildCardItems may put a video card first, then adds one tier card for each tier that
 * BaseCard can describe. buildGuideItems resolves the localized step strings and picks the guide
 * shape from the current account user. The methods share no state, and each call returns a new
 * list.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.user.User
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.adapters.NonAccessGuideItem
import com.raldeno.pandakit.content.CachedContentRepository
import com.raldeno.pandakit.utils.tiers

object NonAccessDataBuilder {

    /**
     * The result order is fixed: the video card, if any, sits at index 0, then tier cards follow
     * in the order of tiers. With a video and three described tiers, the list holds four items.
     */
    fun buildCardItems(cachedContentRepo: CachedContentRepository): List<NonAccessCardItem> {
        val cardItems = mutableListOf<NonAccessCardItem>()
        // try to add the video
        cachedContentRepo.currentAccessVideoModel()?.also { accessVideo ->
            if (cachedContentRepo.hasTierVideo()) {
                // The video card is added only when a current video model exists and hasTierVideo
                // is true; otherwise the list starts with tier cards.
                cardItems.add(NonAccessVideoCardItem(accessVideo))
            }
        }

        // add the tier cards
        cardItems.addAll(tiers.mapNotNull { userTier ->
            BaseCard.getInstance(userTier)?.let {
                // mapNotNull drops tiers for which BaseCard.getInstance returns null, so the list
                // can hold fewer tier cards than there are tiers. The description text is fetched
                // once here.
                NonAccessTierCardItem(
                    userTier = userTier,
                    cardBg = it.cardBg,
                    cardLabel = it.cardName,
                    cardInfo = it.getCardDesc()
                )
            }
        })

        return cardItems
    }

    fun buildGuideItems() : List<NonAccessGuideItem> {
        val stepTitle1 = localizedString(R.string.loyalty_nonaccess_landing_access_step1)
        val stepTitle2 = localizedString(R.string.loyalty_nonaccess_landing_access_step2)
        val stepTitle3 = localizedString(R.string.loyalty_nonaccess_landing_access_step3)
        val stepTitleContent1 =
            localizedString(R.string.loyalty_nonaccess_landing_access_create_account)
        val stepTitleContent2 =
            localizedString(R.string.loyalty_nonaccess_landing_access_get_start)
        val stepTitleContent3 =
            localizedString(R.string.loyalty_nonaccess_landing_access_first_purchase)
        val stepTitleContent4 =
            localizedString(R.string.loyalty_nonaccess_landing_access_first_purchase_text)
        val stepContent1 = localizedString(R.string.loyalty_nonaccess_landing_access_step_description)
        val stepContent2 = localizedString(R.string.loyalty_nonaccess_landing_access_step_description2)
        val stepContent3 = localizedString(R.string.loyalty_nonaccess_landing_access_welcome)
        val stepContent4 = localizedString(R.string.loyalty_nonaccess_landing_access_shop_text)
        val stepContent5 = localizedString(R.string.loyalty_nonaccess_landing_access_enjoy_reward)

        val user: User? = accountRepo.user


        // A signed-in user with a null or blank username gets the three-step guide. A missing
        // user, or one with a username, gets two steps.
        val guideItems = if (user != null && user.username.isNullOrBlank()) {
            val item1 = NonAccessGuideItem().apply {
                buildTitle(stepTitle1, stepTitleContent1)
                buildInfo(stepTitleContent2)
            }
            val item2 = NonAccessGuideItem().apply {
                buildTitle(stepTitle2, stepTitleContent3)
                buildInfo(stepContent1, stepContent4)
            }
            val item3 = NonAccessGuideItem().apply {
                buildTitle(stepTitle3, stepContent5)
                buildInfo(stepContent2, stepContent3)
            }

            listOf(item1, item2, item3)
        } else {
            val user : User? = accountRepo.user
            val item1 = NonAccessGuideItem().apply {
                // The == true check sends a null user, or one not pending access, to the plain
                // first-purchase title.
                val title = if (user?.isPendingAccess == true) {
                    stepTitleContent4
                } else {
                    stepTitleContent3
                }
                buildTitle(stepTitle1, title)
                buildInfo(stepContent1, stepContent4)
            }
            val item2 = NonAccessGuideItem().apply {
                buildTitle(stepTitle2, stepContent5)
                buildInfo(stepContent2, stepContent3)
            }

            listOf(item1, item2)
        }
        return guideItems
    }

}
