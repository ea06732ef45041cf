/*
 * Shows one merchant's name, location, description and image, taken from the navigation arguments,
 * with the bottom navigation hidden and a close button that pops back to the previous screen.
 */
package com.raldeno.accountslice.fragments.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldeno.accountslice.databinding.FragmentMerchantDetailBinding
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.load

class MerchantDetailFragment : BaseFragment<FragmentMerchantDetailBinding>() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentMerchantDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            // If the fragment has no arguments, the text and image views keep whatever the layout
            // gives them. If arguments exist without the merchant, fromBundle throws instead.
            arguments?.let { arguments ->
                val merchantDetailModel = MerchantDetailFragmentArgs.fromBundle(arguments).merchantDetail

                merchantDetailModel.apply {
                    tvName.text = merchantName
                    tvLocation.text = location
                    tvDesc.text = desc
                    // The image is fetched from the model's URL through the shared load extension.
                    ivMerchant.load(merchantDetailModel.imageUrl)
                }
            }

            ivClose.setOnClickListener {
                navigator.pop()
            }
        }
    }

    override fun isBottomNavVisible(): Boolean = false

}
