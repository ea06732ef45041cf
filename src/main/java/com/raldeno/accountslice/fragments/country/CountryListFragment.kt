/*
 * A country picker: it loads countries through CountryViewModel, lists them with a floating
 * section letter, and narrows the list by search text. Tapping a row does one of two things. For
 * CHANGE_COUNTY it asks the view model for the country's properties and shows a confirm dialog.
 * For every other type it posts the choice on the EventBus and pops. countryList keeps the full
 * loaded set, and showDataList keeps the rows on screen, which the adapter and the scroll listener
 * both read. onCreate must set operationType before onViewCreated builds the adapter with it.
 */
package com.raldeno.accountslice.fragments.country

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.accountslice.R
import com.raldeno.accountslice.adapters.CountryListAdapter
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.accountslice.databinding.FragmentCountryListBinding
import com.raldeno.accountslice.models.CountryExtend
import com.raldeno.accountslice.viewmodels.CountrySelectEvent
import com.raldeno.accountslice.viewmodels.CountryViewModel
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appkit.utils.boldSpan
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.jurisdiction.CountryProperty
import com.raldeno.pandakit.automation.setContentDescription
import com.raldeno.pandakit.events.SettingEvent
import org.koin.androidx.viewmodel.ext.android.viewModel

class CountryListFragment : BaseFragment<FragmentCountryListBinding>(), CountryListAdapter.ActionListener {

    enum class OperationType {
        SELECT_COUNTY,   //增加地址，选择国家
        CHANGE_COUNTY,   //更改国家
        CHANGE_COUNTY_PHONE_CODE,  //更改国家，更新手机编码
    }

    private val viewModel: CountryViewModel by viewModel()
    /**
     * Rows on screen. This same list instance is cleared, refilled and handed to the adapter
     * again, so the scroll listener always indexes what is displayed.
     */
    private val showDataList by lazy { mutableListOf<CountryExtend>() }
    /**
     * The full result of the last successful load; every search filters from this list.
     */
    private val countryList by lazy { mutableListOf<CountryExtend>() }

    private lateinit var adapter: CountryListAdapter
    private lateinit var recyclerView: RecyclerView

    /**
     * Returned by isBottomNavVisible, so the bottom navigation stays hidden unless a caller sets
     * this to true.
     */
    var loadingEnabled = false
    /**
     * Kept when the arguments carry no operationType string.
     */
    var operationType = OperationType.SELECT_COUNTY

