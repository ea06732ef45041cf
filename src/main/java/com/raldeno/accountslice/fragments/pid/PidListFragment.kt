/*
 * Shows a PID list in Compose and routes adds and item actions to the PID form page. The
 * navigation args carry a params string that is decoded lazily as JSON into a PidListParameter,
 * which is handed to the Koin view model and supplies the source type and checkout order id put
 * into each PidFormParameter. setupViews connects PidListView's callbacks to the view model and to
 * navigation, and observeLiveData pops the page each time the view model's action event delivers.
 */
package com.raldeno.accountslice.fragments.pid

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.raldeno.accountslice.R
import com.raldeno.accountslice.viewmodels.PidListViewModel
import com.raldeno.accountslice.views.PidListView
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseComposeFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.pandakit.navigations.PidFormParameter
import com.raldeno.pandakit.navigations.PidListParameter
import com.raldeno.pandakit.navigations.PidSourceType
import com.raldeno.pandakit.navigations.getPageName
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.raldeno.accountslice.models.PidUiState

class PidListFragment : BaseComposeFragment() {

    val navArgs by navArgs<PidListFragmentArgs>()

    /**
     * With no params, or when fromJson returns null, the elvis falls back to a default
     * PidListParameter; parsing runs once, on first use by the view model factory or a click.
     */
    val pidParameter by lazy {
        navArgs.params?.let {
            moshi.adapter(PidListParameter::class.java).fromJson(it)
        } ?: PidListParameter()
    }

    /**
     * The view model receives the decoded parameter, so navArgs must be readable when the view
     * model is first created.
     */
    val vm by viewModel<PidListViewModel> {
        parametersOf(pidParameter)
    }

    // Join point for PidUploadAspect
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun observeLiveData() {
        // The event's content is ignored; each delivered event just pops this page off the
        // navigator.
        vm.actionEvent.observe(viewLifecycleOwner, EventObserver {
            navigator.pop()
        })
    }

    fun navigateToPidForm(sourceType: PidSourceType, pid: PidUiState?) {
        // A null pid makes this a no-op; the lambda parameter is unused because pid itself is
        // smart-cast inside the block.
        pid?.let { _ ->
            val args = PidFormParameter(
                sourceType = sourceType,
                pidDataModel = pid.pidDataModel,
                checkoutOrderId = pidParameter.checkoutOrderId,
            )
            navigator.navigate(getPageName(R.string.page_pid_form), args)
        }

    }

    fun navigateToNewPidForm(sourceType: PidSourceType) {
        // Unlike navigateToPidForm, no pidDataModel is passed, so the form gets only the source
        // type and checkout order id.
        val args = PidFormParameter(
            sourceType = sourceType,
            checkoutOrderId = pidParameter.checkoutOrderId,
        )
        navigator.navigate(getPageName(R.string.page_pid_form), args)
    }

    override fun setupViews() {
        setTitle(localizedString(R.string.account_pid_id_selection_page_title))

        setContent {
            // Selection goes straight to the view model, while onAction receives a PidUiState and
            // opens the form for it.
            PidListView(
                uiStates = vm.uiStates,
                onAddClick = { navigateToNewPidForm(pidParameter.sourceType) },
                onSelect = vm::selectPid,
                onAction = { navigateToPidForm(pidParameter.sourceType, it) }
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super calls setupViews; observeLiveData stays here because it needs viewLifecycleOwner.
        super.onViewCreated(view, savedInstanceState)
        observeLiveData()
    }
}
