package com.raldeno.appservice.abtest

import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appservice.common.ApiClient

class ABTestRepository(private val experimentService: ExperimentService =
                               ApiClient.retrofit.create(ExperimentService::class.java)) {
    /**
     * Loaded once from KeyValueStore at construction. Store writes made elsewhere afterwards are
     * not seen here.
     */
    private var cachedExperiments = KeyValueStore.experiments

    /**
     * fetch experiments and cache the result afterwards
     * @param ids if empty, will return an empty list without API calling
     * @param participantId if not provided, uses the value from [com.raldeno.appkit.common.AppConfigurable.installId].
     */
    suspend fun fetchAndSaveExperiments(
            ids: List<String>,
            participantId: String = appConfig.installId
    ): List<Experiment> {
        // Empty ids skip the API call, but the cache is still rewritten unchanged.
        val experiments = if (ids.isEmpty()) {
            emptyList()
        } else {
            // All ids go in one comma-separated query parameter.
            experimentService.fetchExperiments(ids.joinToString(","), participantId)
        }

        updateCachedExperiments(experiments)
        return experiments
    }

    /**
     * Null when nothing is cached, the id is unknown, or no alternative was selected.
     */
    fun getSelectedAlternative(key: String) = cachedExperiments?.find { it.experimentId == key }?.selectedAlternative

    /**
     * participate experiments
     */
    suspend fun participate(experimentIds: List<String>) =
            experimentService.participate(ParticipateRequest(experimentIds, appConfig.installId))

    /**
     * update only selectedAlternative for cached data
     *
     * @param experiments in cache will be replaced if the experimentIds contains, apply only
     *                    selectedAlternative
     */
    private fun updateCachedExperiments(experiments: List<Experiment>) {
        val predictExperimentIds = experiments.map { it.experimentId }
        // Cached entries whose id was fetched again are dropped and the fetched ones appended. For
        // example, cache [A, B] plus fetched [B'] gives [A, B'].
        cachedExperiments =
                (cachedExperiments?.filter { cacheExperiment -> !predictExperimentIds.contains(cacheExperiment.experimentId) } ?: emptyList())
                        .plus(experiments)

        KeyValueStore.experiments = cachedExperiments
    }
}
