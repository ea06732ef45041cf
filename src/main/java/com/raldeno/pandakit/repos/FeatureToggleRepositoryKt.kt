/*
 * Exposes a FeatureToggleRepository that is fetched from the global Koin container on first access
 * and then cached.
 */
package com.raldeno.pandakit.repos

import org.koin.java.KoinJavaComponent

val featureToggleRepo: FeatureToggleRepository by lazy {
    KoinJavaComponent.getKoin().get<FeatureToggleRepository>(qualifier = null, parameters = null)
}
