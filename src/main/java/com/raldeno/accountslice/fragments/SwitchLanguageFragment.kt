/*
 * Shows a language picker with three cells (Simplified Chinese, Traditional Chinese, English), and
 * a tick marks whichever language is current. Tapping any other language opens a confirm dialog,
 * and confirming asks the view model to switch. The fragment then observes switchLanguageEvent.
 * While a Loading result is active, it shows a loading indicator and sets the view model's enabled
 * flag to false. Both back paths (system back and toolbar back) check that flag, so the user
 * cannot leave while a switch is in flight.
 */
package com.raldeno.accountslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import com.raldeno.accountslice.R
import com.raldeno.accountslice.databinding.FragmentChangeLanguageBinding
import com.raldeno.accountslice.viewmodels.SwitchLanguageViewModel
import com.raldeno.accountslice.viewmodels.titleContentDesc
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.TableCell
import com.raldeno.appkit.utils.boldSpan
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.automation.setContentDescription
import com.raldeno.pandakit.utils.Language
import com.raldeno.pandakit.utils.desc
import com.raldeno.pandakit.utils.isCurrentLanguage
import org.koin.androidx.viewmodel.ext.android.viewModel

class SwitchLanguageFragment : BaseFragment<FragmentChangeLanguageBinding>() {

    /**
     * Obtained through Koin. Its isEnabled flag is the single gate used by both back handlers.
     */
    private val viewModel: SwitchLanguageViewModel by viewModel()

    // Empty body; the tracking is woven in by SwitchLanguageFragmentAspect.
    fun analytics_onChangeLanguage() {
    }

    private fun initLanguageCell(
        cell: TableCell,
        language: Language
    ) {
        cell.title = language.desc
        // A fresh tick view is created on each call and replaces the cell's trailing view. Its
        // visibility is fixed at bind time.
        val tvCheck = ImageView(requireContext()).apply {
            setImageDrawable(drawable(R.drawable.ic_tick_small))
            isVisible = language.isCurrentLanguage()
        }
        cell.trailingCustomView = tvCheck
        // The click goes through switchLanguage, which returns early for the current language, so
        // tapping the ticked cell does nothing.
        cell.setOnClickListener { switchLanguage(language) }
        cell.findViewById<TextView>(R.id.tvTitle)?.setContentDesc(language.titleContentDesc)
    }

    override fun onSystemBack() {
        // Back is ignored while a switch request is loading, because observeResult has then
        // disabled the view model.
        if (viewModel.isEnabled) {
            super.onSystemBack()
        }
    }

    private fun bindLanguageCells() {
        with(binding) {
            initLanguageCell(cellLanguageSimplifiedChinese, Language.SIMPLIFIED_CHINESE)
            initLanguageCell(cellLanguageTraditionalChinese, Language.TRADITIONAL_CHINESE)
            initLanguageCell(cellLanguageEnglish, Language.ENGLISH)
        }
    }

    private fun observeResult() {
        viewModel.switchLanguageEvent.observe(viewLifecycleOwner, EventObserver { result ->
            val loading = result is Result.Loading
            if (loading) {
                showLoading(false, (result as Result.Loading).message)
            } else {
                dismissLoading(false)
            }

            // The flag is reset to enabled first and disabled again only for Loading. For example,
            // Loading gives false, and any later non-Loading result gives true again.
            viewModel.setEnabled(true)

            if (loading) {
                // Should not allow back once request is triggered
                viewModel.setEnabled(false)
            }
        })
    }

    private fun switchLanguage(language: Language) {
        // Switching to the language already in use is a no-op, so no dialog is shown.
        if (language.isCurrentLanguage()) {
            return
        }

        // The dialog is not cancelable, so it closes only through its buttons. The negative button
        // just dismisses it.
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialog)
            .setCancelable(false)
            .setMessage(
                localizedString(
                    R.string.account_change_language_message,
                    language.desc
                )
            )
            .setPositiveButton(localizedString(R.string.pandakit_cs_confirm).boldSpan()) { _, _ ->
                viewModel.switchLanguage(language)
                // The analytics hook fires only after the switch has been requested through the
                // confirm button.
                analytics_onChangeLanguage()
            }
            .setNegativeButton(localizedString(R.string.pandakit_cs_cancel).boldSpan()) { _, _ -> }
            .show()
        // builder holds the dialog returned by show(), so content descriptions are set after the
        // dialog is displayed.
        builder.setContentDescription()
    }

    override fun onNavigateBack() {
        // Toolbar back uses the same gate as system back.
        if (viewModel.isEnabled) {
            super.onNavigateBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is assigned before the base onCreateView runs, and the view returned comes
        // from the base class.
        binding = FragmentChangeLanguageBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        setTitle(localizedString(R.string.account_language_selector_select_language_title))
        navToolbar?.setTitleContentDes(PandaKitContentDescription.TV_TITLE.value)

        // Observation uses viewLifecycleOwner, so it has to start in onViewCreated or later.
        bindLanguageCells()
        observeResult()
    }
}
