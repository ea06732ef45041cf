package com.raldeno.pandakit.content.models

import com.raldeno.appkit.cache.Cacheable
import com.raldeno.appkit.store.Storable
import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

/**
 * equals, hashCode and copy cover only constructor fields, so copy resets shownAt and count.
 */
@JsonClass(generateAdapter = true)
data class FloatingWindow(
    val title: String?,
    val link: String?,
    val pic: BWMedia?,
    val frequency: String?,
    val maxAppearance: Int?,
    val displayOptions: Map<String, Any>?
) : BWCustomizable, Cacheable, Storable {
    /**
     * Delegates explicitly to Cacheable's getByteSize.
     */
    override fun getByteSize(): Int? = super<Cacheable>.getByteSize()
    /**
     * Display mode of floating window.
     */
    enum class Mode(val raw: String) {
        /**
         * Common mode
         */
        COMMON("common"),

        /**
         * Private Domain mode
         */
        PRIVATE_DOMAIN("privateDomain")
    }

    /**
     * Lazy is needed because mode is assigned later in init; reading it here eagerly would see it
     * unset.
     */
    private val privateDomainLazy = lazy { mode == Mode.PRIVATE_DOMAIN }

    /**
     * Latest appearance time.
     */
    var shownAt: DateTime? = null

    /**
     * The remaining count to appear. Starts at [maxAppearanceValue].
     */
    var count: Int = maxAppearanceValue

    /**
     * The [Mode] of the floating window, read from the "mode" entry of [displayOptions]
     */
    val mode: Mode

    /**
     * The match ignores case, e.g. "PRIVATEDOMAIN" gives PRIVATE_DOMAIN; a missing or unknown
     * value gives COMMON.
     */
    init {
        mode = (displayOptions?.get("mode") as? String)?.let { mode ->
            Mode.values().find { it.raw.equals(mode, true) } ?: Mode.COMMON
        } ?: Mode.COMMON
    }

    /**
     * A missing maxAppearance means zero, so count starts at 0.
     */
    val maxAppearanceValue: Int
        get() = maxAppearance ?: 0

    /**
     * A missing or non-numeric frequency gives 1, e.g. "3" gives 3 and "daily" gives 1.
     */
    val frequencyValue: Int
        get() = frequency?.toIntOrNull() ?: 1

    val isPrivateDomain by privateDomainLazy
}
