/*
 * Bottom-sheet overlay that lets the user choose one of two text options and reports the chosen
 * index. The caller sets title, options and onSelected, then calls showSelection. onViewCreated
 * binds the two TextViews, marks the chosen one through isSelected and moves the mark on each tap.
 * The confirm button dismisses the sheet and passes the index to onSelected. Options past index 1
 * are never shown.
 */
package com.raldeno.pandakit.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.raldeno.appkit.automation.ContentDescription
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.fragments.OverlayFragment
import com.raldeno.appkit.ui.fragments.OverlayType
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.views.NavToolbar
import com.raldeno.pandakit.R
import com.raldeno.pandakit.databinding.FragmentSelectionBinding

open class SelectionFragment : OverlayFragment<FragmentSelectionBinding>(OverlayType.BOTTOM_SHEET) {

    open var title: String? = null
    open var options: List<String>? = null
    open var onSelected: ((Int) -> Unit)? = null

    /**
     * Starts at 0, so the first option is marked as selected when the sheet opens.
     */
    var selectedIndex = 0
    /**
     * Assigned in onViewCreated; calling updateSelectionState before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var selectionViews: List<TextView>

    fun updateSelectionState() {
        selectionViews.forEachIndexed { index, view ->
            view.isSelected = index == selectedIndex
        }
    }

    fun showSelection() {
        // When no fragment manager is available, nothing is shown.
        Navigator.getFragmentManager()?.let {
            super.show(it, SelectionFragment::class.java.simpleName)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val binding = FragmentSelectionBinding.inflate(LayoutInflater.from(context), container, false)
        // The binding is stored before the base onCreateView runs, and the returned view comes
        // from that base implementation.
        this.binding = binding
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitle(title)
        navToolbar?.trailingNavItems =
            listOf(
                NavToolbar.NavItem(
                    iconDrawable = drawable(R.drawable.ic_close),
                    onClickListener = { dismissAllowingStateLoss() },
                    contentDescription = ContentDescription.IV_CLOSE.lowerName,
                ),
            )

        selectionViews = listOf(
            binding.firstSelectionText,
            binding.secondSelectionText
        )
        updateSelectionState()

        selectionViews.forEachIndexed { index, textView ->
            textView.setOnClickListener {
                selectedIndex = index
                updateSelectionState()
            }
        }

        // getOrNull gives null text when options is null or has fewer entries, e.g. a one-item
        // list leaves the second row empty.
        binding.firstSelectionText.text = options?.getOrNull(0)
        binding.secondSelectionText.text = options?.getOrNull(1)

        binding.confirmButton.setOnClickListener {
            // The sheet is dismissed before the callback, which receives 0 or 1.
            dismissAllowingStateLoss()
            onSelected?.invoke(selectedIndex)
        }
    }
}