    /**
     * Keeps the tvLetter label in step with the sortedLetter of the first visible row as the list
     * scrolls.
     */
    inner class ScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager =
                recyclerView.layoutManager as LinearLayoutManager
            val firstVisibleItemIndex = layoutManager.findFirstVisibleItemPosition()
            binding.also {
                // The label is hidden and never indexed while the list is empty, nor while no row is
                // laid out (position -1).
                it.tvLetter.isVisible = showDataList.size > 0
                if (firstVisibleItemIndex in showDataList.indices) {
                    it.tvLetter.text = showDataList[firstVisibleItemIndex].sortedLetter
                }
            }
        }
    }

    companion object {
        /**
         * Argument key; its value must exactly match a constant name of OperationType.
         */
        const val OPERATION_TYPE = "operationType"
    }

    override fun isBottomNavVisible(): Boolean {
        return loadingEnabled
    }


    /**
     * CHANGE_COUNTY only starts a request here, and its answer comes back through
     * countryPropertyResult. Other types post the selection to CountrySelectEvent subscribers
     * together with the operation type, then leave the screen.
     */
    override fun onItemClick(item: CountryExtend, position: Int) {
        if (operationType == OperationType.CHANGE_COUNTY) { 
            viewModel.selectCountry(item)
        } else {
            EventBus.post(CountrySelectEvent::class) {

                it.onCountrySelected(item, operationType)

            }
            navigator.pop()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let { bundle ->
            bundle.getString(OPERATION_TYPE)?.let {
                // valueOf throws IllegalArgumentException for any string that is not a constant
                // name.
                operationType = OperationType.valueOf(it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val binding = FragmentCountryListBinding.inflate(inflater, container, false)
        with(binding.rvCountry) {
            layoutManager = LinearLayoutManager(requireContext()).apply {
                orientation = RecyclerView.VERTICAL
            }
            addOnScrollListener(ScrollListener())
            setHasFixedSize(true)
            // Stored so onDestroyView can detach the adapter after the binding's view is gone.
            recyclerView = this
        }

        binding.searchBar.also { ctrl ->
            ctrl.centerEditText.setContentDesc(AccountContentDescription.ET_SEARCH_CONTROL.value)
            ctrl.hintText = requireContext().resources.getString(R.string.appkit_search)
            ctrl.setEditTextEnable(true)
            // Each text change rebuilds showDataList from countryList.
            ctrl.setTextChangeListener { input ->
                filterCountries(input)
            }
        }

        // Assigned before delegating, so the base implementation can produce the returned view
        // from this binding.
        this.binding = binding
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The adapter is detached when the view is destroyed, and onViewCreated makes a fresh one
        // for the next view.
        recyclerView.adapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created here rather than at construction, so it gets the operationType already read from
        // the arguments.
        adapter = CountryListAdapter(this, operationType)
        binding.rvCountry.adapter = adapter
        setTitle(getResources().getString(R.string.account_address_detail_country_selector_title))
        navToolbar?.setTitleContentDes(AccountContentDescription.TV_COUNTRY_SELECT_PAGE_TITLE.value)

        // Observers are registered before the fetch so the Loading and result events are not
        // missed.
        observeResult()

        viewModel.fetchCountries()
    }

    private fun observeResult() {
        viewModel.also {
            it.countryListResult.observe(viewLifecycleOwner, EventObserver { result ->
                if (result is Result.Loading) {
                    showLoading(false, result.message)
                } else {
                    dismissLoading(false)
                }
                when (result) {
                    is Result.Success -> {
                        // Both lists are replaced, so a new load drops any earlier search
                        // narrowing.
                        showDataList.clear()
                        countryList.clear()
                        countryList.addAll(result.value)
                        showDataList.addAll(countryList)
                        adapter.submitItems(showDataList)
                    }
                    is Result.Failure -> {
                        // Retrying re-runs fetchCountries, and its result comes back through this
                        // same observer.
                        showRetryError(containerViewId = R.id.container, retryBlock = {
                            viewModel.fetchCountries()
                        })
                    }
                    else -> {
                        // ignored
                    }
                }
            })

            it.countryPropertyResult.observe(viewLifecycleOwner, EventObserver { result ->
                if (result is Result.Loading) {
                    showLoading(false, result.message)
                } else {
                    dismissLoading(false)
                }
                when (result) {
                    is Result.Success -> {
                        // A successful but null property shows no dialog.
                        result.value?.let { property ->
                            showChangeCountryDialog(property)
                        }
                    }
                    is Result.Failure -> {
                        showMessageBar(result.message)
                    }
                    else -> {
                        // ignored
                    }
                }
            })
        }
    }

    private fun showChangeCountryDialog(countryProperty: CountryProperty) {
        // Country name and currency ISO code fill the message; either may be null.
        with(AlertDialog.Builder(requireContext(), R.style.AlertDialog)) {
            setMessage(
                getString(
                    R.string.account_country_change_dec,
                    countryProperty.country?.name,
                    countryProperty.currency?.isoCode
                )
            )
            // On confirm, the property is persisted first. A locale change is posted only if the
            // currency has a culture code that LocaleUtil maps to a locale. The screen pops in
            // every case.
            setPositiveButton(localizedString(R.string.account_pid_id_upload_error_exist_without_saving_confirm).boldSpan()) { _, _ ->
                jurisdiction.persistCountryProperty(countryProperty)
                countryProperty.currency?.cultureCode?.let {
                    LocaleUtil.fromCultureCode(it)?.also { locale ->

                        EventBus.post(SettingEvent::class) {

                            it.onChangeCountry(SettingEvent.Source.Setting, locale)

                        }
                    }
                }
                navigator.pop()
            }
            // Cancel only dismisses; nothing is persisted.
            setNegativeButton(localizedString(R.string.account_order_tracking_phone_cancel).boldSpan()) { _, _ -> }

            show().setContentDescription()
        }
    }

    /**
     * Empty input restores the full list. Otherwise a country matches if its name contains the
     * input, which is case-sensitive, or if its pyName starts with the input, ignoring case. For
     * example, "zh" and "ZH" both match a pyName of "Zhongguo", but "NAD" does not match the name
     * "Canada".
     */
    private fun filterCountries(input: String) {
        showDataList.clear()
        if (TextUtils.isEmpty(input)) {
            showDataList.addAll(countryList)
        } else {
            countryList.forEach {
                val name = it.country.name ?: ""
                val pinYinName = it.pyName ?: ""
                if (name.contains(input) || pinYinName.lowercase().startsWith(input.lowercase())) {
                    showDataList.add(it)
                }
            }
            if (showDataList.size > 0) {
                for (i in 0 until showDataList.size) {
                    // A row shows its letter only when its index equals the index findSectionIndex
                    // gives for its sortedLetter within the filtered list.
                    showDataList[i].showLetter = (i == viewModel.findSectionIndex(showDataList, showDataList[i].sortedLetter))
                }
                // The top row's letter is suppressed; the floating tvLetter label already shows
                // the first visible row's letter.
                showDataList[0].showLetter = false
            }
        }
        // The same list instance is resubmitted after every filter pass, including an empty
        // result.
        adapter.submitItems(showDataList)
    }

}
