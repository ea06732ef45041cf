/*
 * Shows an order's tracking as a RecyclerView list made of a header row with the address and up to
 * two logistics entries, plus timeline event rows. ListAdapter diffs each submitted list of
 * TrackingBase with OrderTrackingDiffCallback. getItemViewType exposes each item's type code,
 * onCreateViewHolder turns the header code into a header holder and any other code into an event
 * holder, and onBindViewHolder passes the item to that holder's bind. The header holder sends
 * single taps on a logistics text to the click listener and copies part of that text from its copy
 * buttons. Header holders read the logistics listener only when they are created, so set it before
 * the list first lays out.
 */
package com.raldeno.orderslice.adapters

import android.annotation.SuppressLint
import android.text.method.LinkMovementMethod
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.setTextOrGone
import com.raldeno.appkit.ui.views.CustomizeToastDelegate
import com.raldeno.orderslice.OrderContentDescription
import com.raldeno.orderslice.R
import com.raldeno.orderslice.databinding.ViewOrderTrackingHeaderBinding
import com.raldeno.orderslice.databinding.ViewOrderTrackingItemBinding
import com.raldeno.orderslice.models.TrackingBase
import com.raldeno.orderslice.models.TrackingHeader
import com.raldeno.orderslice.models.TrackingItem
import com.raldeno.orderslice.models.TrackingType
import com.raldeno.orderslice.models.contentDes
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.utils.addTextToClipBoard

/**
 * The toast delegate is only handed on to header holders, which use it to confirm a copy.
 */
