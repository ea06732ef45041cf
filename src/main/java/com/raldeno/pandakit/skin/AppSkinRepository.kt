/*
 * Holds the current skin, saved by name in an encrypted key-value store, and publishes it and a
 * pending toast as state flows. A feature flag can block celebrity skins; when it does,
 * construction forces DEFAULT and applySkin refuses changes.
 */
package com.raldeno.pandakit.skin

import com.raldeno.appkit.store.EncryptedKeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.pandakit.R
import com.raldeno.pandakit.utils.Feature
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AppSkinRepository {

    private val skinStore = KeyValueStoreDelegate<String>("")

    private var EncryptedKeyValueStore.currentSkin: String? by skinStore

    /**
     * Evaluated once at construction. When skins are blocked, the stored name is overwritten with
     * DEFAULT. Otherwise the stored name is parsed, giving null when it is null or blank.
     */
    private val initialSkin = if (!isCelebritySkinAllowed()) {
        EncryptedKeyValueStore.currentSkin = AppSkin.DEFAULT.name
        AppSkin.DEFAULT
    } else {
        AppSkin.parse(EncryptedKeyValueStore.currentSkin)
    }

    private val mutableSkinFlow = MutableStateFlow(initialSkin)
    val skinFlow = mutableSkinFlow.asStateFlow()

    /**
     * Holds the toast text paired with an icon drawable id. Null means there is no toast, and
     * clearToast resets it to null.
     */
    private val mutableToastFlow = MutableStateFlow<Pair<String, Int>?>(null)
    val toastFlow = mutableToastFlow.asStateFlow()

    val isCelebrityEntranceEnabled get() = Feature.CELEBRITY_ENTRANCE.isEnabled()

    fun isCelebritySkinAllowed() = !Feature.DISABLE_CELEBRITY_SKIN.isEnabled()

    fun clearToast() {
        mutableToastFlow.value = null
    }

    /**
     * Sets the toast, saves the name, then emits the new skin and returns true. When skins are
     * blocked, it returns false and changes nothing.
     */
    fun applySkin(newSkin: AppSkin): Boolean {
        return if (!isCelebritySkinAllowed()) {
            false
        } else {
            mutableToastFlow.value = localizedString(R.string.pandakit_star_reskin_toast) to R.drawable.ic_tick_circle
            EncryptedKeyValueStore.currentSkin = newSkin.name
            mutableSkinFlow.value = newSkin
            true
        }
    }
}
