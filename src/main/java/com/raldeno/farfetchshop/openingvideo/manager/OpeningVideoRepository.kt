/*
 * Fetches launch-screen content and turns it into a list of BWLaunchScreen models.
 * fetchOpeningMedias searches the content service for the launch-screen-new views and takes the
 * first component on the page whose type is LIST. It converts each child of that component and
 * drops any child whose conversion gives null. It returns null when the page has no components, no
 * LIST component is found, or that component is not a BWList.
 */
package com.raldeno.farfetchshop.openingvideo.manager

import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.content.BWList
import com.raldeno.appservice.content.BWTypes
import com.raldeno.appservice.content.ContentService
import com.raldeno.appservice.content.ContentType
import com.raldeno.appservice.content.convert
import com.raldeno.appservice.content.pageToComponents
import com.raldeno.farfetchshop.openingvideo.model.BWLaunchScreen

internal class OpeningVideoRepository(
    private val contentService: ContentService = ApiClient.retrofit.create(ContentService::class.java)
) {
    suspend fun fetchOpeningMedias(): List<BWLaunchScreen>? {
        val response = contentService.searchContents(
            "launch-screen-new",
            ContentType.VIEWS
        )
        return response.pageToComponents()?.find {
            it.type == BWTypes.LIST
        }?.run {
            if (this is BWList) {
                components
            } else {
                null
            }
        }?.mapNotNull {
            it.convert(BWLaunchScreen::class)
        }
    }
}
