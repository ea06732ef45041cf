/*
 * Derives page names from string resources that hold a URI. path parses the localized string and
 * returns its path. pageName passes that path through withoutSlashPrefix and uses "fallback" when
 * the result is null. The two functions give the same results without a receiver.
 */
package com.raldeno.pandakit.navigations

import android.net.Uri
import androidx.annotation.StringRes
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.withoutSlashPrefix

public val @receiver:StringRes Int.pageName: String
    get() = path.withoutSlashPrefix ?: "fallback"

public val @receiver:StringRes Int.path: String?
    get() = Uri.parse(localizedString()).path

/**
 * Receiver-less form of [Int.pageName].
 */
@JvmName("pageNameOf")
fun getPageName(@StringRes id: Int): String = id.pageName

/**
 * Receiver-less form of [Int.path].
 */
@JvmName("pathOf")
fun getPath(@StringRes id: Int): String? = id.path
