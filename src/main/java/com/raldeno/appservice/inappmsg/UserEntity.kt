/*
 * Room table of users, keyed by a single String userId.
 */
package com.raldeno.appservice.inappmsg

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class UserEntity(@PrimaryKey @ColumnInfo val userId: String)
