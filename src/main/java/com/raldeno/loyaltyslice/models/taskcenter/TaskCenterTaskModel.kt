/*
 * Turns one UserTask into the display model for a task-center list item by flattening the task's
 * first reward, its status and its requirements into plain fields. The secondary constructor
 * derives every value through the companion helpers. timeDataOf chooses between a fixed date-range
 * label and a live countdown, and ctaOf maps the status to a button or a text call to action. Each
 * Requirement becomes a RequirementItem with percentage progress. A TimeData.RemainSeconds counts
 * down from the moment it is created, so its displayText and remainingSeconds change on every
 * read.
 */
package com.raldeno.loyaltyslice.models.taskcenter

import android.text.SpannableStringBuilder
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.DatePattern
import com.raldeno.appkit.utils.boldSpan
import com.raldeno.appkit.utils.colorsSpan
import com.raldeno.appservice.taskcenter.models.Requirement
import com.raldeno.appservice.taskcenter.models.Reward
import com.raldeno.appservice.taskcenter.models.UserTask
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.automation.GamificationContentDescription
import java.util.Date

/**
 * The item is drawn with R.layout.item_task_center_task, which is passed up to
 * TaskCenterItemModel.
 */
data class TaskCenterTaskModel(
    val itemId: String,
    val taskId: String?,
    val rewardId: String?,
    val rewardType: Reward.Type?,
    val status: UserTask.Status?,
    val coverImageURLs: List<String>,
    val contentDescription: String?,
    val tagText: String,
    val title: String,
    val time: TimeData?,
    val cta: CTA?,
    val requirementItems: List<RequirementItem>
) : TaskCenterItemModel(R.layout.item_task_center_task) {

    /**
     * Only the first reward feeds rewardId, rewardType, the cover images, the description and the
     * title, and any later rewards are ignored. Images with a null url are dropped. A null status
     * or a null requirement list gives an empty requirementItems.
     */
    constructor(model: UserTask) : this(
        itemId = model.id,
        taskId = model.task?.id,
        rewardId = model.task?.rewards?.firstOrNull()?.id,
        rewardType = model.task?.rewards?.firstOrNull()?.type,
        status = model.status,
        coverImageURLs = model.task?.rewards?.firstOrNull()?.images?.mapNotNull { it.url }.orEmpty(),
        contentDescription = model.task?.rewards?.firstOrNull()?.description,
        tagText = model.task?.title.orEmpty(),
        title = model.task?.rewards?.firstOrNull()?.title.orEmpty(),
        time = timeDataOf(
            model = model,
            status = model.status
        ),
        cta = ctaOf(model.status),
        requirementItems = model.status
            ?.let { userTaskStatus ->
                model.task?.requirements
                    ?.map { RequirementItem(it, userTaskStatus) }
            }
            .orEmpty()
    )

    val firstCoverImageUrl: String?
        get() = coverImageURLs.firstOrNull()

    val hasActiveRequirement: Boolean
        get() = activeRequirementIndex != null

    /**
     * Only a CLAIMED task can have an active requirement, namely the first item whose pending
     * percentage lies in 1..99. For example, items at 100, 40 and 0 give index 1. When nothing
     * matches, indexOfFirst yields -1, which takeIf turns into null.
     */
    val activeRequirementIndex: Int?
        get() {
            if (status != UserTask.Status.CLAIMED) {
                return null
            }
            return requirementItems
                .indexOfFirst { it.isInProgress }
                .takeIf { it >= 0 }
        }

    /**
     * Text carries a label with a color resource id and an animation flag. Button carries a style
     * and an enabled flag instead.
     */
    sealed class CTA {
        data class Text(
            val titleString: CharSequence,
            val textColorId: Int,
            val isAnimated: Boolean,
            val contentDescription: GamificationContentDescription
        ) : CTA()

        data class Button(
            val style: Style,
            val titleString: String,
            val isEnabled: Boolean,
            val contentDescription: GamificationContentDescription
        ) : CTA() {
            enum class Style {
                PRIMARY, SECONDARY
            }
        }
    }

    sealed class TimeData {
        abstract val displayText: CharSequence
        abstract val remainingSeconds: Long

        /**
         * This is always false for DateRange, whose remainingSeconds is 0. For RemainSeconds it
         * becomes false once the countdown reaches zero.
         */
        val hasRemainingTime: Boolean
            get() = remainingSeconds > 0

        data class DateRange(
            val text: String
        ) : TimeData() {
            override val remainingSeconds: Long
                get() = 0L
            override val displayText: CharSequence
                get() = text
        }

        data class RemainSeconds(
            val prefix: String,
            private val remainSeconds: Long,
            val dateRange: DateRange
        ) : TimeData() {
            /**
             * The given remainSeconds is treated as measured at this instant, so the countdown
             * starts when the object is built.
             */
            private val startDate = Date()
            override val remainingSeconds: Long
                get() = remainSeconds - elapsedSeconds

            /**
             * Integer division truncates, so 2,999 ms of elapsed time counts as 2 seconds.
             */
            private val elapsedSeconds: Long
                get() = (Date().time - startDate.time) / 1000

            override val displayText: CharSequence
                get() {
                    val remainingSeconds = remainingSeconds
                    // Below zero the display falls back to the date range text. At exactly 0 it
                    // still shows "00 : 00 : 00".
                    if (remainingSeconds < 0) {
                        return dateRange.displayText
                    }
                    // For example, 200,000 s gives 2 days and uses the day-count string. Anything
                    // under 86,400 s switches to the clock format.
                    val days = remainingSeconds / 86400
                    val countdown = if (days >= 1) {
                        localizedString(R.string.loyalty_gamification_center_countdown_time, days.toString())
                    } else {
                        // Zero-padded "hh : mm : ss"
                        fun twoDigits(value: Long): String = if (value > 9) value.toString() else "0$value"
                        // Hours stay under 24 here because days is 0. For 3,725 s: hours 1,
                        // minutes (3725 - 3600) / 60 = 2, seconds 5, giving "01 : 02 : 05".
                        val hours = remainingSeconds / 3600
                        val minutes = (remainingSeconds - 3600 * hours) / 60
                        val seconds = remainingSeconds % 60
                        "${twoDigits(hours)} : ${twoDigits(minutes)} : ${twoDigits(seconds)}"
                    }
                    // Only the countdown part goes through boldSpan and the text1 color span, and
                    // the prefix stays plain.
                    return SpannableStringBuilder(prefix).apply {
                        append(
                            countdown.boldSpan().colorsSpan(colorInt(R.color.text1))
                        )
                    }
                }
        }
    }

    data class RequirementItem(
        val id: String,
        val progress: Progress?,
        val title: String,
        val hint: String?
    ) {
        constructor(
            model: Requirement,
            status: UserTask.Status
        ) : this(
            id = model.id,
            progress = when (status) {
                // Progress is built only for CLAIMED, PENDING and FINISHED. If target, pending or
                // confirmed is null, the return@let null makes the whole progress null.
                UserTask.Status.CLAIMED,
                UserTask.Status.PENDING,
                UserTask.Status.FINISHED ->
                    model.progressRate
                        ?.let { rate ->
                            Triple(
                                rate.target ?: return@let null,
                                rate.pending ?: return@let null,
                                rate.confirmed ?: return@let null
                            )
                        }
                        ?.takeUnless {
                            // A zero target is rejected here, before Progress divides by it.
                            it.first == 0
                        }
                        ?.let {
                            Progress(it.first, it.second, it.third)
                        }

                else -> null
            },
            title = model.title ?: "",
            hint = model.hint
        )

        /**
         * This is true only when the pending percentage is in 1..99. A value of 0, 100 or more, or
         * a null progress, all count as not in progress.
         */
        val isInProgress get() = progress?.pending?.let {
            it in 1..99
        } ?: false

        val hasProgress get() = progress != null

        val hasNoProgress get() = progress == null

        data class Progress(
            val pending: Int,
            val current: Int
        ) {
            /**
             * Converts counts into integer percentages of target, where pending includes
             * confirmed. For example, target 8, pending 2 and confirmed 3 give pending 500 / 8 =
             * 62 and current 300 / 8 = 37. Counts above the target give values over 100.
             */
            constructor(target: Int, pending: Int, confirmed: Int): this(
                pending = (pending + confirmed) * 100 / target,
                current = confirmed * 100 / target
            )
        }
    }

    companion object {
        /**
         * CLAIMED, EXPIRED, REWARD_CLAIMED and a null status never get time data.
         */
        private fun isTimed(status: UserTask.Status?) = status in listOf(
            UserTask.Status.FINISHED,
            UserTask.Status.CREATED,
            UserTask.Status.OPENED,
            UserTask.Status.PENDING
        )

        /**
         * Where the range comes from depends on the status. FINISHED and PENDING use the task's
         * claimable calendar, CREATED uses the user task's availableRange, and OPENED uses the
         * first reward's claimable calendar. A missing range, start or end returns null, which
         * makes timeDataOf return null. The result joins start and end with a hyphen.
         */
        private fun timeRangeText(model: UserTask, status: UserTask.Status): String? {
            val range = when (status) {
                UserTask.Status.FINISHED,
                UserTask.Status.PENDING ->
                    model.task?.claimableCalendar?.dateRanges?.firstOrNull()

                UserTask.Status.CREATED ->
                    model.availableRange

                UserTask.Status.OPENED ->
                    model.task?.rewards?.firstOrNull()?.claimableCalendar?.dateRanges?.firstOrNull()

                else -> null
            } ?: return null
            val start = range.startDate ?: return null
            val end = range.endDate ?: return null
            val pattern = DatePattern.ABBREVIATION_DATE_WITH_YEAR.pattern
            return "${start.toString(pattern)}-${end.toString(pattern)}"
        }

        /**
         * This label starts the date-range text.
         */
        private fun timeLabel1(status: UserTask.Status?): String? = when (status) {
            UserTask.Status.FINISHED,
            UserTask.Status.PENDING ->
                localizedString(R.string.loyalty_gamification_center_claim_task_time1)

            UserTask.Status.CREATED ->
                localizedString(R.string.loyalty_gamification_center_do_task_time1)

            UserTask.Status.OPENED ->
                localizedString(R.string.loyalty_gamification_center_claim_reward_time1)

            else -> null
        }

        /**
         * This label prefixes the countdown.
         */
        private fun timeLabel2(status: UserTask.Status?): String? = when (status) {
            UserTask.Status.FINISHED,
            UserTask.Status.PENDING ->
                localizedString(R.string.loyalty_gamification_center_claim_task_time2)

            UserTask.Status.CREATED ->
                localizedString(R.string.loyalty_gamification_center_do_task_time2)

            UserTask.Status.OPENED ->
                localizedString(R.string.loyalty_gamification_center_claim_reward_time2)

            else -> null
        }

        /**
         * PENDING falls through to null even though it is timed, so a PENDING task always shows
         * the date range rather than a countdown.
         */
        private fun timeNumber(model: UserTask, status: UserTask.Status): Long? = when (status) {
            UserTask.Status.FINISHED ->
                model.task?.remainSeconds

            UserTask.Status.CREATED ->
                model.remainSeconds

            UserTask.Status.OPENED ->
                model.task?.rewards?.firstOrNull()?.remainSeconds

            else -> null
        }

        /**
         * A null range yields no time data at all, even when a countdown number exists.
         */
        private fun timeDataOf(model: UserTask, status: UserTask.Status?): TimeData? {
            if (status == null || !isTimed(status)) return null
            val range = timeRangeText(model, status) ?: return null
            val label1 = timeLabel1(status).orEmpty()
            val number = timeNumber(model, status)
            // A countdown is used only when the number is strictly between 0 and 259,200 s. For
            // example, 100,000 s counts down, while 0 or 259,200 shows the range. The nested
            // DateRange is what RemainSeconds shows once its time runs out.
            return if (number != null && number > 0 && number < 259200 /* 3 days */) {
                TimeData.RemainSeconds(
                    prefix = timeLabel2(status).orEmpty(),
                    remainSeconds = number,
                    dateRange = TimeData.DateRange(text = "$label1$range")
                )
            } else {
                TimeData.DateRange(text = "$label1$range")
            }
        }

        /**
         * CREATED and EXPIRED give disabled buttons, while OPENED and FINISHED give enabled ones,
         * and only FINISHED and EXPIRED use PRIMARY style. CLAIMED, PENDING and REWARD_CLAIMED
         * give text, and only PENDING's text is animated. A null status, or any other status, gets
         * no CTA.
         */
        private fun ctaOf(status: UserTask.Status?): CTA? = when (status) {
            UserTask.Status.CREATED ->
                CTA.Button(
                    style = CTA.Button.Style.SECONDARY,
                    titleString = localizedString(R.string.loyalty_gamification_center_cta_status_not_start),
                    isEnabled = false,
                    contentDescription = GamificationContentDescription.BTN_CTA
                )

            UserTask.Status.OPENED ->
                CTA.Button(
                    style = CTA.Button.Style.SECONDARY,
                    titleString = localizedString(R.string.loyalty_gamification_center_cta_status_claimable),
                    isEnabled = true,
                    contentDescription = GamificationContentDescription.BTN_CTA
                )

            UserTask.Status.CLAIMED ->
                CTA.Text(
                    titleString = localizedString(R.string.loyalty_gamification_center_cta_status_ongoing).boldSpan(),
                    textColorId = R.color.fill_green,
                    isAnimated = false,
                    contentDescription = GamificationContentDescription.TV_CTA
                )

            UserTask.Status.PENDING ->
                CTA.Text(
                    titleString = localizedString(R.string.loyalty_gamification_center_cta_status_pending).boldSpan(),
                    textColorId = R.color.text1,
                    isAnimated = true,
                    contentDescription = GamificationContentDescription.TV_CTA
                )

            UserTask.Status.FINISHED ->
                CTA.Button(
                    style = CTA.Button.Style.PRIMARY,
                    titleString = localizedString(R.string.loyalty_gamification_center_cta_status_finished),
                    isEnabled = true,
                    contentDescription = GamificationContentDescription.BTN_CTA
                )

            UserTask.Status.EXPIRED ->
                CTA.Button(
                    style = CTA.Button.Style.PRIMARY,
                    titleString = localizedString(R.string.loyalty_gamification_center_cta_status_expired),
                    isEnabled = false,
                    contentDescription = GamificationContentDescription.BTN_CTA
                )

            UserTask.Status.REWARD_CLAIMED ->
                CTA.Text(
                    titleString = localizedString(R.string.loyalty_gamification_center_cta_status_claimed).boldSpan(),
                    textColorId = R.color.text1,
                    isAnimated = false,
                    contentDescription = GamificationContentDescription.TV_CTA
                )

            else -> null
        }
    }
}
