package com.raldeno.pandakit.utils

import kotlinx.coroutines.CoroutineScope

/**
 * Base interface for A/B testing
 */
interface ExperimentAble<T> where T : Enum<T>, T : ExperimentVariant {
    /**
     * Enrolls only this experiment, delegating to participateExperiments in the given scope.
     */
    fun participateExperiment(scope: CoroutineScope) = participateExperiments(listOf(this), scope)

    val variants: List<T>

    val allVariants: List<T>

    /**
     * The selected variant for this user during the experiment.
     */
    val selectedVariant: T

    /**
     * Key used for experiment
     */
    val key: String
}
