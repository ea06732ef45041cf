// Stands in for the shop's HTTP API: countries and their properties, currencies, feature toggles, A/B test
// participations, CMS contents, and the tracking, debug tracking and logging endpoints that keep what they receive.
package com.raldeno.shopapi

class ConfigRoutes(private val state: ShopState) {
    private val data get() = state.data

    /** GET v1/contents/country-properties?country-id=&is-default= */
    fun countryProperties(call: Call): Any? {
        val countryId = call.query("country-id") ?: throw ApiError(400, "00000001", "country-id is required")
        val defaultOnly = call.query("is-default")?.toBoolean() ?: true
        return data.countryProperties
            .filter { it.str("countryId") == countryId && (!defaultOnly || it["isDefault"] == true) }
            .map { property ->
                mapOf(
                    "id" to property.str("id"), "structure" to property.str("structure"),
                    "languageCulture" to property.str("languageCulture"),
                    "country" to data.countries.first { it.str("id") == countryId },
                    "currency" to currencyJson(data.currencies.first { it.str("isoCode") == property.str("currency") }),
                    "attributes" to data.countryAttributes.mapIndexed { i, attribute ->
                        mapOf("id" to "${property.str("id")}-$i", "key" to attribute.str("key"), "value" to attribute.str("value"), "type" to "Country")
                    },
                    "isDefault" to property["isDefault"],
                )
            }
    }

    /** GET v1/countries */
    fun countries(call: Call) = data.countries

    /** GET {ECOMMERCE}v1/currencies */
    fun currencies(call: Call) = data.currencies.map(::currencyJson)

    /**
     * GET {ECOMMERCE}v1/exchanges?values=&currencies= : for each amount and each known base currency, the
     * amount converted into each asked currency.
     */
    fun exchanges(call: Call): Any? {
        val amounts = call.queryList("values")?.mapNotNull { it.toDoubleOrNull() } ?: throw ApiError(400, "00000001", "values is required")
        val targets = call.queryList("currencies") ?: throw ApiError(400, "00000001", "currencies is required")
        fun rate(isoCode: String?) = data.currencies.firstOrNull { it.str("isoCode").equals(isoCode, ignoreCase = true) }
            ?.let { (it["rateToCny"] as Number).toDouble() }
        return amounts.flatMap { amount ->
            data.currencies.map { base ->
                val baseRate = (base["rateToCny"] as Number).toDouble()
                mapOf(
                    "base" to base.str("isoCode"), "value" to amount,
                    "exchanges" to targets.mapNotNull { target -> rate(target)?.let { mapOf("currency" to target, "value" to amount * baseRate / it) } },
                )
            }
        }
    }

    /** GET {ECOMMERCE}v1/experimentation/features?featureKeys= : the asked toggles this server knows. */
    fun features(call: Call): Any? {
        val keys = call.queryList("featureKeys") ?: throw ApiError(400, "00000001", "featureKeys is required")
        return keys.mapNotNull { key -> data.features.firstOrNull { it.str("featureKey") == key } }
            .map { mapOf("featureKey" to it.str("featureKey"), "isActive" to (it["isActive"] == true), "options" to (it["options"] ?: emptyList<Any>())) }
    }

    /**
     * GET {ABTESTING}participations/predict?experimentIds=&participantId= : the alternative the participant takes
     * part in, or else the one its id falls on.
     */
    fun predict(call: Call): Any? {
        val participantId = call.query("participantId") ?: throw ApiError(400, "00000001", "participantId is required")
        val ids = call.queryList("experimentIds") ?: throw ApiError(400, "00000001", "experimentIds is required")
        return ids.mapNotNull { id -> alternative(participantId, id)?.let { mapOf("experimentId" to id, "selectedAlternative" to it) } }
    }

    /** POST {ABTESTING}participations/participate: the participant takes part in its alternative of each experiment. */
    fun participate(call: Call): Any? {
        val body = call.bodyMap()
        val participantId = body.required("participantId")
        val ids = body["experimentIds"] as? List<*> ?: throw ApiError(400, "00000001", "experimentIds is required")
        ids.map { it.toString() }.forEach { id ->
            alternative(participantId, id)?.let { state.participations.getOrPut(participantId, ::HashMap)[id] = it }
        }
        return Unit
    }

    private fun alternative(participantId: String, experimentId: String): String? {
        state.participations[participantId]?.get(experimentId)?.let { return it }
        val alternatives = data.experiments.firstOrNull { it.str("experimentId") == experimentId }?.get("alternatives") as? List<*> ?: return null
        return alternatives[Math.floorMod("$participantId/$experimentId".hashCode(), alternatives.size)].toString()
    }

    /**
     * GET v2/search/contents?codes=&content-type-code=&space-code= : a page with the entries of the asked codes
     * (in the asked order) of that content type and space.
     */
    fun contents(call: Call): Any? {
        val codes = call.queryList("codes") ?: throw ApiError(400, "00000001", "codes is required")
        val contentType = call.query("content-type-code") ?: throw ApiError(400, "00000001", "content-type-code is required")
        val spaceCode = call.query("space-code")
        val entries = codes.mapNotNull { code ->
            data.contents.firstOrNull {
                it.str("code") == code && it.str("contentType") == contentType && (spaceCode == null || it.str("spaceCode") == spaceCode)
            }
        }.map { mapOf("code" to it.str("code"), "components" to it["components"]) }
        return mapOf("number" to 1, "totalPages" to 1, "totalItems" to entries.size, "entries" to entries, "isLastPage" to true)
    }

    /** POST v1/marketing/trackings: each received event is kept. */
    fun track(call: Call): Any? {
        state.trackings.addAll(call.bodyList())
        return Unit
    }

    /** GET v1/marketing/trackings: what was received, oldest first. */
    fun trackings(call: Call) = state.trackings.toList()

    /** POST {LOGGING}observability/v1/loggings: each received log entry is kept. */
    fun log(call: Call): Any? {
        state.loggings.addAll(call.bodyList())
        return Unit
    }

    /** GET {LOGGING}observability/v1/loggings: what was received, oldest first. */
    fun loggings(call: Call) = state.loggings.toList()

    /** POST {DEBUG_TRACKING}tracking/{supplier}: each received event is kept with the supplier it was sent for. */
    fun debugTrack(call: Call): Any? {
        state.debugTrackings += mapOf("supplier" to call.path("supplier"), "request" to call.bodyMap())
        return Unit
    }

    /** GET {DEBUG_TRACKING}tracking/{supplier}: what was received for that supplier, oldest first. */
    fun debugTrackings(call: Call) = state.debugTrackings.filter { it["supplier"] == call.path("supplier") }.map { it["request"] }

    private fun currencyJson(currency: Map<String, Any?>) = currency - "rateToCny"
}
