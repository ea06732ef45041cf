package com.raldeno.checkoutslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.OverlayType
import com.raldeno.appkit.ui.fragments.sendData
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.databinding.FragmentNonPersonalUseBinding
import com.raldeno.checkoutslice.fragments.base.BaseOverlayFragment

/**
 * Shown when the payment is refused because the order does not look like personal use: the notice
 * from the content service, with a call to customer service (the checkout page dials, under
 * "CONTACT_CUSTOMER_SERVICE") or the way back to the bag.
 */
class NonPersonalUseFragment : BaseOverlayFragment<FragmentNonPersonalUseBinding>(OverlayType.POPUP) {

    private val args: NonPersonalUseFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentNonPersonalUseBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(args.title)
        binding.contentText.text = args.content
        binding.btnContactCs.setOnClickListener {
            sendData(true, R.id.checkoutFragment, "CONTACT_CUSTOMER_SERVICE")
            navigator.pop()
        }
        binding.btnGotoBag.setOnClickListener {
            // checkout goes too, back to where it was started from
            navigator.popAllUpTo(R.id.checkoutFragment)
        }
    }
}

/**
 * The notice's title and text; both may be null.
 */
data class NonPersonalUseFragmentArgs(
    val title: String? = null,
    val content: String? = null,
) : androidx.navigation.NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NonPersonalUseFragmentArgs {
            bundle.classLoader = NonPersonalUseFragmentArgs::class.java.classLoader
            return NonPersonalUseFragmentArgs(bundle.getString("title"), bundle.getString("content"))
        }
    }
}
