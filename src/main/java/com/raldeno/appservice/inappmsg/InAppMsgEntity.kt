/*
 * Describes an in-app message that is stored as a Room row and parsed from JSON by Moshi, where
 * the JSON keys "storage" and "c" fill inboxDisplay and campaign. The primary key comes from uuid
 * when present, and a new random UUID is made when it is absent. isDisplayable checks that each
 * mode has the fields it needs. compareDisplayOrder sorts messages by mode, then priority, then
 * time. equals and hashCode look only at uuid.
 */
package com.raldeno.appservice.inappmsg

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.moshi.NullableBool
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.UUID
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
@Entity
data class InAppMsgEntity(
    @ColumnInfo val uuid: String? = null,
    @ColumnInfo var extras: String? = null,
    @ColumnInfo var page: String? = null,
    @ColumnInfo val languageId: String? = null,
    @ColumnInfo val title: String? = null,
    @ColumnInfo val content: String? = null,
    @ColumnInfo val group: Group? = null,
    @ColumnInfo val priority: Priority? = Priority.NORMAL,
    @NonNull @ColumnInfo val mode: Mode = Mode.SILENT,
    @ColumnInfo val sendTime: DateTime? = DateTime.now(),
    @ColumnInfo val expireDate: DateTime? = null,
    @NullableBool @Json(name = "storage") @ColumnInfo val inboxDisplay: Boolean? = false,
    @Json(name = "c") @ColumnInfo val campaign: String = "",
    @ColumnInfo val imageURL: List<String> = listOf(),
    @ColumnInfo val link: List<String> = listOf(),
    @ColumnInfo val buttonLayout: ButtonLayout? = ButtonLayout.VERTICAL,
    @ColumnInfo val primaryButtonTitle: String? = null,
    @ColumnInfo val secondaryButtonTitle: String? = null,
    @ColumnInfo val primaryButtonLink: String? = null,
    @ColumnInfo val secondaryButtonLink: String? = null,
    @ColumnInfo val iconURL: String? = null
) {
    @ColumnInfo
    var isRead: Boolean = false
    @ColumnInfo
    var trackingId: String? = null
    @ColumnInfo
    var trackingTag: String? = null

    @ColumnInfo
    @PrimaryKey
    var messageId: String = uuid ?: UUID.randomUUID().toString()

    @ColumnInfo
    var createTime: DateTime = DateTime.now()

    /**
     * Property initializers run in declaration order, so createTime is set before this line reads
     * it.
     */
    @ColumnInfo
    var scheduleTime: DateTime = sendTime ?: createTime

    /**
     * SILENT and any unlisted mode give false. For example, a POPUP message needs at least one
     * image URL and does not need a title.
     */
    @Ignore
    fun isDisplayable(): Boolean {
        return when (mode) {
            Mode.ROLLDOWN -> title != null && content != null
            Mode.BOTTOM -> title != null && primaryButtonTitle != null
            Mode.POPUP -> imageURL.isNotEmpty()
            else -> false
        }
    }

    // Orders by mode rank, then priority rank, then send (or creation) time
    fun compareDisplayOrder(other: InAppMsgEntity): Int {
        // A null priority counts as NORMAL, so null and NORMAL tie and the comparison falls
        // through to time.
        val thisPriority = priority ?: Priority.NORMAL
        val otherPriority = other.priority ?: Priority.NORMAL

        // In ascending order, ROLLDOWN (1) against POPUP (3) returns a negative value, so ROLLDOWN
        // sorts first. With equal modes, HIGH (1) against NORMAL (0) returns a positive value, so
        // HIGH sorts after NORMAL.
        return if (mode != other.mode) mode.getRank().compareTo(other.mode.getRank())
        else if (thisPriority != otherPriority) thisPriority.rank.compareTo(otherPriority.rank)
        else (sendTime ?: createTime).compareTo(other.sendTime ?: other.createTime)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as InAppMsgEntity

        // Equality ignores messageId. Two entities with null uuid are equal even though each
        // received its own random messageId.
        if (uuid != other.uuid) return false

        return true
    }

    override fun hashCode(): Int {
        // This matches equals by hashing uuid alone, and a null uuid hashes to 0.
        return uuid?.hashCode() ?: 0
    }

    @FallbackNullEnum
    enum class Priority {
        @Json(name = "normal")
        NORMAL,
        @Json(name = "high")
        HIGH
        ;

        val rank: Int
            get() = when (this) {
                NORMAL -> 0
                HIGH -> 1
            }
    }

    @FallbackNullEnum
    enum class Mode {
        @Json(name = "silent")
        SILENT,
        @Json(name = "rolldown")
        ROLLDOWN,
        @Json(name = "popup")
        POPUP,
        @Json(name = "bottom")
        BOTTOM
        ;

        /**
         * The ranks do not follow declaration order: BOTTOM ranks 2 and POPUP ranks 3, which
         * compareDisplayOrder relies on.
         */
        fun getRank(): Int {
            return when (this) {
                SILENT -> 0
                ROLLDOWN -> 1
                BOTTOM -> 2
                POPUP -> 3
            }
        }
    }

    @FallbackNullEnum
    enum class Group {
        @Json(name = "promotion")
        PROMOTION,

        @Json(name = "transaction")
        TRANSACTION,

        @Json(name = "access")
        ACCESS,

        @Json(name = "feeds")
        FEEDS
    }

    @FallbackNullEnum
    enum class ButtonLayout {
        @Json(name = "vertical")
        VERTICAL, // 上下两按钮
        @Json(name = "horizontal")
        HORIZONTAL // 一行两按钮
    }
}
