package com.raldeno.pandakit.utils

/**
 * Interface to represent A/B testing variants
 */
interface ExperimentVariant {
    /**
     * Every variant enum used with ExperimentAble must supply this name.
     */
    val variantName: String
}
