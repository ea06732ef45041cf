// Stands in for the shop's email host: the tracked links of its emails. Fetched as JSON (as the app's email
// link resolver does), a tracked link answers the redirect it tracks: its web page and its app page. The links
// are under "emailLinks" in shop-data.json.
package com.raldeno.shopapi

class EmailRoutes(private val state: ShopState) {
    @Suppress("UNCHECKED_CAST")
    private val links get() = (state.data.root["emailLinks"] as Map<String, Any?>).maps("links")

    /** GET {EMAIL}pub/cc?_ri_= : the redirect of the tracked link with that id. */
    fun trackedLink(call: Call): Any? {
        val id = call.query("_ri_") ?: throw ApiError(400, "00000001", "_ri_ is required")
        val link = links.firstOrNull { it["id"] == id } ?: throw ApiError(404, "00000404", "No tracked link $id")
        return mapOf("webLinkUrl" to link["webLinkUrl"], "mobileDeepLinkUrl" to link["mobileDeepLinkUrl"])
    }
}
