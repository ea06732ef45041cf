package com.raldeno.pandakit.livechat

/**
 * All types of cards that are used in chat.
 */
enum class CardType {
    /**
     * Each chat card reports one of these through LiveChatCard.type.
     */
    ORDER,
    PRODUCT,
}
