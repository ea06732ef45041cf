package com.raldeno.accountslice.views.pickerview

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.raldeno.accountslice.R
import com.raldeno.accountslice.databinding.ViewCityPickerBinding
import com.raldeno.accountslice.models.CityExtend
import com.raldeno.accountslice.models.StateExtend

/**
 * The province (state) and city picker of the address form: two wheels over the activity's
 * content, the second listing the cities of the state chosen in the first. OK reports FINISH with
 * the chosen state and city; a tap outside the panel reports CANCELED. Either closes the picker.
 */
class CityPickerView private constructor(
    private val title: String,
    private val states: List<StateExtend>
) {
    enum class Action { FINISH, CANCELED }

    fun interface OnOptionsSelectListener {
        fun onOptionsSelect(state: Int, city: Int)
    }

    private var listener: ((Action, StateExtend?, CityExtend?) -> Unit)? = null
    private var optionsSelectListener: OnOptionsSelectListener? = null
    private var overlay: FrameLayout? = null

    fun setListener(listener: (Action, StateExtend?, CityExtend?) -> Unit) {
        this.listener = listener
    }

    fun setOnOptionsSelectListener(listener: OnOptionsSelectListener) {
        optionsSelectListener = listener
    }

    fun isShowing(activity: Activity): Boolean = overlay?.parent != null && overlay?.context == activity

    fun show(activity: Activity) {
        if (isShowing(activity)) return
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val binding = ViewCityPickerBinding.inflate(LayoutInflater.from(activity))
        binding.root.findViewById<TextView>(R.id.tv_picker_title)?.text = title
        binding.options1Wheel.setItems(states.map { it.name.orEmpty() })
        fun showCities(stateIndex: Int) =
            binding.options2Wheel.setItems(states.getOrNull(stateIndex)?.cities.orEmpty().map { it.name.orEmpty() })
        showCities(0)
        binding.options1Wheel.setOnValueChangedListener { _, _, index -> showCities(index) }
        binding.okButton.setOnClickListener {
            val state = states.getOrNull(binding.options1Wheel.currentItem)
            val city = state?.cities?.getOrNull(binding.options2Wheel.currentItem)
            optionsSelectListener?.onOptionsSelect(binding.options1Wheel.currentItem, binding.options2Wheel.currentItem)
            dismiss()
            listener?.invoke(Action.FINISH, state, city)
        }
        overlay = FrameLayout(activity).apply {
            setBackgroundColor(0x66000000)
            isClickable = true
            setOnClickListener {
                dismiss()
                listener?.invoke(Action.CANCELED, null, null)
            }
            addView(
                binding.root.apply { isClickable = true },
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
            )
        }
        content.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun dismiss() {
        overlay?.let { (it.parent as? ViewGroup)?.removeView(it) }
        overlay = null
    }

    companion object {
        /**
         * Null when there is no state to choose.
         */
        fun newInstance(title: String, states: List<StateExtend>): CityPickerView? =
            states.takeIf { it.isNotEmpty() }?.let { CityPickerView(title, it) }
    }
}
