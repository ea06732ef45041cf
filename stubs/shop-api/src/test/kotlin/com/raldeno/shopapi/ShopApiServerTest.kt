// Stands in for the shop's HTTP API: tests of the stand-in server's own rules.
package com.raldeno.shopapi

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

class ShopApiServerTest {
    private val server = ShopApiServer(0).start()
    private val client = HttpClient.newHttpClient()
    private val token = send("POST", ApiBase.AUTH, "v1/identities/tokens", """{"scope":"api","grantType":"GuestUser"}""").second["accessToken"]

    @After
    fun stop() = server.stop()

    @Suppress("UNCHECKED_CAST")
    private fun send(method: String, base: ApiBase, path: String, body: String? = null): Pair<Int, Map<String, Any?>> {
        val request = HttpRequest.newBuilder(URI(server.baseUrl(base) + path))
            .method(method, body?.let { HttpRequest.BodyPublishers.ofString(it) } ?: HttpRequest.BodyPublishers.noBody())
            .apply { if (token != null) header("Authorization", "Bearer $token") }
            .build()
        val response = client.send(request, HttpResponse.BodyHandlers.ofString())
        val json = response.body().takeIf { it.startsWith("{") }?.let { Json.parse(it) as Map<String, Any?> } ?: emptyMap()
        return response.statusCode() to json
    }

    @Test
    fun `an item added to the bag is in the next bag read, with the quantities summed`() {
        val guestId = AuthRoutes.decode(token as String)!!["client_guest"]
        val bagId = send("GET", ApiBase.ECOMMERCE, "v1/guestUsers/$guestId").second["bagId"]
        val add = """{"merchantId":"9001","productId":"18200102","quantity":"1","scale":"210","size":"21"}"""
        send("POST", ApiBase.DRAGON, "v1/bags/$bagId/items", add)
        send("POST", ApiBase.DRAGON, "v1/bags/$bagId/items", add)

        val bag = send("GET", ApiBase.DRAGON, "v1/bags/$bagId").second
        val items = bag["items"] as List<*>
        assertEquals(listOf("18200102" to 2L), items.map { (it as Map<*, *>)["productId"] to it["quantity"] })
        // size 21 of this product has 4 in stock
        assertEquals(400, send("POST", ApiBase.DRAGON, "v1/bags/$bagId/items", add.replace("\"1\"", "\"3\"")).first)
    }

    @Test
    fun `search filters by query, gender and category, sorts and pages`() {
        val result = send("GET", ApiBase.DRAGON, "v2/search/products?q=coat&gender=0&categories=141258&sort=price:asc&page=1&pageSize=1").second
        val products = result["products"] as Map<*, *>
        assertEquals(2L, products["totalItems"])
        assertEquals(listOf("18200102"), (products["entries"] as List<*>).map { (it as Map<*, *>)["id"] })
        val men = send("GET", ApiBase.DRAGON, "v2/search/products?q=coat&gender=1").second["products"] as Map<*, *>
        assertEquals(0L, men["totalItems"])
    }
}
