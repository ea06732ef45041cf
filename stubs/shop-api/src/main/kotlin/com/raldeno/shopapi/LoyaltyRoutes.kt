// Stands in for the shop's HTTP API: the Access loyalty programme (tiers and enrolment, spend, benefit
// subscriptions, promotions and rankings), the coupon centre (coupons by status, reward packages and their
// claim) and the task centre (task groups, taking a task, reward orders). Data under "loyalty" in
// shop-data.json; what a user changes is kept per user in memory.
package com.raldeno.shopapi

class LoyaltyRoutes(private val state: ShopState) {
    private val data get() = state.data
    @Suppress("UNCHECKED_CAST")
    private val loyalty get() = data.root["loyalty"] as Map<String, Any?>

    /** One user's coupons, reward packages, subscriptions, tasks and reward orders. */
    private class Account(
        val promotions: MutableList<MutableMap<String, Any?>>,
        val packages: MutableList<MutableMap<String, Any?>>,
        val subscriptions: MutableList<MutableMap<String, Any?>>,
        val taskGroups: List<Map<String, Any?>>,
        val taskStatus: MutableMap<String, String>,
        val rewardOrders: MutableList<Map<String, Any?>>,
    )

    private val accounts = HashMap<String, Account>()

    private fun account(user: UserRecord) = synchronized(accounts) {
        accounts.getOrPut(user.id) {
            val groups = loyalty.maps("taskGroups")
            Account(
                loyalty.maps("promotions").map { it.toMutableMap() }.toMutableList(),
                // A package that a task rewards stays locked until that reward is claimed.
                loyalty.maps("rewardPackages").map { pkg ->
                    val locked = groups.flatMap { it.maps("tasks") }.any { (it["reward"] as Map<*, *>)["packageId"] == pkg["id"] }
                    (pkg + ("status" to if (locked) "locked" else "claimable")).toMutableMap()
                }.toMutableList(),
                loyalty.maps("benefitSubscriptions").map { mutableMapOf<String, Any?>("id" to it["id"], "code" to it["code"], "maxUsages" to it["maxUsages"], "status" to "Available") }.toMutableList(),
                groups,
                groups.flatMap { it.maps("tasks") }.associate { "UT-" + it.required("id") to it.required("status") }.toMutableMap(),
                mutableListOf(),
            )
        }
    }

    private fun tierOf(user: UserRecord): Map<String, Any?>? {
        val codes = user.benefits.filter { it["isActive"] == true }.mapNotNull { it.str("code") }
        return loyalty.maps("tiers").lastOrNull { it.str("code") in codes }
    }

    private fun signedIn(call: Call): UserRecord {
        val user = call.user
        if (user.isGuest) throw ApiError(401, "00010002", "Sign in first")
        return user
    }

    private fun page(call: Call, items: List<Any?>, defaultSize: Int): Map<String, Any?> {
        val number = call.query("page")?.toIntOrNull() ?: 1
        val size = call.query("page-size")?.toIntOrNull() ?: defaultSize
        val total = items.size
        val pages = if (total == 0) 1 else (total + size - 1) / size
        return mapOf(
            "number" to number, "totalPages" to pages, "totalItems" to total, "isLastPage" to (number >= pages),
            "entries" to items.drop((number - 1) * size).take(size),
        )
    }

    /** GET v1/my/tiers: the user's spend level in the current loyalty year. */
    fun spendLevel(call: Call): Any? {
        val user = signedIn(call)
        val tier = tierOf(user) ?: throw ApiError(404, "00010014", "User ${user.id} is not in the Access programme")
        val spend = (loyalty["spend"] as Map<String, Map<String, Any?>>)[user.id].orEmpty()
        val year = loyalty["year"] as Map<String, Any?>
        return mapOf(
            "tier" to tier["tier"], "nextTier" to tier["nextTier"], "currencyCode" to data.currency,
            "startDate" to year["startDate"], "endDate" to year["endDate"], "status" to "General",
            "lifecycleStatuses" to emptyList<Any>(),
            "minimumValue" to tier["minimumValue"], "maximumValue" to tier["maximumValue"],
            "currentValue" to (spend["currentValue"] ?: 0), "potentialValue" to (spend["potentialValue"] ?: 0),
        )
    }

    /** POST v1/my/tiers {code}: enrols a signed-in user outside the programme at the bronze tier. */
    fun enroll(call: Call): Any? {
        val user = signedIn(call)
        if (call.bodyMap().required("code") != "FFACCESS") throw ApiError(400, "00000001", "Unknown programme")
        if (tierOf(user) == null) {
            user.benefits = user.benefits + mapOf("id" to state.nextId(), "code" to "bronze-access", "isActive" to true)
        }
        return Unit
    }

