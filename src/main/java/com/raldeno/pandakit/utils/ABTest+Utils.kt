package com.raldeno.pandakit.utils

import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.pandakit.repos.abTestRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * enable debug mode for A/B Test
 */
private var KeyValueStore.enableDebugExperiments: Boolean? by KeyValueStoreDelegate(false)

/**
 * local A/B Test values <br/>
 * key is the experiment key <br/>
 * value is the map, key is the variant selected for debugging (blank for none), value is the list of variants
 * (stored under its own key: "experiments" holds the A/B test repository's fetched alternatives)
 */
var KeyValueStore.experiments: Map<String, Map<String, List<String>>>? by KeyValueStoreDelegate(enforcedKeyName = "localExperiments")

/**
 * get local value from KeyValueStore.experiments
 * if local dev A/B Test is open, otherwise the variant selected by the A/B test repository
 */
fun ExperimentAble<*>.getSelectedRaw(): String? {
    // With debug off, the repository value is always used and local selections are ignored.
    if (KeyValueStore.enableDebugExperiments != true) return abTestRepo.getSelectedAlternative(key)
    // find first non empty value from map
    KeyValueStore.experiments?.get(key)?.run {
        // Only the first map key counts. A blank key means no debug selection, so it falls back to
        // the repository.
        val firstValue: String? = keys.firstOrNull()
        if (!firstValue.isNullOrBlank()) {
            return firstValue
        }
    }
    return abTestRepo.getSelectedAlternative(key)
}

/**
 * Check if current is alternative
 */
inline fun <reified T> ExperimentAble<T>.isAlternative(): Boolean where T : Enum<T>, T : ExperimentVariant {
    // A missing or unmatched raw value falls back to default, so with default CONTROL this is
    // false.
    return alternativeList.contains(selectedValue() ?: default)
}

/**
 * Check if is control group
 */
inline fun <reified T> ExperimentAble<T>.isControl(): Boolean where T : Enum<T>, T : ExperimentVariant {
    return controlList.contains(selectedValue() ?: default)
}

/**
 * participate in the experiments of this list
 */
fun List<ExperimentAble<*>>.participateExperiments(scope: CoroutineScope) {
    // An empty list launches no coroutine.
    if (isEmpty()) return
    val keys = map { it.key }
    scope.launch {
        try {
            abTestRepo.participate(keys)
        } catch (e: Exception) {
            Logger.error("participate ABTest ${keys.joinToString(",")} fails")
        }
    }
}

inline fun <reified T> ExperimentAble<T>.selectedValue(raw: String? = getSelectedRaw()): T? where T : Enum<T>, T : ExperimentVariant {
    if (raw == null) return null
    // A raw value that matches no variantName gives null.
    return enumValues<T>().find { it.variantName == raw }
}
