/*
 * Builds the credit page: a Compose view showing the credit header and a paged list of credit
 * movements, under a toolbar whose info button opens a FAQ web page. The header LiveData from
 * CreditViewModel has two observers. Compose uses it to choose what to render, and the fragment's
 * view lifecycle uses it to show or dismiss the loading overlay. The binding must exist before
 * onViewCreated, because both setup steps read binding.composeView.
 */
package com.raldeno.accountslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.livedata.observeAsState
import androidx.paging.compose.collectAsLazyPagingItems
import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.accountslice.databinding.FragmentCreditBinding
import com.raldeno.accountslice.models.CreditHeader
import com.raldeno.accountslice.viewmodels.CreditViewModel
import com.raldeno.accountslice.views.CreditView
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.NavToolbar
import com.raldeno.pandakit.fragments.openPandaWeb
import com.raldeno.pandakit.utils.WebUriUtil
import org.koin.androidx.viewmodel.ext.android.viewModel

class CreditFragment : BaseFragment<FragmentCreditBinding>() {
    private val viewModel: CreditViewModel by viewModel()

    override fun isBottomNavVisible(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The view is inflated without attaching it to the container. The binding is assigned
        // before delegating to the base class, and the later setup steps rely on it.
        binding = FragmentCreditBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The Compose content is set up before the loading observer is attached, so both read the
        // header result once the view exists.
        setupCreditView()
        observeResult()
    }

    override fun setupToolbar() {
        super.setupToolbar()
        setTitle(localizedString(R.string.account_credit_page_title))
        // The toolbar gets a single trailing info icon. Tapping it navigates to the credit FAQ web
        // page, titled with the localized FAQ string.
        navToolbar?.trailingNavItems = listOf(
            NavToolbar.NavItem(
                iconDrawable = drawable(id = R.drawable.ic_info_circle),
                contentDescription = AccountContentDescription.IV_TC.value,
                onClickListener = {
                    navigator.openPandaWeb(
                        uri = WebUriUtil.creditFaqUri,
                        title = localizedString(R.string.account_credit_FAQ)
                    )
                }
            )
        )
    }

    private fun setupCreditView() {
        binding.composeView.setContent {
            val creditState = viewModel.getCreditHeader().observeAsState()
            // Only a Success result gives a header. Loading and Failure both leave it null, so
            // CreditView receives no header until the data arrives.
            val creditHeader = (creditState.value as? Result.Success<CreditHeader>)?.value
            // The error flag is true only for Failure. In that case the header is also null, so
            // CreditView sees isError = true together with header = null.
            val isError = creditState.value is Result.Failure
            // Movements come from the current value of pagingDataState. Retry refreshes only the
            // paging data and does not re-request the header.
            CreditView(
                header = creditHeader,
                movements = viewModel.pagingDataState.value.collectAsLazyPagingItems(),
                isError = isError,
                retry = viewModel::refreshPagingData,
            )
        }
    }

    private fun observeResult() {
        // Registration is bound to viewLifecycleOwner, so the observer is removed when the view is
        // destroyed rather than when the fragment is.
        viewModel.getCreditHeader().observe(viewLifecycleOwner) { result ->
            handleResult(result)
        }
    }


    private fun handleResult(result: Result<CreditHeader>) {
        // A Loading result shows the overlay with its message. Every other result, whether Success
        // or Failure, dismisses the overlay.
        if (result is Result.Loading) showLoading(false, result.message) else dismissLoading(false)
    }
}
