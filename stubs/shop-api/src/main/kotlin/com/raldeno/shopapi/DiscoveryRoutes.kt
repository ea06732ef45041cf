// Stands in for the shop's HTTP API: the Discovery tab's contents (articles, videos and deep-link pages), its
// categories (the omnibus) and the users' likes of the contents. The contents come from the `discoveries` key of
// shop-data.json; the Discovery home's header is the CMS content `discovery-home` (GET v2/search/contents).
package com.raldeno.shopapi

import java.util.UUID

class DiscoveryRoutes(private val state: ShopState) {
    private val data get() = state.data

    @Suppress("UNCHECKED_CAST")
    private val discoveries get() = data.root["discoveries"] as Map<String, Any?>

    private val contents get() = discoveries.maps("contents")

    /** The codes each user likes, by user id, the latest like last. */
    private val likes = HashMap<String, MutableList<String>>()

    init {
        // "likes": a user id -> the codes the user starts out liking.
        @Suppress("UNCHECKED_CAST")
        (discoveries["likes"] as? Map<String, List<String>>)?.forEach { (userId, codes) -> likes[userId] = codes.toMutableList() }
    }

    /** GET v1/discoveries/contents/omnibus?environment=&code= : the categories the home shows as tabs, and the feed's title. */
    fun omnibus(call: Call): Any? {
        @Suppress("UNCHECKED_CAST")
        val omnibus = discoveries["omnibus"] as Map<String, Any?>
        return mapOf(
            "categoryModule" to mapOf(
                "categories" to omnibus.maps("categories").map {
                    mapOf(
                        "id" to it.str("id"), "title" to it.str("title"), "category" to it.str("category"),
                        "image" to imageSet(it.required("image"), 64, 64),
                    )
                },
            ),
            "feedStreamModule" to mapOf("title" to omnibus.str("feedStreamTitle")),
        )
    }

