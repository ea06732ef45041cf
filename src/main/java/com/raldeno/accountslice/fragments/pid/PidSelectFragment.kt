/*
 * Shows a bottom-sheet overlay that lists every PIDType as a selectable row, marking the one
 * passed in through navigation arguments as selected. The fragment is its own SelectActions
 * handler: choosing a row sends that type back to the PID form destination under the PID_TYPE key
 * and then pops this overlay, while clearing only pops it. The binding must be inflated in
 * onCreateView before onViewCreated builds the Compose content on it.
 */
package com.raldeno.accountslice.fragments.pid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.raldeno.accountslice.R
import com.raldeno.accountslice.databinding.FragmentPidSelectBinding
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.OverlayFragment
import com.raldeno.appkit.ui.fragments.OverlayType
import com.raldeno.appkit.ui.fragments.sendData
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.pandakit.navigations.PIDType
import com.raldeno.pandakit.ui.view.SelectActions
import com.raldeno.pandakit.ui.view.SelectionData
import com.raldeno.pandakit.ui.view.SelectionView

class PidSelectFragment : OverlayFragment<FragmentPidSelectBinding>(OverlayType.BOTTOM_SHEET),
	SelectActions<PIDType> {
	private val args by navArgs<PidSelectFragmentArgs>()
	/**
	 * multiSelect is private, starts false and is not changed in this class, so usesContainer
	 * reports false.
	 */
	override val usesContainer: Boolean
		get() = multiSelect

	override fun onItemSelected(item: SelectionData.SelectionItem<PIDType>) {
		// Sends the selected type back to the PID form page
		item.type?.let {
			sendData(it, R.id.pidFormFragment, PID_TYPE)
			navigator.pop()
		}

	}

	private fun initView() {
		binding.composeRoot.setContent {
			val list = PIDType.values().map {
				SelectionData.SelectionItem(
					it.getTitle(),
					isSelected(it),
					it
				)
			}
			SelectionView(
				data = SelectionData(
					list,
					localizedString(R.string.account_account_pid_id_upload_bottomsheet_title)
				),
				actions = this@PidSelectFragment
			)
		}
	}


	private fun isSelected(pidType: PIDType): Boolean {
		return args.pidType == pidType
	}

	private var multiSelect: Boolean = false
	override fun onClear() {
		navigator.pop()

	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		binding = FragmentPidSelectBinding.inflate(inflater, container, false)
		return super.onCreateView(inflater, container, savedInstanceState)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		initView()
	}

	companion object {
		const val PID_TYPE = "PID_TYPE"
	}
}
