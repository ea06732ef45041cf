/*
 * Models one node of a rich text tree: "richtext" nodes hold children in blocks and "block" nodes
 * hold them in items.
 */
package com.raldeno.appservice.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RichText(
    val type: String?,
    val name: String?,
    val value: String?,
    val blocks: List<RichText>?,
    val items: List<RichText>?,
    val displayOptions: Map<String, Any>?
) {
    companion object {
        private const val TYPE_RICH_TEXT = "richtext"
        private const val TYPE_BLOCK = "block"

        // Walks the rich text tree and adds every node of the given type to the list.
        fun RichText.collectByType(certainType: String, curatedList: MutableList<RichText>) {
            // A matching node is added without visiting its children, and nodes of any other type
            // are skipped along with their subtrees, so results come out in tree order.
            when (type) {
                certainType -> curatedList.add(this)
                TYPE_RICH_TEXT -> blocks.orEmpty().forEach { it.collectByType(certainType, curatedList) }
                TYPE_BLOCK -> items.orEmpty().forEach { it.collectByType(certainType, curatedList) }
            }
        }
    }
}
