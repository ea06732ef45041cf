/*
 * Hosts the live chat screen. It sets the toolbar title and a close button, builds a ConsultSource
 * from the navigation arguments, and embeds a Unicorn ServiceMessageFragment in the content view.
 * The close button ends the session through LiveChatManager. Destroying the fragment clears the
 * latest card held there.
 */
package com.raldeno.messageslice.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.automation.ContentDescription
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.NavToolbar
import com.raldeno.messageslice.MessageContentDescription
import com.raldeno.messageslice.databinding.FragmentLiveChatBinding
import com.raldeno.pandakit.R
import com.raldeno.pandakit.livechat.LiveChatManager
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment

class LiveChatFragment : BaseFragment<FragmentLiveChatBinding>() {

    /**
     * Read lazily through fromBundle, so a missing or null argument throws on first access in
     * onViewCreated.
     */
    private val args by navArgs<LiveChatFragmentArgs>()

    /**
     * Null until onViewCreated creates it or finds a restored one.
     */
    private var chatFragment: ServiceMessageFragment? = null

    // Join point for LiveChatFragmentAspect
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The binding is assigned before delegating, and the view returned is whatever the base
        // class's onCreateView produces.
        binding = FragmentLiveChatBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super, so the card is cleared once this fragment's own teardown has happened.
        LiveChatManager.clearLatestCard()
    }

    @SuppressLint("CommitTransaction")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(localizedString(R.string.pandakit_livechat_session_title))
        // Skipped silently when the base class provides no toolbar.
        navToolbar?.apply {
            trailingNavItems = (
                listOf(
                    NavToolbar.NavItem(
                        drawable(R.drawable.ic_close),
                        onClickListener = {
                            LiveChatManager.closeSession()
                        },
                        contentDescription = ContentDescription.NAV_CLOSE.lowerName
                    )
                ))
        }
        navToolbar?.setTitleContentDes(MessageContentDescription.TV_LIVECHAT_PAGE_TITLE.value)
        // Only the internal entry reuses the source kept in LiveChatManager.parameter. If the
        // parameter or its source is null, it falls back to one built from the args, as every
        // other entry does.
        val source = if (args.custom == "LiveChatInternal") {
            LiveChatManager.parameter?.source ?: ConsultSource(
                args.uri,
                args.title,
                args.custom
            )
        } else {
            ConsultSource(
                args.uri,
                args.title,
                args.custom
            )
        }
        // After recreation the child manager has already restored the old chat fragment into
        // binding.content, so it is looked up first. A new fragment is created and added only when
        // none is found, which avoids stacking two chat fragments.
        val restored = childFragmentManager.findFragmentById(binding.content.id) as? ServiceMessageFragment
        chatFragment = restored ?: Unicorn.newServiceFragment(
            localizedString(R.string.pandakit_livechat_session_title),
            source,
            binding.content
        )
        // Added through childFragmentManager into the page's content view, so the chat fragment's
        // lifecycle follows this one.
        if (restored == null) chatFragment?.let {
            childFragmentManager.beginTransaction()
                .add(binding.content.id, it)
                .commit()
        }
    }
}
