package com.raldeno.pandakit.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.fragments.BaseBottomSheetDialogFragment
import com.raldeno.appkit.ui.utils.viewLifecycle
import com.raldeno.pandakit.databinding.FragmentDatePickerBinding
import org.joda.time.DateTime

/**
 * A bottom sheet for picking a birthday: tapping a day hands the date to [onDateSelected] and
 * closes the sheet.
 */
class DatePickerFragment : BaseBottomSheetDialogFragment() {

    var onDateSelected: ((DateTime) -> Unit)? = null

    var binding by viewLifecycle<FragmentDatePickerBinding>()

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentDatePickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivClose.setOnClickListener { dismissAllowingStateLoss() }
        binding.datePicker.apply {
            // A birthday lies in the past.
            maxDate = System.currentTimeMillis()
            setOnDateChangedListener { _, year, month, day ->
                onDateSelected?.invoke(DateTime(year, month + 1, day, 0, 0))
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Shows the picker over the current page, tagged with the class name.
     */
    fun showPicker() {
        Navigator.getFragmentManager()?.let { show(it, DatePickerFragment::class.java.simpleName) }
    }

    companion object {
        fun build() = DatePickerFragment()
    }
}
