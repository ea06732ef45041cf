package com.raldeno.farfetchshop.app

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.navigator.selectedNavController
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appkit.ui.fragments.SystemBackListener
import com.raldeno.appkit.utils.showToast
import com.raldeno.farfetchshop.R
import com.raldeno.farfetchshop.app.ui.IncomingCallBar
import com.raldeno.farfetchshop.app.viewmodel.MainDialogViewModel
import com.raldeno.farfetchshop.app.viewmodel.MainViewModel
import com.raldeno.farfetchshop.deeplink.DeepLinkParser
import com.raldeno.paymentsdk.PaymentSdk
import com.raldeno.pandakit.activity.BaseActivity
import com.raldeno.pandakit.dialog.GBDialogHandler
import com.raldeno.pandakit.dialog.InAppMessageDialogHandler
import com.raldeno.pandakit.dialog.LanguageDialogHandler
import com.raldeno.pandakit.dialog.UpgradeDialogHandler
import com.raldeno.pandakit.events.MainDialogEvent
import com.raldeno.pandakit.events.SettingEvent
import com.raldeno.pandakit.events.ShowDialogEvent
import com.raldeno.pandakit.livechat.LiveChatEntranceEnum
import com.raldeno.pandakit.livechat.LiveChatManager
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.ui.DoubleBackPressToExit
import com.raldeno.pandakit.utils.LanguageUtil
import kotlinx.coroutines.launch

class MainActivity : BaseActivity() {

    val mainViewModel: MainViewModel by lazy(LazyThreadSafetyMode.NONE) {
        MainViewModelProvider(this, null, null, null)()
    }

    val mainDialogViewModel: MainDialogViewModel by lazy(LazyThreadSafetyMode.NONE) {
        MainDialogViewModelProvider(this, null, null, null)()
    }

    private lateinit var bottomNavigationView: BottomNavigationView

    private lateinit var incomingCallBarView: ComposeView

    // A back on a tab root before this time (the toast's 2 s) leaves the app.
    private var exitDeadline = 0L

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            when (val topFragment = Navigator.getTopFragment()) {
                is DoubleBackPressToExit -> if (SystemClock.elapsedRealtime() < exitDeadline) exitApp() else {
                    exitDeadline = SystemClock.elapsedRealtime() + 2000
                    showToast(R.string.app_press_back_again_to_exit)
                }
                is SystemBackListener -> topFragment.onSystemBack()
                else -> finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        bottomNavigationView = findViewById(R.id.bottom_nav)
        incomingCallBarView = findViewById(R.id.incoming_call_bar)

        if (!mainViewModel.isDiscoveryTabEnabled()) {
            bottomNavigationView.menu.removeItem(R.id.discover)
        }
        setupTabs(mainViewModel.navigationGraphs)
        Navigator.setup(supportFragmentManager, bottomNavigationView, mainViewModel.bottomNavItems.toSet())
        selectTab(bottomNavigationView.selectedItemId)

        DeepLinkParser.handleDeepLink(AppLauncher.unprocessedIntent)

        lifecycleScope.launch { ObserveFlowScope(this@MainActivity)(this) }
        lifecycleScope.launch { ApplySkinTintAction(this@MainActivity, bottomNavigationView)() }
        lifecycleScope.launch {
            mainViewModel.tabIconsFlow.collect(BottomNavBarIconsCollector(bottomNavigationView, this@MainActivity)::invoke)
        }

        mainViewModel.localeChangeEvents.observe(this, EventObserver { RestartAppAction(this)() })
        mainViewModel.settingSourceEvents.observe(this, EventObserver {
            EventBus.post(SettingEvent::class, ApplyLocaleSettingAction::applyLocaleSetting)
        })
        mainViewModel.backgroundEvents.observe(this, EventObserver { moveTaskToBack(true) })
        mainDialogViewModel.dialogEvents.observe(this, EventObserver { showMainDialog(it) })

        mainViewModel.subscribePushTopics()
        mainViewModel.showAccessOnBoarding()
        mainDialogViewModel.onDialogReset()

        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        DeepLinkParser.preHandlePushIntent(intent)
        AppAnalytics.handleDeepLinkIntent(intent)
        DeepLinkParser.handleDeepLink(AppLauncher.unprocessedIntent ?: intent)
    }

    override fun onResume() {
        super.onResume()
        mainViewModel.consumeInAppMessage()
        mainViewModel.startPersistInAppMessage()
        mainViewModel.syncAfterBackToForeground()
        mainViewModel.toggleIncomingCallTimer(true)
    }

    override fun onPause() {
        super.onPause()
        mainViewModel.cancelPersistInAppMessage()
        mainViewModel.toggleIncomingCallTimer(false)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let { PaymentSdk.onUnionPayResult(it) }
    }

