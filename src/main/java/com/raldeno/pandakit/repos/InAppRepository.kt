/*
 * Fetches in-app content for every code in inAppCodes with one search request, then turns each
 * code's components into a model. Each code is parsed separately, so a code that yields nothing or
 * fails to parse is left out of the result and the other codes are unaffected.
 */
package com.raldeno.pandakit.repos

import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.BWNumber
import com.raldeno.appservice.content.ContentService
import com.raldeno.appservice.content.ContentType
import com.raldeno.appservice.content.convert
import com.raldeno.appservice.content.pageToComponents
import com.raldeno.pandakit.content.models.InAppLoginModel
import com.raldeno.pandakit.content.models.NewFeatureReleaseBoardModel

class InAppRepository(
    private val contentService: ContentService = ApiClient.retrofit.create(ContentService::class.java)
) {

    suspend fun fetchInAppModels(): List<BWCustomizable> {
        // The codes are joined with commas into a single query. An exception from this call is not
        // caught here and reaches the caller.
        val page = contentService.searchContents(inAppCodes.keys.joinToString(","), ContentType.VIEWS)
        return mutableListOf<BWCustomizable>().apply {
            inAppCodes.forEach { map ->
                var model: BWCustomizable? = null
                // The try wraps one code at a time, so a parse error is logged and only that
                // code's model is skipped.
                try {
                    model = when (map.key) {
                        // A login model is still built when the first component is not a BWNumber,
                        // with a null value. It is built whenever components are returned.
                        IN_APP_LOGIN_CODE -> page.pageToComponents(map.key)?.let { components ->
                            val com = components.firstOrNull() as? BWNumber
                            InAppLoginModel(com?.value)
                        }
                        NEW_FEATURE_CODE -> {
                            // only the first visible board is used
                            page.pageToComponents(map.key)
                                ?.mapNotNull { it.convert(map.value) as? NewFeatureReleaseBoardModel }
                                ?.firstOrNull { it.visible }
                        }
                        else -> page.pageToComponents(map.key)?.firstOrNull()?.convert(map.value)
                    }
                } catch (e: Exception) {
                    Logger.error("Parse in app models error.", e)
                }
                // Null models are skipped, so the list follows inAppCodes order minus missing
                // entries.
                model?.let { add(it) }
            }
        }
    }
}
