package com.raldeno.pandakit.utils

import kotlinx.coroutines.CoroutineScope

/**
 * Base interface for A/B testing
 */
interface ExperimentAble<T> where T : Enum<T>, T : ExperimentVariant {
    /**
     * Enrolls only this experiment, delegating to participateExperiments in the given scope.
     */
    fun participateExperiment(scope: CoroutineScope) = listOf(this).participateExperiments(scope)

    /**
     * The variants that switch the experiment's new behaviour on.
     */
    val variants: List<T>
        get() = alternativeList

    val allVariants: List<T>
        get() = controlList + alternativeList

    /**
     * The selected variant for this user during the experiment.
     */
    val selectedVariant: T
        get() = allVariants.firstOrNull { it.variantName == getSelectedRaw() } ?: default

    /**
     * Key used for experiment
     */
    val key: String

    val default: T

    val controlList: List<T>

    val alternativeList: List<T>
}
