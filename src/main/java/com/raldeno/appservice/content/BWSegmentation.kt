package com.raldeno.appservice.content

import com.raldeno.appkit.utils.parseToDateTime
import org.joda.time.DateTime

/**
 * Targeting rules of a [BWTarget] in a form that can be matched against the current user.
 * An empty set matches everyone.
 *
 * @property [benefits] Benefits of which the user needs at least one.
 * @property [segments] Segments of which the user needs at least one.
 * @property [userType] User types allowed to see the content.
 * @property [accessTier] Access tiers allowed to see the content.
 * @property [platform] Platforms on which the content is shown.
 * @property [startTime] Date from which the content is displayed.
 * @property [endTime] Date after which the content is no longer displayed.
 * @property [selectedGender] Genders for which the content is shown.
 */
data class BWSegmentation(
    val benefits: Set<String>,
    val segments: Set<String>,
    val userType: Set<String>,
    val accessTier: Set<String>,
    val platform: Set<String>,
    val startTime: DateTime?,
    val endTime: DateTime?,
    val selectedGender: Set<String>
) {

    /**
     * Whether or not the current user has the necessary access to access the content
     */
    val matchesAccessTier: Boolean
        get() = accessTier.isEmpty() || accessTier.contains(targetUserTier)

    /**
     * Whether or not the current user has the necessary benefits to access the content
     */
    val matchesBenefits: Boolean
        get() = benefits.isEmpty() || targetBenefits.intersect(benefits).isNotEmpty()

    /**
     * Whether or not the element should be returned
     */
    fun matchesTarget(): Boolean {
        return with(receiver = this) {
            // Every check must pass, but an empty set or a null start or end time imposes no
            // limit. A start equal to now, or an end equal to now, still counts as in range, and
            // each bound reads DateTime.now() on its own.
            matchesBenefits && matchesSegments && matchesUserType && matchesAccessTier &&
                    matchesPlatform && matchesSelectedGender && isWithinDateRange
        }
    }

    /**
     * Whether or not the content should be returned according to the specified platform
     */
    val matchesPlatform: Boolean
        get() = platform.isEmpty() || platform.any { it.equals("android", ignoreCase = true) }


    /**
     * Whether or not the content should be returned according to the specified segments
     */
    val matchesSegments: Boolean
        get() = segments.isEmpty() || targetSegments.intersect(segments).isNotEmpty()

    /**
     * Whether or not the current user has the necessary gender to access the content
     */
    val matchesSelectedGender: Boolean
        get() = selectedGender.isEmpty() || selectedGender.contains(targetSelectedGender)

    /**
     * Check if the current date belongs to the range of content publication
     */
    val isWithinDateRange: Boolean
        get() = !exceedsStartDate() && !exceedsEndDate()

    /**
     * Whether or not the current user has the necessary segmentation to access the content
     */
    val matchesUserType: Boolean
        get() = userType.isEmpty() || userType.contains(targetUserType)

    /**
     * Check if the starting date is greater than today's date
     */
    private fun exceedsStartDate(): Boolean =
        startTime?.run { this > DateTime.now() } ?: false

    /**
     * Check if the ending date is less than today's date
     */
    private fun exceedsEndDate(): Boolean =
        endTime?.run { this < DateTime.now() } ?: false

    /**
     * Building from the raw string target happens here, so the matching code only ever works on
     * parsed sets and dates.
     */
    companion object {
        /**
         * Converts the [BWTarget] in a [BWSegmentation] object for matching
         */
        fun fromTarget(target: BWTarget): BWSegmentation {
            // Arguments are positional and must follow the constructor order. The five leading
            // sets share the type Set<String>, so swapping two still compiles but checks the wrong
            // rule.
            return BWSegmentation(
                target.benefits.getSplitToSet(),
                target.segments.getSplitToSet(),
                target.userType.getSplitToSet(),
                target.accessTier.getSplitToSet(),
                target.platform.getSplitToSet(),
                target.startTime.parseToDateTime(),
                target.endTime.parseToDateTime(),
                target.selectedGender.getSplitToSet()
            )
        }
    }
}
