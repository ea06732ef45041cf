/*
 * Binds the benefit section of the loyalty center list: the title, an optional birthday button, a
 * validity subtitle and a nested benefit list rendered by BenefitAdapter. A date picked from the
 * birthday button's picker goes to BenefitActions.updateBirthday. Benefit taps reach the same
 * actions object through the adapter.
 */
package com.raldeno.loyaltyslice.adapters

import android.view.Gravity
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.setTextOrGone
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.automation.LoyaltyContentDescription
import com.raldeno.loyaltyslice.databinding.ViewBenefitBinding
import com.raldeno.loyaltyslice.models.AccessBenefitModel
import com.raldeno.loyaltyslice.models.AccessUIModel
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.ui.view.DatePickerFragment

class AccessBenefitVH(
    val binding: ViewBenefitBinding,
    val actions: BenefitActions,
) : LoyaltyCenterViewHolder(binding.root) {

    override fun bind(uiModel: AccessUIModel, position: Int) {
        // Any model other than AccessBenefitModel is ignored, leaving the views as a previous bind
        // set them.
        val model = uiModel as? AccessBenefitModel ?: return
        // Title
        binding.tvBenefitTitle.apply {
            (layoutParams as? LinearLayout.LayoutParams)?.apply {
                // The margin and gravity change only when the title sits in a LinearLayout.
                topMargin = R.dimen.spacing_S_PLUS.dimen()
                gravity = Gravity.LEFT
            }
            text = model.title
        }
        // Birthday
        binding.tvBirthday.also { birthdayBtn ->
            birthdayBtn.isVisible = model.isBirthdayEmpty
        }
        binding.tvBenefitSubtitle.setTextOrGone(model.validDate)
        // Divider
        binding.divider.isVisible = false
        // Benefit list
        val adapter = BenefitAdapter(actions).also {
            // A new adapter is created on every bind, so each submitList inserts all items into an
            // empty list instead of diffing against the previous bind.
            binding.rvBenefit.adapter = it
        }
        adapter.submitList(model.benefits)
        // Birthday click listener
        binding.tvBirthday.setOnClickListener {
            // The listener is replaced on each bind. updateBirthday does nothing unless the
            // BenefitActions implementer overrides it.
            DatePickerFragment.build().apply {
                onDateSelected = {
                    actions.updateBirthday(it)
                }
            }.showPicker()
        }
        // Tags the title, subtitle and birthday button with LoyaltyContentDescription values.
        setupContentDescription(
            binding.tvBenefitTitle to LoyaltyContentDescription.TV_BENEFIT_TITLE,
            binding.tvBenefitSubtitle to LoyaltyContentDescription.TV_BENEFIT_SUBTITLE,
            binding.tvBirthday to LoyaltyContentDescription.TV_FILL_IN_BIRTHDAY
        )
    }
}