    /** GET v1/my/benefit-subscriptions */
    fun benefitSubscriptions(call: Call) = mapOf("entries" to account(signedIn(call)).subscriptions.map { sub ->
        val subscribed = sub["status"] == "Subscribed"
        mapOf(
            "id" to sub["id"], "code" to sub["code"], "status" to sub["status"], "reasonCode" to null,
            "subscribedDate" to sub["subscribedDate"],
            "bundles" to if (subscribed) listOf(mapOf("id" to sub["id"], "code" to sub["code"], "maxUsages" to sub["maxUsages"], "usages" to 0)) else null,
        )
    })

    /** POST v1/my/benefit-subscriptions {subscriptionCode} */
    fun subscribeBenefit(call: Call): Any? {
        val code = call.bodyMap().required("subscriptionCode")
        val sub = account(signedIn(call)).subscriptions.firstOrNull { it["code"] == code }
            ?: throw ApiError(404, "00010014", "No benefit $code")
        if (sub["status"] == "Subscribed") throw ApiError(409, "00010015", "Benefit $code is already subscribed")
        sub["status"] = "Subscribed"
        sub["subscribedDate"] = now()
        return Unit
    }

    /** GET v1/my/promotions?status=&page=&page-size= : the user's coupons in the asked statuses, newest first. */
    fun myPromotions(call: Call): Any? {
        val statuses = call.queryList("status")?.toSet() ?: setOf("valid")
        val items = account(signedIn(call)).promotions.filter { it["status"] in statuses }
            .sortedByDescending { it.str("validFrom") }
            .map { promo -> promo.filterKeys { it != "promotionId" } + ("promotionId" to (promo["promotionId"] ?: promo["id"])) }
        return page(call, items, 20)
    }

    /** GET v1/promotions/{promotion-id}: a coupon, a reward package or a referral promotion. */
    fun promotion(call: Call): Any? {
        val id = call.path("promotion-id")
        val promo = (loyalty.maps("promotions") + loyalty.maps("rewardPackages") + loyalty.maps("referralPromotions")).firstOrNull { (it["promotionId"] ?: it["id"]) == id }
            ?: throw ApiError(404, "00010014", "Promotion $id not found")
        return mapOf("id" to id, "offers" to promo.maps("promoOffers"))
    }

    /** GET v1/marketing/rankings/products?gender=&type=&page=&page-size= */
    fun rankings(call: Call): Any? {
        val products = (loyalty["rankingProducts"] as List<String>).mapNotNull { data.product(it) }
        return listOf(mapOf(
            "gender" to call.query("gender"), "type" to call.query("type"), "number" to 1,
            "totalItems" to products.size, "totalPages" to 1,
            "products" to products.map { p ->
                val brand = data.brand(p.brandId)
                mapOf(
                    "productId" to p.id, "description" to p.name, "brand" to mapOf("id" to brand.id, "name" to brand.name),
                    "price" to mapOf("currencyIsoCode" to data.currency, "priceInclTaxes" to p.price, "priceWithoutPromotion" to p.fullPrice),
                    "images" to listOf(mapOf("order" to 1, "size" to "300", "url" to "{origin}/images/${p.image}.png")),
                )
            },
        ))
    }

    /** GET v1/my/reward-packages?status=&page=&page-size= */
    fun rewardPackages(call: Call): Any? {
        val status = call.query("status") ?: "claimable"
        val items = account(signedIn(call)).packages.filter { it["status"] == status }.map { pkg ->
            mapOf(
                "id" to pkg["id"], "promotionId" to pkg["promotionId"], "name" to pkg["name"], "displayName" to pkg["displayName"],
                "status" to pkg["status"], "validFrom" to pkg["validFrom"], "validTo" to pkg["validTo"],
                "promoOffers" to pkg["promoOffers"],
                "subscription" to mapOf("id" to pkg["subscriptionId"], "name" to pkg["name"]),
            )
        }
        return page(call, items, 20)
    }

    /** POST v1/my/reward-package-claims {rewardPackageId, rewardPackageSubscriptionId}: its coupon becomes valid. */
    fun claimRewardPackage(call: Call): Any? {
        val body = call.bodyMap()
        val id = body.required("rewardPackageId")
        val subscriptionId = body.required("rewardPackageSubscriptionId")
        val account = account(signedIn(call))
        val pkg = account.packages.firstOrNull { it["id"] == id && it["subscriptionId"] == subscriptionId }
            ?: throw ApiError(404, "00010014", "Reward package $id not found")
        if (pkg["status"] != "claimable") throw ApiError(409, "00010015", "Reward package $id is already claimed")
        pkg["status"] = "claimed"
        account.promotions += mutableMapOf(
            "id" to pkg["promotionId"], "name" to pkg["name"], "displayName" to pkg["displayName"], "status" to "valid",
            "validFrom" to pkg["validFrom"], "validTo" to pkg["validTo"], "promoOffers" to pkg["promoOffers"],
            "promoCodes" to listOf(mapOf("code" to pkg["promotionId"], "id" to "C-" + pkg["id"])),
        )
        return Unit
    }

