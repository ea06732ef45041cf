/*
 * Shows the user's FFID screen: it asks the view model to load data, then fills a QR image, a tier
 * badge and the user's name from three separate result streams. A successful QR result is decoded
 * from bytes by Glide, a failure shows a message bar, and other results are ignored. Observers are
 * registered on the view lifecycle, so updates stop reaching the binding once the view is
 * destroyed.
 */
package com.raldeno.accountslice.fragments.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.accountslice.databinding.FragmentFfidBinding
import com.raldeno.accountslice.viewmodels.FfidViewModel
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.pandakit.automation.setupContentDescription
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class FfidFragment : BaseFragment<FragmentFfidBinding>() {
    private val viewModel: FfidViewModel by viewModel()

    override fun isBottomNavVisible(): Boolean = false

    // Join point for FfidFragmentAspect
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        FragmentFfidBinding.inflate(inflater, container, false).apply {
            binding = this
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(localizedString(R.string.account_ffid_entrance_title))
        binding.run {
            setupContentDescription(
                tvName to AccountContentDescription.TV_NAME,
                ivTierView to AccountContentDescription.IV_TIER_VIEW
            )
        }
        // Loading is started before observeResult attaches the observers that render its outcome.
        viewModel.loadData()
        observeResult()
    }

    private fun observeResult() {
        viewModel.getFfidResult().observe(viewLifecycleOwner, EventObserver { result ->
            when (result) {
                is Result.Success -> {
                    // The image is loaded from the raw bytes of the success value, using the
                    // context from appConfig rather than the fragment.
                    Glide.with(appConfig.context)
                        .load(result.value.bytes())
                        .into(binding.ivQrcodeView)
                }
                is Result.Failure -> showMessageBar(result.message)
                else -> return@EventObserver
            }
        })

        viewModel.getTierLevel().observe(viewLifecycleOwner, EventObserver { tier ->
            binding.apply {
                // A null tier hides the badge with GONE so it takes no layout space; otherwise the
                // value is used as a drawable resource id.
                if (tier != null) {
                    ivTierView.visibility = View.VISIBLE
                    ivTierView.setImageResource(tier)
                } else {
                    ivTierView.visibility = View.GONE
                }
            }
        })

        viewModel.getUserName().observe(viewLifecycleOwner, EventObserver { name ->
            binding.apply {
                tvName.text = name
            }
        })
    }
}
