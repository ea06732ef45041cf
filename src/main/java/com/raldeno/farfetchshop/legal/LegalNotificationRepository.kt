/*
 * Fetches the legal notice from the content service. It picks a content code by build flavor,
 * searches views content with that code, and converts the first component of the returned page
 * into a LegalNotification. The result is null when the page yields no components.
 */
package com.raldeno.farfetchshop.legal

import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.content.ContentService
import com.raldeno.appservice.content.ContentType
import com.raldeno.appservice.content.convert
import com.raldeno.appservice.content.pageToComponents
import com.raldeno.pandakit.utils.FLAVOR
import com.raldeno.pandakit.utils.PackageUtil
import retrofit2.create

class LegalNotificationRepository(
    private val contentService: ContentService = ApiClient.retrofit.create()
) {

    suspend fun fetchLegalNotification(): LegalNotification? {
        val code = when (PackageUtil.flavor) {
            FLAVOR.MAINLAND -> "legal-in-app-notification-android"
            FLAVOR.HMT -> "legal-in-app-notification-hmt"
        }
        val page = contentService.searchContents(code, ContentType.VIEWS)
        return page.pageToComponents()
            ?.firstOrNull()
            ?.convert(LegalNotification::class)
    }
}
