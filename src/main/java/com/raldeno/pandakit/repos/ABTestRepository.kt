/*
 * Exposes one shared A/B test repository, fetched from Koin on first use.
 */
package com.raldeno.pandakit.repos

import com.raldeno.appservice.abtest.ABTestRepository
import org.koin.java.KoinJavaComponent

val abTestRepo: ABTestRepository by lazy {
    KoinJavaComponent.getKoin().get()
}