    /**
     * GET v1/discoveries/contents?page=&page-size=&category-or-tag=&sort=&filter=&type=&experiment=&correlation-id= :
     * the contents of that category or tag and of those types (`discovery-pages`, `deep-link-pages`), in their
     * ranking or newest first (`sort=publicationDate:desc`); `filter=reaction:liked` (the one filter known) keeps
     * those the user likes, the latest liked first. Pages are numbered from 1.
     */
    fun contentList(call: Call): Any? {
        val categoryOrTag = call.query("category-or-tag")
        val types = call.queryList("type")?.map(::contentTypeCode)
        var found = contents.filter { content ->
            (categoryOrTag == null || content.str("category") == categoryOrTag || categoryOrTag in tags(content)) &&
                (types == null || contentTypeCode(content) in types)
        }
        found = when (call.query("sort")) {
            null, "ranking:default" -> found
            "publicationDate:desc" -> found.sortedByDescending { it.required("publicationDate") }
            else -> throw ApiError(400, "00000001", "sort ${call.query("sort")} is not known")
        }
        when (call.query("filter")) {
            null -> {}
            "reaction:liked" -> {
                val liked = likes[call.user.id].orEmpty()
                found = found.filter { it.required("code") in liked }.sortedByDescending { liked.indexOf(it.required("code")) }
            }
            else -> throw ApiError(400, "00000001", "filter ${call.query("filter")} is not known")
        }
        val number = call.query("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val size = call.query("page-size")?.toIntOrNull()?.coerceAtLeast(1) ?: 20
        return mapOf(
            "number" to number, "totalPages" to (found.size + size - 1) / size, "totalItems" to found.size,
            "entries" to found.drop((number - 1) * size).take(size).map { summaryJson(it, call.user) },
        )
    }

    /** GET v1/discoveries/contents/{code}?product-image-sizes=&environment= : the content with its pictures or video and its products. */
    fun contentDetail(call: Call): Any? {
        val content = content(call.path("code"))
        val code = content.required("code")
        return mapOf(
            "code" to code, "category" to content.str("category"), "categoryId" to content.str("categoryId"),
            "tags" to tags(content),
            "video" to content.str("video")?.let { mapOf("coverImage" to cover(content), "url" to "{origin}/videos/$it.mp4") },
            "images" to content.maps("images").map { image ->
                mapOf(
                    "imageSet" to imageSet(image.required("image"), (image["width"] as Number).toInt(), (image["height"] as Number).toInt()),
                    "brands" to image.maps("brands").map {
                        val brand = data.brand(it.required("brandId"))
                        mapOf("name" to brand.name, "deeplink" to "app://internal/listing?brands=${brand.id}", "x" to it.str("x"), "y" to it.str("y"))
                    },
                )
            },
            "title" to content.required("title"), "description" to content.str("description"),
            "products" to (content["productIds"] as? List<*>).orEmpty().mapNotNull { data.product(it.toString()) }
                .map { data.summaryJson(it, call.queryList("product-image-sizes")) },
            "publicationDate" to content.str("publicationDate"),
            "likeCount" to likeCount(content), "liked" to (code in likes[call.user.id].orEmpty()),
        )
    }

    /**
     * POST v1/discoveries/contents/reactions `{code, spaceCode, contentTypeCode, reaction}`: `like` adds the content to
     * the user's likes (as the latest), `revertLike` takes it out.
     */
    fun react(call: Call): Any? {
        val body = call.bodyMap()
        val code = content(body.required("code")).required("code")
        val liked = likes.getOrPut(call.user.id, ::mutableListOf)
        when (body.required("reaction")) {
            "like" -> { liked.remove(code); liked += code }
            "revertLike" -> liked.remove(code)
            else -> throw ApiError(400, "00000001", "reaction ${body.str("reaction")} is not known")
        }
        return Unit
    }

    private fun content(code: String) =
        contents.firstOrNull { it.str("code") == code } ?: throw ApiError(404, "00010014", "Content $code not found")

    @Suppress("UNCHECKED_CAST")
    private fun tags(content: Map<String, Any?>) = content["tags"] as? List<String> ?: emptyList()

    /** The app's content type code of a content (a deep-link page when it has a deep link) or of a `type` query value. */
    private fun contentTypeCode(content: Map<String, Any?>) = if (content.str("deepLink") != null) "DeepLinkPages" else "DiscoveryPages"

    private fun contentTypeCode(type: String) = type.split('-').joinToString("") { it.replaceFirstChar(Char::uppercaseChar) }

    /** The likes of people outside this server (`likeCount` of the data) and of this server's users. */
    private fun likeCount(content: Map<String, Any?>) =
        ((content["likeCount"] as? Number)?.toInt() ?: 0) + likes.values.count { content.required("code") in it }

    /** The content's cover (`{image, width, height}` of the data), or that picture laid [landscape]: its longer side across. */
    private fun cover(content: Map<String, Any?>, landscape: Boolean = false): Map<String, Any?> {
        @Suppress("UNCHECKED_CAST")
        val cover = content["cover"] as Map<String, Any?>
        val (width, height) = (cover["width"] as Number).toInt() to (cover["height"] as Number).toInt()
        return if (landscape) imageSet(cover.required("image"), maxOf(width, height), minOf(width, height))
        else imageSet(cover.required("image"), width, height)
    }

    /** The app's `ContentSummary` of a content. */
    private fun summaryJson(content: Map<String, Any?>, user: UserRecord): Map<String, Any?> {
        val code = content.required("code")
        return mapOf(
            "code" to code, "category" to content.str("category"), "categoryId" to content.str("categoryId"),
            "title" to content.required("title"),
            "preview" to mapOf("indexCoverImage" to cover(content), "horizontalImage" to cover(content, landscape = true)),
            "isVideoContent" to (content.str("video") != null),
            "publicationDate" to content.str("publicationDate"),
            "publicationId" to UUID.nameUUIDFromBytes("discovery:$code".toByteArray()).toString(), "versionId" to "1",
            "spaceCode" to "contentoperation", "contentTypeCode" to contentTypeCode(content),
            "likeCount" to likeCount(content), "liked" to (code in likes[user.id].orEmpty()),
            "source" to null, "deepLink" to content.str("deepLink"), "trackingTitle" to content.str("trackingTitle"),
        )
    }

    /** An `ImageSet` of one served picture: xs is [width] x [height], the larger sizes twice, three and four times that. */
    private fun imageSet(image: String, width: Int, height: Int) = listOf("xs", "sm", "md", "lg").withIndex().associate { (i, size) ->
        size to mapOf("url" to "{origin}/images/$image.png", "width" to width * (i + 1), "height" to height * (i + 1), "scale" to "${i + 1}x")
    }
}
