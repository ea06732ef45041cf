/*
 * Shows the pid entry section of an order as an Android view whose children come from an inflated
 * layout binding. Each updateSubview call takes a PidEntryModel and sets which groups are visible,
 * fills in the masked name and ID, styles the continue button and re-registers the click handlers.
 * Every click reports an ActionType together with the sourceType stored by the latest
 * updateSubview call to the current actionListener. Both values are read when the click happens,
 * not when the handler is registered.
 */
package com.raldeno.pandakit.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.databinding.ViewPidEntryBinding
import com.raldeno.pandakit.navigations.PidSourceType
import com.raldeno.pandakit.uimodel.PidEntryModel

class PidEntryView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * The layout is inflated with this view as its parent at construction time, so every child
     * view exists before updateSubview runs.
     */
    val binding = ViewPidEntryBinding.inflate(LayoutInflater.from(context), this)

    interface ActionListener {
        fun onAction(type: ActionType, sourceType: PidSourceType)
    }

    /**
     * Each value matches one tappable element: the pid action button, the continue button or the
     * change pid card.
     */
    enum class ActionType {
        EDIT_OR_ADD_PID, CONTINUE_BUY, CHANGE_PID
    }

    /**
     * While this is null, clicks are dropped silently.
     */
    var actionListener: ActionListener? = null

    /**
     * Stays CHECKOUT until the first updateSubview call replaces it.
     */
    private var sourceType: PidSourceType = PidSourceType.CHECKOUT

    /**
     * Every call sets each visibility and text again and replaces the previous click listeners, so
     * the view shows only the latest model.
     */
    fun updateSubview(model: PidEntryModel) {
        sourceType = model.source

        // Show add area for un completed
        binding.pidNotCompleteAlertGroup.visibility = if (model.isSecondaryButton) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Show pid info
        binding.pidInfoGroup.visibility = if (model.hasPidDataModel) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Show continue button
        binding.continueBuyButton.visibility = if (model.isFromOrderConfirm) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Adjust margin
        (binding.continueBuyButton.layoutParams as? ConstraintLayout.LayoutParams)?.bottomMargin =
            model.buttonSpacing

        // Show change pid card
        binding.changePidCard.visibility = if (model.isReadyToBegin) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The action button's label always comes from the model, whichever groups are visible.
        binding.pidActionButton.text = model.buttonText

        // Set pid info
        val pid = model.pidDataModel?.pid
        // A missing pidDataModel or pid writes empty strings, which clears any name or ID left
        // from an earlier model.
        binding.clearanceNameText.text = pid?.maskedName ?: ""
        binding.clearanceIdText.text = pid?.maskedIdNumber ?: ""

        // Set button style
        binding.continueBuyButton.setTextColor(colorInt(model.buttonTextColor))
        // Text colour and background are resource IDs from the model, resolved here through
        // colorInt and drawable.
        binding.continueBuyButton.background = drawable(model.buttonBackground)

        // Set listener
        binding.pidActionButton.setOnClickListener {
            // The listener and sourceType are read when the tap happens, so a listener assigned
            // after this call still receives the event.
            actionListener?.onAction(ActionType.EDIT_OR_ADD_PID, sourceType)
        }
        binding.continueBuyButton.setOnClickListener {
            actionListener?.onAction(ActionType.CONTINUE_BUY, sourceType)
        }
        binding.changePidCard.setOnClickListener {
            actionListener?.onAction(ActionType.CHANGE_PID, sourceType)
        }

        // a11y
        setupContentDescription(
            binding.clearanceUncompletedTitleText to PandaKitContentDescription.TV_ORDER_CUSTOMS_TITLE,
            binding.clearanceUncompletedDetailText to PandaKitContentDescription.TV_ORDER_CUSTOMS_DESC,
            binding.pidActionButton to PandaKitContentDescription.BTN_ORDER_CUSTOMS_ADD,
            binding.continueBuyButton to PandaKitContentDescription.BTN_CONTINUE_SHOPPING,
            binding.clearanceTitleText to PandaKitContentDescription.TV_ORDER_CLEARANCE_TITLE,
            binding.viewEditText to PandaKitContentDescription.TV_ORDER_CLEARANCE_ENTRY_DESC,
            binding.clearanceNameText to PandaKitContentDescription.TV_ORDER_CLEARANCE_NAME,
            binding.clearanceIdText to PandaKitContentDescription.TV_ORDER_CLEARANCE_ID
        )
    }
}