    /**
     * One NavHostFragment per tab graph, kept in the fragment manager so each tab keeps its back
     * stack; the graph ids are the menu item ids.
     */
    private fun setupTabs(navigationGraphs: List<Int>) {
        navigationGraphs.forEachIndexed { index, graphId ->
            val tag = tabTag(index)
            if (supportFragmentManager.findFragmentByTag(tag) == null) {
                supportFragmentManager.beginTransaction()
                    .add(R.id.nav_host_container, NavHostFragment.create(graphId), tag)
                    .commitNow()
            }
        }
        bottomNavigationView.setOnItemSelectedListener { selectTab(it.itemId) }
        bottomNavigationView.setOnItemReselectedListener {
            bottomNavigationView.selectedNavController.value = hostOf(it.itemId)?.navController
        }
    }

    private fun tabTag(index: Int) = "bottomNavigation#$index"

    private fun tabHosts(): List<NavHostFragment> = mainViewModel.navigationGraphs.indices
        .mapNotNull { supportFragmentManager.findFragmentByTag(tabTag(it)) as? NavHostFragment }

    private fun hostOf(itemId: Int, hosts: List<NavHostFragment> = tabHosts()): NavHostFragment? =
        hosts.firstOrNull { it.navController.graph.id == itemId }

    private fun selectTab(itemId: Int): Boolean {
        val hosts = tabHosts()
        val selected = hostOf(itemId, hosts) ?: return false
        val transaction = supportFragmentManager.beginTransaction()
        hosts.forEach { if (it == selected) transaction.attach(it) else transaction.detach(it) }
        transaction.setPrimaryNavigationFragment(selected).commitNow()
        mainViewModel.setSelectedItemId(itemId)
        bottomNavigationView.selectedNavController.value = selected.navController
        return true
    }

    private fun showMainDialog(handler: com.raldeno.pandakit.dialog.MainDialogHandler) {
        when (handler) {
            is UpgradeDialogHandler -> handler.versionInfo?.let { info ->
                val isForcedUpgrade = info.isForcedUpgrade == true
                PromptFragment.create(ConfigureUpgradePromptAction(info, isForcedUpgrade)::configureUpgradePrompt).apply {
                    isCancelable = !isForcedUpgrade
                    positiveClickListener = View.OnClickListener {
                        info.downloadUrl?.let { url -> handler.downloadApk(url, info.checksum, true) }
                        if (!isForcedUpgrade) dismiss()
                    }
                    negativeClickListener = View.OnClickListener {
                        handler.saveLastDisplayDate()
                        dismiss()
                    }
                    dismissListener = MainDialogDismissListener
                    showSafely()
                }
            }

            is LanguageDialogHandler -> PromptFragment.create(
                LanguagePromptConfigurator(LanguageUtil.systemLanguage)::configureLanguagePrompt
            ).apply {
                positiveClickListener = View.OnClickListener {
                    dismiss()
                    LanguageUtil.persistLanguage(LanguageUtil.systemLanguage.languageCode)
                    EventBus.post(SettingEvent::class, ApplyLocaleSettingAction::applyLocaleSetting)
                }
                dismissListener = MainDialogDismissListener
                showSafely()
            }

            is GBDialogHandler -> Navigator.current.navigate(R.string.page_gb_policy.pageName)

            is InAppMessageDialogHandler -> lifecycleScope.launch { ShowInAppMessageAction(handler)() }

            else -> EventBus.post(ShowDialogEvent::class, ShowMainDialogAction(handler)::showDialog)
        }
    }

    fun startIncomingCallBar() {
        mainViewModel.toggleIncomingCallTimer(true)
    }

    fun stopIncomingCallBar() {
        mainViewModel.dismissIncomingCall()
    }

    fun showIncomingCall() {
        incomingCallBarView.setContent {
            IncomingCallBar(
                uiState = mainViewModel.incomingCallBarUiState,
                hideAction = HideIncomingCallBarAction(mainViewModel)::hideIncomingCallBar,
                countDownAction = StartIncomingCallCountDownAction(mainViewModel)::startIncomingCallBarCountDown,
                openIncomingCallPage = OpenIncomingCallPageAction(this)::openIncomingCallPage,
            )
        }
        mainViewModel.toggleIncomingCallTimer(true)
    }

    fun openChatPage() {
        mainViewModel.updateOpenChatPage()
        LiveChatManager.startChat(LiveChatEntranceEnum.ME_CONTACT_US)
    }

    fun showToast2(message: String, duration: Int) {
        showToast(message, duration)
    }

    fun findComposeView(itemView: BottomNavigationItemView): ComposeView? =
        (0 until itemView.childCount).map { itemView.getChildAt(it) }.firstOrNull(ComposeViewFilter::invoke) as? ComposeView

    fun getOrCreateComposeView(itemView: BottomNavigationItemView): ComposeView =
        findComposeView(itemView) ?: ComposeView(this).also {
            itemView.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }

    private object MainDialogDismissListener : android.content.DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: android.content.DialogInterface?) {
            EventBus.post(MainDialogEvent::class) { it.onDialogDismiss() }
        }
    }
}
