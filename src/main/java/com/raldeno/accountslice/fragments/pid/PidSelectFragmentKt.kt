/*
 * Maps a PIDType to its localized sheet title: ID gets the PID string, and every other value falls
 * back to the passport string.
 */
package com.raldeno.accountslice.fragments.pid

import com.raldeno.accountslice.R
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.pandakit.navigations.PIDType

fun PIDType.getTitle(): String {
	val res = when (this) {
		PIDType.ID -> R.string.account_account_pid_id_upload_bottomsheet_pid
		else -> R.string.account_account_pid_id_upload_bottomsheet_passport
	}
	return localizedString(res)
}