class OrderTrackingAdapter constructor(
    private val toastDelegate: CustomizeToastDelegate,
) : ListAdapter<TrackingBase, OrderTrackingAdapter.TrackingViewHolder>(OrderTrackingDiffCallback()) {
    /**
     * Each subclass binds one TrackingBase subtype and does nothing when bind receives any other
     * subtype.
     */
    abstract class TrackingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(tracking: TrackingBase)

        /**
         * Binds the address and logistics rows of a TrackingHeader. One gesture detector is shared
         * by both logistics texts, and trackingNumber records which of them was touched.
         */
        class TrackingHeaderViewHolder(
            private val binding: ViewOrderTrackingHeaderBinding,
            private val logisticsClickListener: ((String) -> Unit)?,
            private val toastDelegate: CustomizeToastDelegate,
        ) : TrackingViewHolder(binding.root) {
            // The detector needs a base listener; taps are handled by the double-tap listener set below.
            private val gestureDetectorCompact =
                GestureDetectorCompat(binding.root.context, object : GestureDetector.SimpleOnGestureListener() {})
            // The touch listener in bindLogistics writes this before it passes the event to the
            // detector. A confirmed single tap therefore reads the text of the view that was
            // touched last.
            private lateinit var trackingNumber: String

            init {
                // onSingleTapConfirmed fires only after the detector has seen no second tap within
                // the double-tap timeout. A double tap, for example to select text, does not reach
                // the click listener.
                gestureDetectorCompact.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
                    override fun onDoubleTap(e: MotionEvent): Boolean {
                        return false
                    }

                    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                        return false
                    }

                    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                        // Passes the whole logistics text, not the token that the copy button
                        // extracts. For "SF 12345" the listener receives "SF 12345".
                        logisticsClickListener?.invoke(trackingNumber)
                        return false
                    }
                })
            }

            override fun bind(tracking: TrackingBase) {
                if (tracking is TrackingHeader) {
                    with(binding) {
                        tvAddressTitle.text = tracking.addressTitle
                        tvAddress.text = tracking.shippingAddress

                        // Copies the second space-separated token: "SF 12345" copies "12345", and
                        // "A B C" copies "B". A value with no space gives null, so nothing is
                        // copied and no toast appears. succeedToast is null, so only the
                        // delegate's toast confirms the copy.
                        val copyOperation: (String, View) -> Unit = { logisticInfo, view ->
                            logisticInfo.split(" ").getOrNull(1)?.let { trackingNumber ->
                                view.context?.let {
                                    it.addTextToClipBoard(
                                        text = trackingNumber,
                                        succeedToast = null,
                                    )
                                }
                                toastDelegate.showToast(localizedString(R.string.pandakit_csWechatSlideUpButtonSuccess))
                            }
                        }

                        // Each present logistics entry gets its text, its touch handling and a
                        // copy button. The button is visible only when supportDuplicate is true.
                        tracking.firstLogistics?.let { firstLogistics ->
                            tvFirstLogisticsTitle.text = firstLogistics.title

                            bindLogistics(tvFirstLogistics, firstLogistics.value)

                            ivFirstLogisticsDuplicate.setOnClickListener {
                                copyOperation(firstLogistics.value, it)
                            }
                            ivFirstLogisticsDuplicate.isVisible = firstLogistics.supportDuplicate
                        }

                        tracking.secondLogistics?.let { secondLogistics ->
                            tvSecondLogisticsTitle.text = secondLogistics.title

                            bindLogistics(tvSecondLogistics, secondLogistics.value)

                            ivSecondLogisticsDuplicate.setOnClickListener {
                                copyOperation(secondLogistics.value, it)
                            }
                            ivSecondLogisticsDuplicate.isVisible = secondLogistics.supportDuplicate
                        }

                        // These visibilities come from fields on the header model, not from the
                        // null checks above.
                        groupSecondLogistics.visibility = tracking.secondLogisticsVisibility
                        tvEstimatedDay.text = tracking.estimatedDeliveryDate
                        groupEstimatedDay.visibility = tracking.estimatedDayVisibility
                        tvWarn.setTextOrGone(tracking.clearanceDesc)
                        groupAddress.visibility = tracking.groupAddressVisibility
                    }

                    // Runs only for a TrackingHeader, after all texts are set.
                    setupContentDescriptions(binding)
                }
            }

            @SuppressLint("ClickableViewAccessibility")
            private fun bindLogistics(tvLogistics: TextView, logisticsText: String) {
                tvLogistics.text = logisticsText
                tvLogistics.fixTextSelection()
                // Returning false leaves the touch to the TextView, which keeps its own selection
                // and scrolling. The detector only watches the event stream.
                tvLogistics.setOnTouchListener { _, event ->
                    trackingNumber = logisticsText
                    gestureDetectorCompact.onTouchEvent(event)
                    false
                }
            }

            // Turns selection off and back on once the view has been laid out
            private fun TextView.fixTextSelection() {
                setTextIsSelectable(false)
                // The posted call runs from the view's message queue after the current pass, so
                // selection is turned back on after layout rather than during bind.
                post {
                    setTextIsSelectable(true)
                }
            }

            private fun setupContentDescriptions(binding: ViewOrderTrackingHeaderBinding) {
                binding.apply {
                    setupContentDescription(
                        tvAddressTitle to OrderContentDescription.TV_ORDER_TRACKING_ADDRESS_LABEL,
                        tvAddress to OrderContentDescription.TV_ORDER_TRACKING_ADDRESS,
                        tvFirstLogisticsTitle to OrderContentDescription.TV_ORDER_TRACKING_NUMBER_LABEL,
                        tvFirstLogistics to OrderContentDescription.TV_ORDER_TRACKING_NUMBER,
                        ivFirstLogisticsDuplicate to OrderContentDescription.IV_ORDER_TRACKING_NUMBER_COPY,
                    )
                }
            }
        }

        /**
         * Binds one timeline event: its icon, date, optional title and description, text color,
         * connector line and spacing.
         */
        class TrackingItemViewHolder(private val binding: ViewOrderTrackingItemBinding) :
            TrackingViewHolder(binding.root) {
            override fun bind(tracking: TrackingBase) {
                if (tracking is TrackingItem) {
                    val iconType = tracking.iconType
                    binding.ivIcon.setImageDrawable(iconType.icon)
                    // The description is null when the icon type has no contentDes entry.
                    binding.ivIcon.setContentDesc(iconType.contentDes?.value)
                    binding.tvDate.text = tracking.date
                    binding.tvTitle.setTextOrGone(tracking.title)
                    binding.tvDesc.setTextOrGone(tracking.description)
                    // Lets clickable spans inside the description respond to taps.
                    binding.tvDesc.movementMethod = LinkMovementMethod.getInstance()
                    // Date, title and description all share the one color that comes from the
                    // model.
                    setTextColors(tracking.textColor)
                    // Line visibility and space height come from the model, so the model decides
                    // how the last event ends the timeline.
                    binding.line.visibility = (tracking as TrackingItem).finalLineVisibility
                    binding.space.layoutParams.height = (tracking as TrackingItem).finalSpaceHeight
                    setupContentDescriptions(binding)
                }
            }

            private fun setTextColors(color: Int) {
                binding.tvDate.setTextColor(color)
                binding.tvTitle.setTextColor(color)
                binding.tvDesc.setTextColor(color)
            }

            private fun setupContentDescriptions(binding: ViewOrderTrackingItemBinding) {
                binding.apply {
                    setupContentDescription(
                        tvDate to OrderContentDescription.TV_ORDER_TRACKING_DATE,
                        tvTitle to OrderContentDescription.TV_ORDER_TRACKING_TITLE,
                        tvDesc to OrderContentDescription.TV_ORDER_TRACKING_DESCRIPTION,
                    )
                }
            }
        }
    }

    /**
     * Read only in onCreateViewHolder. Header holders created before a later call to
     * setLogisticsClickListener keep the listener they were given.
     */
    private var logisticsClickListener: ((String) -> Unit)? = null

    fun setLogisticsClickListener(listener: ((String) -> Unit)?) {
        logisticsClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackingViewHolder {
        // Only TrackingType.HEADER's code creates a header holder. Every other code, including
        // unknown ones, creates an event holder.
        return if (viewType == TrackingType.HEADER.code) {
            TrackingViewHolder.TrackingHeaderViewHolder(
                ViewOrderTrackingHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                logisticsClickListener,
                toastDelegate,
            )
        } else {
            TrackingViewHolder.TrackingItemViewHolder(
                ViewOrderTrackingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            )
        }
    }

    override fun onBindViewHolder(holder: TrackingViewHolder, position: Int) {
        // Each holder checks the item's subtype itself, so an item whose type code disagrees with
        // its class is left unbound.
        holder.bind(getItem(position))
    }

    /**
     * Must stay consistent with the dispatch in onCreateViewHolder, because a holder is reused
     * only for items with the same code.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).type.code
}
