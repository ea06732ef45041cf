package com.raldeno.pandakit.discovery

import com.raldeno.appservice.discovery.Reaction

/**
 * An interface to receive content reaction events when a content's like/dislike state changes
 */
interface ContentReactionEvent {
    /**
     * Called when a content's like/dislike state changes
     *
     * @param code the code of the content
     * @param coverUrl the cover url of the content
     * @param reaction the new like/dislike state of the content, [LIKE][Reaction.LIKE] means the content is liked by the current user
     */
    fun onContentReactionChanged(code: String, coverUrl: String, reaction: Reaction) {}
}
