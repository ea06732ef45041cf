/*
 * Hosts the incoming-call Compose screen, backed by an IncomingCallViewModel from Koin. The audio
 * player is built on attach, before any view exists, so it is ready when the screen composes. The
 * window goes edge-to-edge on create. Disconnecting from the screen navigates up.
 */
package com.raldeno.farfetchshop.celebrity

import android.content.Context
import android.os.Bundle
import android.view.View
import com.raldeno.appkit.ui.fragments.BaseComposeFragment
import com.raldeno.pandakit.utils.edgeToEdgeDisplay
import org.koin.androidx.viewmodel.ext.android.viewModel

class IncomingCallFragment : BaseComposeFragment() {

    private val viewModel: IncomingCallViewModel by viewModel()

    private var backHandled = false

    override fun getBackHandled(): Boolean = backHandled

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // initPlayer releases any earlier player first, so a repeated attach leaves only one
        // player alive.
        viewModel.initPlayer(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        edgeToEdgeDisplay()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setContent {
            IncomingCallScreen(viewModel, onDisconnect = ::onDisconnect)
        }
    }

    private fun onDisconnect() {
        navigateUp()
    }

    override fun setupViews() {
    }
}
