package com.raldeno.pandakit.repos

import com.raldeno.appservice.ShopApiTest
import com.raldeno.appservice.abtest.ABTestRepository
import com.raldeno.pandakit.PandaKitSlice
import com.raldeno.pandakit.utils.ABTest
import com.raldeno.pandakit.utils.Feature
import com.raldeno.pandakit.utils.getSelectedRaw
import com.raldeno.pandakit.utils.isAlternative
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Feature toggles and A/B tests read from the shop API, as the app's launch requests do. */
@RunWith(RobolectricTestRunner::class)
class FeatureToggleAndExperimentTest : ShopApiTest() {

    @Before
    fun startKoinAsTheApp() {
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(PandaKitSlice.koinModules.toList())
        }
    }

    @After
    fun stopKoinAfter() = stopKoin()

    @Test
    fun featureTogglesComeFromTheShopApi() = runBlocking {
        featureToggleRepo.fetchAllToggles()

        assertTrue(Feature.NEW_CATEGORY_TREE.isEnabled())
        assertFalse(Feature.DISABLE_PLP_PROMO_LABEL.isEnabled())
        // a later launch reads the stored toggles before it fetches again
        assertTrue(FeatureToggleRepository().isFeatureEnabled(Feature.CONTEXTUAL_SUGGESTION))
    }

    @Test
    fun experimentAlternativesAreKeptForTheNextLaunch() = runBlocking {
        val key = ABTest.HomeBrandStory.key
        val fetched = abTestRepo.fetchAndSaveExperiments(listOf(key, ABTest.BrandNewIn.key))
            .first { it.experimentId == key }.selectedAlternative
        assertNotNull(fetched)
        assertEquals(fetched, ABTest.HomeBrandStory.getSelectedRaw())
        assertEquals(fetched == ABTest.HomeBrandStory.ALTERNATIVE.raw, ABTest.HomeBrandStory.isAlternative())
        abTestRepo.participate(listOf(key))

        // the next launch lists the experiments it knows, then reads what the store kept
        ABTest.all
        assertEquals(fetched, ABTestRepository().getSelectedAlternative(key))
    }
}
