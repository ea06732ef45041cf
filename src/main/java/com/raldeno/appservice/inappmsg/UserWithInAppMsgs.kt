/*
 * Room relation that pairs a user with every InAppMsgEntity row whose ownerUserId equals its
 * userId.
 */
package com.raldeno.appservice.inappmsg

import androidx.room.Embedded
import androidx.room.Relation

internal data class UserWithInAppMsgs(@Embedded val user: UserEntity,
    @Relation(parentColumn = "userId", entityColumn = "ownerUserId") val inAppMsgs: List<InAppMsgEntity>)
