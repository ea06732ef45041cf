/*
 * Shows a bottom-sheet overlay where the user picks a year and a month for a bank card date. The
 * layout binding is inflated in onCreateView, and the pickers and button are wired in
 * onViewCreated. Tapping select hands both picker values to a BankCardViewModel and closes the
 * overlay. Koin's sharedViewModel resolves that view model from the host activity, so other
 * screens in that activity see the same instance.
 */
package com.raldeno.checkoutslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.OverlayType
import com.raldeno.checkoutslice.databinding.FragmentCardDatePickerBinding
import com.raldeno.checkoutslice.fragments.base.BaseOverlayFragment
import com.raldeno.checkoutslice.viewmodels.BankCardViewModel
import com.raldeno.pandakit.automation.PandaKitContentDescription
import org.joda.time.DateTime
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

internal class CardDatePickerFragment :
    BaseOverlayFragment<FragmentCardDatePickerBinding>(OverlayType.BOTTOM_SHEET) {

    private val viewModel: BankCardViewModel by sharedViewModel()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; the view returned to the system comes from
        // the base implementation.
        binding = FragmentCardDatePickerBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            // Offer the current year and the following 30 years
            yearPicker.minValue = DateTime.now().year
            // Both bounds are inclusive, so a start year Y allows Y through Y+30, which is 31
            // choices.
            yearPicker.maxValue = yearPicker.minValue + 30
            // Months run from 1 to 12, so the value passed on is the calendar month number, with 1
            // for January.
            monthPicker.minValue = 1
            monthPicker.maxValue = 12
            btnSelect.setOnClickListener {
                // Picker values are read when the button is tapped, so the latest scroll position
                // is what gets stored.
                viewModel.setValidDate(yearPicker.value, monthPicker.value)
                // Popped only after the view model holds the date.
                navigator.pop()
            }

            btnSelect.setContentDesc(PandaKitContentDescription.BTN_PROMPT_POSITIVE.value)
        }
    }
}
