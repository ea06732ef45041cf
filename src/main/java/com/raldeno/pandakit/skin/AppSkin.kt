/*
 * Lists the app's skins and maps each one to an optional accent color and to the bottom-tab icon
 * drawables. `parse` turns a stored name back into a skin.
 */
package com.raldeno.pandakit.skin

import com.raldeno.pandakit.R

enum class AppSkin {

    DEFAULT,
    PRIMARY,
    SECONDARY;

    val isPrimary get() = this == PRIMARY

    /**
     * The color is an ARGB value held as a Long. DEFAULT has no color, so callers get null.
     */
    val color: Long?
        get() {
            return when (this) {
                DEFAULT -> null
                PRIMARY -> 0xFF3082CD
                SECONDARY -> 0xFF9C7D31
            }
        }

    /**
     * Returns selected-to-default drawable pairs in tab order: home, category, optional discovery,
     * bag, me. When enableDiscoveryTab is false, listOfNotNull drops the null entry, giving four
     * pairs instead of five. DEFAULT reaches the else branch and gets null.
     */
    fun getTabIconPairs(enableDiscoveryTab: Boolean) = when (this) {
        PRIMARY -> listOfNotNull(
            R.drawable.ic_star_home_selected_primary to R.drawable.ic_star_home_default_primary,
            R.drawable.ic_star_category_selected_primary to R.drawable.ic_star_category_default_primary,
            if (enableDiscoveryTab) {
                R.drawable.ic_star_discovery_selected_primary to R.drawable.ic_star_discovery_default_primary
            } else null,
            R.drawable.ic_star_bag_selected_primary to R.drawable.ic_star_bag_default_primary,
            R.drawable.ic_star_me_selected_primary to R.drawable.ic_star_me_default_primary,
        )

        SECONDARY -> listOfNotNull(
            R.drawable.ic_star_home_selected_secondary to R.drawable.ic_star_home_default_secondary,
            R.drawable.ic_star_category_selected_secondary to R.drawable.ic_star_category_default_secondary,
            if (enableDiscoveryTab) {
                R.drawable.ic_star_discovery_selected_secondary to R.drawable.ic_star_discovery_default_secondary
            } else null,
            R.drawable.ic_star_bag_selected_secondary to R.drawable.ic_star_bag_default_secondary,
            R.drawable.ic_star_me_selected_secondary to R.drawable.ic_star_me_default_secondary,
        )

        else -> null
    }

    companion object {
        /**
         * Null or blank text gives null. Any other text that is not an exact constant name gives
         * DEFAULT, because valueOf is case-sensitive and throws; for example, "primary" becomes
         * DEFAULT.
         */
        fun parse(text: String?): AppSkin? {
            return if (text.isNullOrBlank()) {
                null
            } else try {
                valueOf(text)
            } catch (e: Exception) {
                DEFAULT
            }
        }
    }
}
