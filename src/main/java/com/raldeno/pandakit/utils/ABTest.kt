/*
 * Registers each A/B experiment: a variant enum whose companion object supplies the experiment
 * key, the default variant and the control and alternative lists. The init block runs on first
 * access of this object. It rewrites KeyValueStore.experiments only when the stored key set
 * differs from the registered keys. Stored entries for known keys are kept, unregistered keys are
 * dropped, and new keys are seeded.
 */
package com.raldeno.pandakit.utils

import com.raldeno.appkit.store.KeyValueStore

object ABTest {

    /**
     * to add A/B Test, add map like below:
     * YourExperimentEnum to YourExperimentEnum.values(),
     */
    private val allExperiments: Map<ExperimentAble<*>, Array<*>> = mapOf(
        BrandNewIn to BrandNewIn.values(),
        HomeBrandStory to HomeBrandStory.values()
    )

    val all: List<String> = allExperiments.keys.map { it.key }

    /**
     * raw names of the variants of the experiment with [key], empty if the experiment is unknown
     */
    fun getVariantRaws(key: String): List<String> {
        // Looks up the experiment by key string, so "chinaandroid_hp_newin_5" yields
        // ["hp_newin_original", "hp_newin_new"]; array elements that are not ExperimentVariant are
        // skipped.
        return allExperiments.keys.firstOrNull { it.key == key }?.let { experimentAble ->
            allExperiments[experimentAble]?.mapNotNull { (it as? ExperimentVariant)?.variantName }
        } ?: emptyList()
    }

    init {
        val allExperimentKeys = all.toSet()
        val oldExperimentKeys = KeyValueStore.experiments?.keys
        // add new A/B Test to KeyValueStore.experiments
        if (allExperimentKeys != oldExperimentKeys) {
            KeyValueStore.experiments = allExperimentKeys.associateWith {
                // A blank key means no debug selection, so getSelectedRaw falls back to the
                // repository for new experiments.
                KeyValueStore.experiments?.get(it) ?: mapOf("" to getVariantRaws(it))
            }
        }
    }

    enum class HomeBrandStory(val raw: String) : ExperimentVariant {
        CONTROL("hp_brandstory_original"),
        ALTERNATIVE("hp_brandstory_new");

        companion object : ExperimentAble<HomeBrandStory> {

            override val key = "chinaandroid_homepage_brandstory_2nd"

            override val default = CONTROL
            /**
             * The control list is built from default, so the fallback used when no variant name
             * matches counts as control.
             */
            override val controlList = listOf(default)
            override val alternativeList = listOf(ALTERNATIVE)
        }

        override val variantName: String
            get() {
                return raw
            }
    }

    enum class BrandNewIn(val raw: String) : ExperimentVariant {
        CONTROL("hp_newin_original"),
        ALTERNATIVE("hp_newin_new");

        companion object : ExperimentAble<BrandNewIn> {

            override val key = "chinaandroid_hp_newin_5"

            override val default = CONTROL
            override val controlList = listOf(default)
            override val alternativeList = listOf(ALTERNATIVE)
        }

        override val variantName: String
            get() {
                return raw
            }
    }
}
