// Stands in for the shop's HTTP API: the recommendations the bag shows (products, brands) and the feedback
// question sheets of its recommendations.
package com.raldeno.shopapi

class BagSliceRoutes(private val state: ShopState) {
    private val data get() = state.data

    /** The answered feedback question sheets, each `{questionSheetId, sourceId, answers, userId}`. */
    private val answerSheets = mutableListOf<Map<String, Any?>>()

    /**
     * GET v3/recommendations/products?page=&pageSize= : the products in stock that are neither in the user's bag
     * nor turned away in a feedback on a recommendation, paged; the entity names the category most of them are in.
     */
    fun productRecommendations(call: Call): Any? {
        val inBag = state.bag(call.user.bagId).items.map { it.productId }.toSet()
        val declined = answerSheets.filter { it["userId"] == call.user.id }.map { it["sourceId"] }.toSet()
        val all = data.products.filter { it.totalStock > 0 && it.id !in inBag && it.id !in declined }
        val page = call.query("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val size = call.query("pageSize")?.toIntOrNull()?.coerceAtLeast(1) ?: 40
        val entries = all.drop((page - 1) * size).take(size)
        val category = entries.groupingBy { it.categoryId }.eachCount().maxByOrNull { it.value }?.key?.let(data::category)
        return mapOf(
            "products" to entries.map { data.summaryJson(it, null) },
            "entities" to listOfNotNull(category?.let {
                mapOf("sourceType" to "RecentlyViewedCategory", "sourceValue" to it.id, "sourceName" to it.name)
            }),
        )
    }

    /** GET v2/recommendations/brands?page=&pageSize= : the brands of the products the user has not in the bag. */
    fun brandRecommendations(call: Call): Any? {
        val inBag = state.bag(call.user.bagId).items.map { it.productId }.toSet()
        val products = data.products.filter { it.totalStock > 0 && it.id !in inBag }
        val brands = products.map { it.brandId }.distinct().map(data::brand)
        val size = call.query("pageSize")?.toIntOrNull()?.coerceAtLeast(1) ?: brands.size
        val entries = brands.take(size)
        return mapOf(
            "number" to 1, "totalItems" to brands.size, "totalPages" to 1,
            "entities" to emptyList<Any>(),
            "entries" to entries.map { brand ->
                mapOf(
                    "id" to brand.id.toInt(), "name" to brand.name, "source" to "emptybag_recs_v1",
                    "numberOfProducts" to products.count { it.brandId == brand.id },
                )
            },
        )
    }

    /** GET v1/feedbacks/questionSheets?types= : the question sheets (shop-data key `feedbackQuestionSheets`) of the types. */
    fun questionSheets(call: Call): Any? {
        val types = call.queryList("types")?.map { it.lowercase() }?.toSet()
        return data.root.maps("feedbackQuestionSheets").filter { types == null || it.str("type")?.lowercase() in types }
    }

    /** POST v1/feedbacks/answerSheets: keeps the answers; a recommendation answered on is not recommended again. */
    fun answerSheet(call: Call): Any? {
        val body = call.bodyMap()
        val sheetId = body.required("questionSheetId")
        val sourceId = body.required("sourceId")
        if (data.root.maps("feedbackQuestionSheets").none { it.str("id") == sheetId }) {
            throw ApiError(400, "00000001", "Question sheet $sheetId not found")
        }
        answerSheets.removeAll { it["userId"] == call.user.id && it["questionSheetId"] == sheetId && it["sourceId"] == sourceId }
        answerSheets += mapOf("questionSheetId" to sheetId, "sourceId" to sourceId, "answers" to body["answers"], "userId" to call.user.id)
        return Unit
    }

    /** GET v1/feedbacks?sourceId=&questionSheetId= : the question sheet with the user's answers to it for the source. */
    fun feedback(call: Call): Any? {
        val sheetId = call.query("questionSheetId") ?: throw ApiError(400, "00000001", "questionSheetId is required")
        val sourceId = call.query("sourceId") ?: throw ApiError(400, "00000001", "sourceId is required")
        val answers = answerSheets.lastOrNull { it["userId"] == call.user.id && it["questionSheetId"] == sheetId && it["sourceId"] == sourceId }
        return mapOf(
            "sourceId" to sourceId,
            "questionSheet" to data.root.maps("feedbackQuestionSheets").firstOrNull { it.str("id") == sheetId },
            "answerSheet" to answers?.let { mapOf("questionSheetId" to sheetId, "sourceId" to sourceId, "answers" to it["answers"]) },
        )
    }
}
