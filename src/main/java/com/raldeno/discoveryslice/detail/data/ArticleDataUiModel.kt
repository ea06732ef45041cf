/*
 * Builds the article detail UI state from a DiscoveryDetail in one pass through fromDetail.
 * Missing text fields become empty strings and missing lists become empty lists. Only images with
 * an xs URL are kept. The cover list, the product banner state and the formatted date are derived
 * there too. Two convenience properties are computed once, when the model is constructed.
 */
package com.raldeno.discoveryslice.detail.data

import com.raldeno.appservice.discovery.DiscoveryDetail
import com.raldeno.pandakit.uimodel.ProductItemUiModel

data class ArticleDataUiModel(
    val code: String,
    val title: String,
    val desc: String,
    val images: List<CoverPageUiState>,
    val stlCoverUrls: List<String>,
    val newSTLBannerUiState: NewSTLBannerUiState?,
    val tags: List<String>,
    val category: String,
    val categoryId: String,
    val publicationDate: String,
    val isLiked: Boolean,
    val likeCount: Int
) {
    /**
     * True when at least one product gave a cover URL in fromDetail.
     */
    val hasStlCoverUrls: Boolean = stlCoverUrls.isNotEmpty()

    /**
     * URL of the first kept cover, or an empty string when no image had an xs URL.
     */
    val coverImageUrl: String = images.firstOrNull()?.coverUrl ?: ""

    /**
     * One cover page. brandName and deeplink are null when missing or blank, and brandName is also
     * null on simple pages.
     */
    data class CoverPageUiState(
        val coverUrl: String,
        val brandName: String?,
        val deeplink: String?
    )

    companion object {
        /**
         * A product with no image of its own and no image at this order is left out of
         * stlCoverUrls.
         */
        private const val STL_ORDER = 1

        fun fromDetail(detail: DiscoveryDetail, isSimplePage: Boolean): ArticleDataUiModel {
            val code: String = detail.code
            val title: String = detail.title
            val desc: String = detail.description ?: ""
            val images: List<CoverPageUiState> = detail.images?.mapNotNull {
                // An image without an xs URL is dropped, so images can be shorter than
                // detail.images. A null image list gives an empty one.
                val cover = it.imageSet.xs?.url ?: return@mapNotNull null

                val firstBrand = it.brands?.firstOrNull()

                // For example, with isSimplePage true the brand name is null even when it is set,
                // while the deeplink below is still kept.
                val brandName = firstBrand?.name?.takeIf { name -> !isSimplePage && name.isNotBlank() }

                val deeplink = firstBrand?.deeplink?.takeIf { link -> link.isNotBlank() }

                CoverPageUiState(
                    coverUrl = cover,
                    brandName = brandName,
                    deeplink = deeplink
                )
            } ?: listOf()

            // Each product's own cover, otherwise its image at the STL order position
            val stlCoverUrls = detail.products?.mapNotNull { product ->
                product.image ?: product.images?.firstOrNull { it.order == STL_ORDER }?.url
            } ?: listOf()

            // Every product becomes a ProductItemUiModel, even one without a cover, so the banner
            // list can be longer than stlCoverUrls. A null or empty product list gives a null
            // banner state.
            val stlBannerUiState = detail.products
                ?.map { product ->
                    ProductItemUiModel.fromProductSummary(productSummary = product)
                }
                ?.takeIf { products ->
                    products.isNotEmpty()
                }
                ?.let {
                    NewSTLBannerUiState(list = it)
                }

            val tags: List<String> = detail.tags ?: listOf()
            val category: String = detail.category ?: ""
            val categoryId: String = detail.categoryId ?: ""
            // The date is formatted with the pattern yyyy-MM-dd, and a missing date becomes an
            // empty string.
            val publicationDate: String = detail.publicationDate?.toString("yyyy-MM-dd") ?: ""
            val liked: Boolean = detail.liked
            val likeCount: Int = detail.likeCount
            return ArticleDataUiModel(
                code = code,
                title = title,
                desc = desc,
                images = images,
                stlCoverUrls = stlCoverUrls,
                newSTLBannerUiState = stlBannerUiState,
                tags = tags,
                category = category,
                categoryId = categoryId,
                publicationDate = publicationDate,
                isLiked = liked,
                likeCount = likeCount
            )
        }
    }
}
