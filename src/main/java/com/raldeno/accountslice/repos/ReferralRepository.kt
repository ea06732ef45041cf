/*
 * Loads referral data from two remote services: dashboard and reward content come from the content
 * service, while the token and the referral list come from the referral service. Both services
 * default to instances created from the shared Retrofit client.
 */
package com.raldeno.accountslice.repos

import com.raldeno.accountslice.models.ReferralDashboard
import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.content.ContentService
import com.raldeno.appservice.content.ContentType
import com.raldeno.appservice.content.convert
import com.raldeno.appservice.content.convertPageEntries
import com.raldeno.appservice.content.pageToComponents
import com.raldeno.appservice.referral.ReferralService
import com.raldeno.appservice.referral.ReferralToken

class ReferralRepository(
    private val contentService: ContentService = ApiClient.retrofit.create(ContentService::class.java),
    private val referralService: ReferralService = ApiClient.retrofit.create(ReferralService::class.java)
) {
    suspend fun fetchReferralDashboard(): List<ReferralDashboard> {
        // Dashboard content is looked up by a fixed code among VIEWS, and its page entries are
        // converted into dashboard models.
        val situation = contentService.searchContents(
            codes = "referral-dashboard-multi",
            contentTypeCode = ContentType.VIEWS
        )
        return contentService.convertPageEntries(situation)
    }

    suspend fun fetchReferralRewards(): Referral? = try {
        contentService.searchContents(
            codes = "referral",
            contentTypeCode = ContentType.WIDGETS
        ).let {
            // Takes the first entry's code, then the first component of that page, and maps it to
            // Referral; an empty result at any step gives null.
            it.pageToComponents(it.entries.firstOrNull()?.code)?.firstOrNull()
                ?.convert(Referral::class)
        }
    } catch (e: Exception) {
        // Failures are logged at debug level and returned as null, the same result as missing
        // content.
        Logger.debug("fetch referral widgets fails", e)
        null
    }

    suspend fun fetchReferralToken(): ReferralToken = referralService.getReferralToken()

    suspend fun fetchReferrals(): List<com.raldeno.appservice.referral.Referral> = referralService.getReferrals()
}
