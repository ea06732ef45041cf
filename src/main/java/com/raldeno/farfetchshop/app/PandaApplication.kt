package com.raldeno.farfetchshop.app

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import com.akamai.botman.CYFMonitor
import com.appsflyer.AppsFlyerLib
import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.appkit.common.AppKit
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.HttpClientConfig
import com.raldeno.farfetchshop.app.viewmodel.mainViewModel
import com.raldeno.farfetchshop.logger.RemoteAppender
import com.raldeno.farfetchshop.onboarding.model.shouldShowOnboarding
import com.raldeno.farfetchshop.onboarding.viewmodel.onboardingModule
import com.raldeno.farfetchshop.openingvideo.openingViewModelModule
import com.raldeno.farfetchshop.policy.gbPolicyViewModelModule
import com.raldeno.farfetchshop.push.PushManager
import com.raldeno.pandakit.livechat.LiveChatManager
import com.raldeno.pandakit.utils.LanguageUtil
import com.raldeno.pandakit.utils.PackageUtil
import com.raldeno.pandakit.utils.isMainProcess
import com.raldeno.paymentsdk.PaymentSdk
import com.raldeno.socialsdk.SocialSdk
import com.unicom.online.account.shield.UniAccountHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

open class PandaApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        if (!isMainProcess()) return

        AppKit.init(AppConfiguration(this))
        LanguageUtil.setupLanguageOnLaunch(KeyValueStore.isFreshInstall == true)
        ApiClient.setup(AppServiceConfiguration(), HttpClientConfig())
        startKoin {
            androidContext(this@PandaApplication)
            modules(
                slices.flatMap { it.koinModules } +
                    listOf(mainViewModel, onboardingModule, gbPolicyViewModelModule, openingViewModelModule)
            )
        }

        val remoteAppender = RemoteAppender()
        Logger.addAppender(remoteAppender)
        ProcessLifecycleOwner.get().lifecycle.addObserver(remoteAppender)
        ProcessLifecycleOwner.get().lifecycle.addObserver(PandaApplicationLifecycleOwner)

        // While the onboarding shows, its user policy consent starts the SDKs and the cold start
        // (it asks again on every start until the onboarding is finished).
        if (PackageUtil.isHMT || !shouldShowOnboarding) {
            initThirdPartySdks()
            AppLauncher.coldStart()
        }
    }

    fun initThirdPartySdks() {
        AnalyticsSdk.init(AnalyticsConfiguration())
        AppAnalytics.initialize()
        PandaAppsFlyerListener().let {
            AppsFlyerLib.getInstance().registerConversionListener(this, it)
            AppsFlyerLib.getInstance().subscribeForDeepLink(it)
        }
        SocialSdk.configure(SocialPlatformConfig)
        PaymentSdk.setup(SocialPlatformConfig.appId)
        PushManager.init()
        LiveChatManager.init(this, "YOUR_QIYU_APP_KEY")
        UniAccountHelper.getInstance().init(this, "YOUR_UNICOM_APP_ID")
        CYFMonitor.initialize(this)
    }
}
