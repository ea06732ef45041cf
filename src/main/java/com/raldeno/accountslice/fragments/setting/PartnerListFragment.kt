/*
 * Lists partners in a RecyclerView fed by PartnerViewModel.partners. After the view is created, it
 * sets the localized title, attaches the adapter and starts observing. Each emitted Result drives
 * the screen: Loading shows the indicator with its message, Success submits the list, and Failure
 * shows a retry error in R.id.container. Any non-Loading state dismisses the indicator.
 */
package com.raldeno.accountslice.fragments.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.accountslice.R
import com.raldeno.accountslice.adapters.PartnerListAdapter
import com.raldeno.accountslice.databinding.FragmentPartnerBinding
import com.raldeno.accountslice.viewmodels.PartnerViewModel
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.localizedString
import org.koin.androidx.viewmodel.ext.android.viewModel

class PartnerListFragment : BaseFragment<FragmentPartnerBinding>() {

    private val viewModel: PartnerViewModel by viewModel()
    /**
     * The adapter belongs to the fragment instance, not to the view, so it outlives each view.
     * onDestroyView detaches it from the old RecyclerView.
     */
    private val adapter: PartnerListAdapter = PartnerListAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPartnerBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun observeResult() {
        // Observing through viewLifecycleOwner ends delivery when the view is destroyed. It also
        // requires this call to happen after the view exists, which is why it runs from
        // onViewCreated.
        viewModel.partners.observe(viewLifecycleOwner) { result ->
            // Loading state toggles the loading indicator; any other state hides it
            if (result is Result.Loading) {
                showLoading(false, result.message)
            } else {
                dismissLoading(false)
            }
            when (result) {
                is Result.Success -> {
                    adapter.submitList(result.value)
                }
                is Result.Failure -> showRetryError(R.id.container) {
                    viewModel.fetchMerchants()
                }
                else -> Unit
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(localizedString(R.string.account_partner_page_title))
        binding.rvPartner.adapter = adapter

        observeResult()
    }

    override fun onDestroyView() {
        // The RecyclerView is looked up by id and cleared before super runs, which drops its
        // reference to the long-lived adapter.
        view?.findViewById<RecyclerView>(R.id.rv_partner)?.adapter = null
        super.onDestroyView()
    }

    override fun isBottomNavVisible(): Boolean = false
}
