/*
 * Enumerates feature toggles, each carrying a remote key string. isEnabled first looks the key up
 * in a locally stored map of override codes, where 1 forces the feature on and 2 forces it off.
 * Any other code, a missing entry or no stored map defers to featureToggleRepo. The map is read
 * through a KeyValueStore delegate declared in the companion.
 */
package com.raldeno.pandakit.utils

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.pandakit.repos.featureToggleRepo

enum class Feature(
    val key: String,
) {
    NEW_CATEGORY_TREE("china_android_app_new_category_tree"),
    DISABLE_PLP_PROMO_LABEL("china_android_app_disable_promotions_plp"),
    CONTEXTUAL_SUGGESTION("china_android_app_contextual_suggestion"),
    ENABLE_ONE_CLICK_LOGIN("china_android_app_enable_unicom_one_login"),
    MANDATORY_PID("china_android_app_mandatory_pid"),
    NETWORK_LOG("china_android_app_network_log"),
    ENROLL_ACCOUNT_CREATION("chinaandroid_enroll_accountcreation"),
    SOCIAL_COMMERCE_NEW_ENTRANCE("china_android_app_social_commerce_new_entrance"),
    ENABLE_BY_BUNDLE("china_android_app_enable_bundle_checkout"),
    DISABLE_PID_IMAGE_VERIFICATION("china_android_app_disable_pid_image_verification"),
    CELEBRITY_ENTRANCE("china_android_app_show_celebrity_entrance"),
    DISABLE_CELEBRITY_SKIN("china_android_app_disable_celebrity_skin"),
    DISABLE_IN_APP_RETURN("china_android_app_disable_inapp_return"),
    DISABLE_APPSFLYER_CDN("china_android_app_disable_appsflyer_cdn");

    companion object {
        private const val STORM = 0
        private const val ON = 1
        private const val OFF = 2

        var KeyValueStore.featureToggles: Map<String, Int>? by KeyValueStoreDelegate()
    }

    fun isEnabled(): Boolean {
        // A stored map of {"china_android_app_network_log": 2} disables NETWORK_LOG whatever the
        // repository says. A code of 0 falls through to the repository.
        return when (KeyValueStore.featureToggles?.get(key)) {
            ON -> true
            OFF -> false
            else -> featureToggleRepo.isFeatureEnabled(this)
        }
    }
}
