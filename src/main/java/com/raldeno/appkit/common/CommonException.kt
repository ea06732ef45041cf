/*
 * Defines a sealed exception family, so a when can cover every kind; each kind only carries a
 * message.
 */
package com.raldeno.appkit.common

import com.raldeno.appkit.R
import com.raldeno.appkit.ui.utils.localizedString

sealed class CommonException(override val message: String?) : Exception(message) {
    class Cancelled(message: String? = null) : CommonException(message)
    /**
     * Defaults to the localized generic error text, looked up at construction.
     */
    class Generic(message: String = localizedString(R.string.appkit_error_generic)) : CommonException(message)
    class InternalInconsistency(message: String? = null) : CommonException(message)
    class InvalidArguments(message: String? = null) : CommonException(message)
    class NotSupported(message: String? = null) : CommonException(message)
}
