/*
 * Bottom-sheet overlay that lets the user copy a fixed account identifier to the clipboard or
 * close the sheet. onCreateView inflates the view binding and then returns the view that the base
 * class builds. onViewCreated wires both buttons, and each click ends with dismiss().
 */
package com.raldeno.pandakit.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.fragments.OverlayFragment
import com.raldeno.appkit.ui.fragments.OverlayType
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.databinding.FragmentWechatOfficialAccountBinding
import com.raldeno.pandakit.utils.addTextToClipBoard

class WechatOfficialAccountFragment : OverlayFragment<FragmentWechatOfficialAccountBinding>(OverlayType.BOTTOM_SHEET) {

    companion object {
        const val RALDENO_WECHAT_ACCOUNT_NAME = "ExampleShop_CN"
    }

    /**
     * usesContainer returns this field's current value on every read, so whatever the caller sets
     * here is what the base class sees.
     */
    var showsCloseContainer: Boolean = false

    override val usesContainer get() = showsCloseContainer

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Assigned before super so the binding exists when onViewCreated reads its buttons.
        binding = FragmentWechatOfficialAccountBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnCopyWechatId.apply {
            // Both buttons get content descriptions from PandaKitContentDescription for automated
            // lookup.
            setContentDesc(PandaKitContentDescription.BTN_COPY_WECHAT_ID.value)
            setOnClickListener {

                requireContext().addTextToClipBoard(RALDENO_WECHAT_ACCOUNT_NAME)
                dismiss()
            }
        }

        binding.ivClose.apply {
            setContentDesc(PandaKitContentDescription.IV_CLOSE.value)
            setOnClickListener {
                dismiss()
            }
        }
    }
}
