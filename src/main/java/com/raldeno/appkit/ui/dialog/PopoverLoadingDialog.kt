/*
 * Wraps an animated loading view in a full-screen dialog that can't be cancelled and whose close
 * button stays hidden until a listener is set. showLoadingView starts the view and then shows the
 * dialog. dismiss lets the view animate out first and closes the dialog only when that finishes.
 * The _loadingActive flag and the pendingShow callback link the two calls, so a show that arrives
 * during a hide is queued and replayed instead of the dialog closing.
 */
package com.raldeno.appkit.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.raldeno.appkit.R
import com.raldeno.appkit.ui.loader.PopoverLoadingView

class PopoverLoadingDialog(
    context: Context
) : Dialog(context, R.style.Loading) {

    private lateinit var loadingView: PopoverLoadingView
    private lateinit var closeButton: ImageView

    private var _loadingActive = false
    private var pendingShow: (() -> Unit)? = null

    val isLoadingActive: Boolean
        get() = _loadingActive

    init {
        setContentView(R.layout.dialog_popover_loading)
        loadingView = findViewById(R.id.plv_loading_view)
        closeButton = findViewById(R.id.iv_close)

        closeButton.visibility = View.GONE
        setCancelable(false)

        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    fun setOnCloseListener(listener: View.OnClickListener? = null) {
        closeButton.visibility = View.VISIBLE
        closeButton.setOnClickListener { listener?.onClick(it) }
    }

    fun showLoadingView(msg: CharSequence? = null, image: Drawable? = null) {
        // Returns early only when the dialog is up and active, while a show that arrives during a
        // hide (showing but not active) falls through to the queue below.
        if (isShowing && _loadingActive) return

        _loadingActive = true
        if (isShowing) {
            // The loading view is still hiding; it is shown again once the hide has finished.
            pendingShow = { loadingView.showLoadingWith(msg, image) }
            return
        }
        loadingView.showLoadingWith(msg, image)
        super.show()
    }

    override fun dismiss() {
        if (isShowing) {
            // Cleared before the hide starts so that a showLoadingView arriving meanwhile can tell
            // a hide is running.
            _loadingActive = false
            closeButton.visibility = View.GONE
            // The dialog itself is dismissed once the loading view has finished hiding, unless a
            // show came in meanwhile
            loadingView.dismiss {
                if (_loadingActive) pendingShow?.invoke() else super.dismiss()
                pendingShow = null
            }
        }
    }

    fun updateLoadingView(msg: CharSequence? = null, image: Drawable? = null) {
        loadingView.updateState(msg, image, true)
    }
}
