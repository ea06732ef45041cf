/*
 * Turns a parsed AccessBenefit into display state for an exclusive-zone item, adding a gender and
 * a date-label flow. toUiState maps each nullable part to its own UI state, and benefits and the
 * tier date share the same gradient stops. Hand-written copy, equals, hashCode and toString give
 * the class data-class behaviour over its five constructor fields.
 */
package com.raldeno.homeslice.models

import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appservice.models.GenderType
import com.raldeno.pandakit.utils.userId
import kotlinx.coroutines.flow.Flow

class AccessBenefitUiState(
    override val title: String?,
    val genderType: GenderType? = null,
    val coverCardUiState: CoverCardUiState? = null,
    val benefits: List<BenefitUiState>? = null,
    val currentTierDateUiState: CurrentTierDateUiState? = null
) : ExclusiveZoneItemUiState(title) {
    /**
     * The key is recomputed on every read. With a null gender and title it reads
     * ExclusiveZone:AccessBenefit:null:<user>:null.
     */
    val zoneKey: String
        get() = "ExclusiveZone:AccessBenefit:$genderType:$userId:$title"

    companion object {
        fun toUiState(
            item: AccessBenefit,
            genderType: GenderType?,
            dateLabel: Flow<String>
        ): AccessBenefitUiState {
            // The gradient starts at full fill6, holds at half alpha from 0.3 to 0.8, then fades
            // to transparent at 1.0. One list is shared by every benefit and by the tier date.
            val colorStops = listOf(
                0.0f to fill6,
                0.3f to fill6.copy(alpha = 0.5f),
                0.8f to fill6.copy(alpha = 0.5f),
                1.0f to fill6.copy(alpha = 0.0f)
            )

            return AccessBenefitUiState(
                title = item.title,
                genderType = genderType,
                coverCardUiState = item.coverCard?.let { CoverCardUiState.from(it) },
                benefits = item.benefits?.map { cell ->
                    BenefitUiState.fromCellItem(
                        cellItem = cell,
                        colorStops,
                    )
                },
                currentTierDateUiState = item.loyaltyItem?.let {
                    // The date flow is passed on only when a loyalty item exists. Otherwise
                    // currentTierDateUiState stays null.
                    CurrentTierDateUiState.from(
                        cellItem = it,
                        colorStops = colorStops,
                        dateLabelFlow = dateLabel
                    )
                }
            )
        }
    }

    fun copy(
        title: String? = this.title,
        genderType: GenderType? = this.genderType,
        coverCardUiState: CoverCardUiState? = this.coverCardUiState,
        benefits: List<BenefitUiState>? = this.benefits,
        currentTierDateUiState: CurrentTierDateUiState? = this.currentTierDateUiState
    ): AccessBenefitUiState {
        return AccessBenefitUiState(
            title = title,
            genderType = genderType,
            coverCardUiState = coverCardUiState,
            benefits = benefits,
            currentTierDateUiState = currentTierDateUiState
        )
    }

    override fun toString(): String {
        return "AccessBenefitUiState(title=$title, genderType=$genderType, coverCardUiState=$coverCardUiState, benefits=${benefits}, currentTierDateUiState=$currentTierDateUiState)"
    }

    /**
     * Uses a data class's 31-multiplier scheme over the same fields equals compares, so equal
     * states hash equally. When every field is null, the hash is 0.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (genderType?.hashCode() ?: 0)
        result = 31 * result + (coverCardUiState?.hashCode() ?: 0)
        result = 31 * result + (benefits?.hashCode() ?: 0)
        result = 31 * result + (currentTierDateUiState?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccessBenefitUiState) return false

        // zoneKey is not compared. It derives only from title, gender and userId, so for the same
        // user equal states also share a key.
        if (title != other.title) return false
        if (genderType != other.genderType) return false
        if (coverCardUiState != other.coverCardUiState) return false
        if (benefits != other.benefits) return false
        if (currentTierDateUiState != other.currentTierDateUiState) return false
        return true
    }
}
