package com.raldeno.appkit.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import com.raldeno.appkit.databinding.FragmentComposeBinding
import com.raldeno.appkit.navigator.navigator

/**
 * A [BaseFragment] whose content is composed: subclasses call [setContent] once the view exists.
 */
abstract class BaseComposeFragment : BaseFragment<FragmentComposeBinding>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentComposeBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    open fun setupViews() {}

    /**
     * True while the screen handles the system back itself, so no page is popped.
     */
    open fun getBackHandled(): Boolean = false

    override fun onSystemBack() {
        if (!getBackHandled()) super.onSystemBack()
    }

    fun setContent(content: @Composable () -> Unit) {
        binding.composeView.setContent(content)
    }

    fun navigateUp(): Boolean = navigator.navigateUp()
}