    private fun userTaskJson(account: Account, task: Map<String, Any?>): Map<String, Any?> {
        val userTaskId = "UT-" + task.required("id")
        val status = account.taskStatus.getValue(userTaskId)
        val req = task["requirement"] as Map<String, Any?>
        val reward = task["reward"] as Map<String, Any?>
        val year = loyalty["year"] as Map<String, Any?>
        return mapOf(
            "id" to userTaskId, "status" to status, "remainSeconds" to null,
            "availableRange" to mapOf("startDate" to year["startDate"], "endDate" to year["endDate"]),
            "task" to mapOf(
                "id" to task["id"], "title" to task["title"], "description" to task["description"], "status" to "Enable",
                "requirements" to listOf(mapOf(
                    "id" to req["id"], "title" to req["title"], "type" to req["type"],
                    "progressRate" to mapOf("confirmed" to req["confirmed"], "pending" to req["pending"], "target" to req["target"], "unit" to req["unit"]),
                )),
                "rewards" to listOf(rewardJson(reward)),
            ),
        )
    }

    private fun rewardJson(reward: Map<String, Any?>) = mapOf(
        "id" to reward["id"], "title" to reward["title"], "description" to reward["description"], "type" to reward["type"],
        "images" to listOf(mapOf("index" to 0, "url" to "{origin}/images/${reward["image"]}.png")),
    )

    private fun findTask(account: Account, userTaskId: String) =
        account.taskGroups.flatMap { it.maps("tasks") }.firstOrNull { "UT-" + it["id"] == userTaskId }
            ?: throw ApiError(404, "00010014", "Task $userTaskId not found")

    /** GET v1/my/task-groups?page=&page-size=&channel= */
    fun taskGroups(call: Call): Any? {
        val account = account(signedIn(call))
        val groups = account.taskGroups.map { group ->
            mapOf("id" to group["id"], "name" to group["name"], "userTasks" to group.maps("tasks").map { userTaskJson(account, it) })
        }
        return page(call, groups, 10)
    }

    /** PATCH v1/my/tasks/{id} {status: CLAIMED, userTaskId}: an opened task is taken. */
    fun claimTask(call: Call): Any? {
        val body = call.bodyMap()
        val account = account(signedIn(call))
        val userTaskId = call.path("id")
        val task = findTask(account, userTaskId)
        if (body.required("status") != "CLAIMED" || body.required("userTaskId") != task["id"]) {
            throw ApiError(400, "00000001", "Only an opened task can be claimed")
        }
        if (account.taskStatus[userTaskId] != "Opened") throw ApiError(409, "00010015", "Task $userTaskId is not open")
        account.taskStatus[userTaskId] = "Claimed"
        return Unit
    }

    /** GET v1/my/reward-orders?page=&page-size=&task-channel= */
    fun rewardOrders(call: Call) = page(call, account(signedIn(call)).rewardOrders.reversed(), 10)

    /** POST v1/my/reward-orders {userTaskId, rewardId, shippingAddressId}: the reward of a finished task; a package lands in the coupon centre. */
    fun claimReward(call: Call): Any? {
        val body = call.bodyMap()
        val account = account(signedIn(call))
        val userTaskId = body.required("userTaskId")
        val task = findTask(account, userTaskId)
        val reward = task["reward"] as Map<String, Any?>
        if (body.required("rewardId") != reward["id"]) throw ApiError(400, "00000001", "Unknown reward")
        if (account.taskStatus[userTaskId] != "Finished") throw ApiError(409, "00010015", "Task $userTaskId has no reward to claim")
        if (reward["type"] == "Gift" && body.str("shippingAddressId") == null) throw ApiError(400, "00000001", "A gift needs an address")
        account.taskStatus[userTaskId] = "RewardClaimed"
        reward.str("packageId")?.let { packageId ->
            account.packages.firstOrNull { it["id"] == packageId }?.set("status", "claimable")
        }
        account.rewardOrders += mapOf(
            "id" to state.nextId(), "name" to task["title"], "iconUrl" to "{origin}/images/${reward["image"]}.png",
            "rewardOrders" to listOf(mapOf(
                "id" to state.nextId(), "userTaskId" to userTaskId, "reward" to rewardJson(reward),
                "status" to "Init", "claimedDate" to now(),
            )),
        )
        return Unit
    }
}
