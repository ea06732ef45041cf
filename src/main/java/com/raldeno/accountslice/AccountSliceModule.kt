// Definitions are registered through Koin's @PublishedApi internal members, as the inlined module DSL does.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(KoinInternalApi::class)

package com.raldeno.accountslice

import com.raldeno.accountslice.repos.AddressRepository
import com.raldeno.accountslice.repos.CountryRepository
import com.raldeno.accountslice.repos.CreditRepository
import com.raldeno.accountslice.repos.ExternalBindingRepository
import com.raldeno.accountslice.repos.FavoriteDesignerRepository
import com.raldeno.accountslice.repos.FeedbackCollectionRepository
import com.raldeno.accountslice.repos.MeRepository
import com.raldeno.accountslice.repos.PartnerRepository
import com.raldeno.accountslice.repos.ReferralRepository
import com.raldeno.accountslice.repos.SettingRepository
import com.raldeno.accountslice.viewmodels.AccountViewModel
import com.raldeno.accountslice.viewmodels.AddressViewModel
import com.raldeno.accountslice.viewmodels.ChangePasswordViewModel
import com.raldeno.accountslice.viewmodels.CountryViewModel
import com.raldeno.accountslice.viewmodels.CreditViewModel
import com.raldeno.accountslice.viewmodels.FavoriteDesignerPageViewModel
import com.raldeno.accountslice.viewmodels.FavoriteDesignerViewModel
import com.raldeno.accountslice.viewmodels.FeedbackCollectionViewModel
import com.raldeno.accountslice.viewmodels.FfidViewModel
import com.raldeno.accountslice.viewmodels.InAppMessageCenterSubPageViewModel
import com.raldeno.accountslice.viewmodels.InAppMessageCenterViewModel
import com.raldeno.accountslice.viewmodels.InfoAndPwdViewModel
import com.raldeno.accountslice.viewmodels.PartnerViewModel
import com.raldeno.accountslice.viewmodels.PidFormViewModel
import com.raldeno.accountslice.viewmodels.PidListViewModel
import com.raldeno.accountslice.viewmodels.RecommendationViewModel
import com.raldeno.accountslice.viewmodels.ReferralDashboardViewModel
import com.raldeno.accountslice.viewmodels.ReferralRewardsViewModel
import com.raldeno.accountslice.viewmodels.ReferralViewModel
import com.raldeno.accountslice.viewmodels.SettingViewModel
import com.raldeno.accountslice.viewmodels.SocialCommerceCouponViewModel
import com.raldeno.accountslice.viewmodels.SubscriptionViewModel
import com.raldeno.accountslice.viewmodels.SwitchLanguageViewModel
import com.raldeno.appservice.subscription.SubscriptionRepository
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry

/**
 * Registers the account slice's view models, repositories and badge manager with a Koin module by
 * building each BeanDefinition by hand and indexing its instance factory, the same steps the
 * module DSL's factory and single helpers take. Because it is a Function1<Module, Unit>, the
 * object can be passed wherever a Module.() -> Unit declaration block is expected, and invoke
 * fills the module it receives. Thirty-three entries are factories that build a fresh object on
 * every request. ReferralRepository and MeTabBadgeManager are singletons: each keeps one shared
 * instance, which can also be built eagerly when the module is created at start.
 */
internal object AccountSliceModule : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    // Every definition here lives in the root scope, has no qualifier (null) and no secondary
    // types (emptyList()), so it is found only by its exact class, e.g. get<AddressViewModel>(),
    // not through a supertype. The ...Definition value is the callback Koin runs to build each
    // instance; Kind.Factory runs it on every request.
    val definition_0 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      AddressViewModel::class,
      null,
      AddressViewModelDefinition,
      Kind.Factory,
      emptyList()
    )
    // indexPrimaryType stores the factory under a key built from the class, the null qualifier and
    // the root scope, so a plain get<AddressViewModel>() finds this entry. A
    // FactoryInstanceFactory keeps no instance, so each request runs AddressViewModelDefinition
    // again.
    module.indexPrimaryType(FactoryInstanceFactory(definition_0))
    val definition_1 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      CountryViewModel::class,
      null,
      CountryViewModelDefinition,
      Kind.Factory,
      emptyList()
    )
    // The order of registration does not set an order of dependencies. Any get calls inside a
    // definition run only when its instance is built, not while invoke runs, so the entries here
    // can be reordered without changing how they resolve.
    module.indexPrimaryType(FactoryInstanceFactory(definition_1))
    val definition_2 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      SettingViewModel::class,
      null,
      SettingViewModelDefinition,
      Kind.Factory,
      emptyList()
    )
    module.indexPrimaryType(FactoryInstanceFactory(definition_2))
    val definition_3 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      ChangePasswordViewModel::class,
      null,
      ChangePasswordViewModelDefinition,
      Kind.Factory,
      emptyList()
    )
    module.indexPrimaryType(FactoryInstanceFactory(definition_3))
    val definition_4 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      RecommendationViewModel::class,
      null,
      RecommendationViewModelDefinition,
      Kind.Factory,
      emptyList()
    )
    module.indexPrimaryType(FactoryInstanceFactory(definition_4))
    val definition_5 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      SubscriptionViewModel::class,
      null,
      SubscriptionViewModelDefinition,
      Kind.Factory,
      emptyList()
    )
    module.indexPrimaryType(FactoryInstanceFactory(definition_5))
    val definition_6 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      CreditViewModel::class,
      null,
      CreditViewModelDefinition,
      Kind.Factory,
      emptyList()
    )
    module.indexPrimaryType(FactoryInstanceFactory(definition_6))
    val definition_7 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      FeedbackCollectionViewModel::class,
      null,
      FeedbackCollectionViewModelDefinition,
      Kind.Factory,
      emptyList()
    )
    module.indexPrimaryType(FactoryInstanceFactory(definition_7))
    val definition_8 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      PartnerViewModel::class,
      null,
      PartnerViewModelDefinition,
      Kind.Factory,
      emptyList()
    )
    module.indexPrimaryType(FactoryInstanceFactory(definition_8))
    val definition_9 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      InfoAndPwdViewModel::class,
      null,
      InfoAndPwdViewModelDefinition,
      Kind.Factory,
      emptyList()
    )
    module.indexPrimaryType(FactoryInstanceFactory(definition_9))
    val definition_10 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      AccountViewModel::class,
      null,
      AccountViewModelDefinition,
      Kind.Factory,
      emptyList()
    )
    // Every view model here is a factory, so two callers asking for AccountViewModel get two
    // separate objects. Any sharing between screens has to come from whoever keeps the returned
    // instance.
    module.indexPrimaryType(FactoryInstanceFactory(definition_10))
    val definition_11 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      ReferralViewModel::class,
      null,
      ReferralViewModelDefinition,
      Kind.Factory,
      emptyList()
    )
    module.indexPrimaryType(FactoryInstanceFactory(definition_11))
    val definition_12 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      PidFormViewModel::class,
      null,
      PidFormViewModelDefinition,
      Kind.Factory,
      emptyList()
    )
    module.indexPrimaryType(FactoryInstanceFactory(definition_12))
    val definition_13 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      PidListViewModel::class,
      null,
      PidListViewModelDefinition,
      Kind.Factory,
      emptyList()
    )
    module.indexPrimaryType(FactoryInstanceFactory(definition_13))
    val definition_14 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      SwitchLanguageViewModel::class,
      null,
      SwitchLanguageViewModelDefinition,
      Kind.Factory,
      emptyList()
    )
    module.indexPrimaryType(FactoryInstanceFactory(definition_14))
    val definition_15 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      ReferralDashboardViewModel::class,
      null,
      ReferralDashboardViewModelDefinition,
      Kind.Factory,
      emptyList()
    )
    module.indexPrimaryType(FactoryInstanceFactory(definition_15))
    val definition_16 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      ReferralRewardsViewModel::class,
      null,
      ReferralRewardsViewModelDefinition,
      Kind.Factory,
      emptyList()
    )
    module.indexPrimaryType(FactoryInstanceFactory(definition_16))
    val definition_17 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      FavoriteDesignerViewModel::class,
      null,
      FavoriteDesignerViewModelDefinition,
      Kind.Factory,
      emptyList()
    )
    module.indexPrimaryType(FactoryInstanceFactory(definition_17))
    val definition_18 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      FavoriteDesignerPageViewModel::class,
      null,
      FavoriteDesignerPageViewModelDefinition,
      Kind.Factory,
      emptyList()
    )
    module.indexPrimaryType(FactoryInstanceFactory(definition_18))
    val definition_19 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      FfidViewModel::class,
      null,
      FfidViewModelDefinition,
      Kind.Factory,
      emptyList()
    )
    module.indexPrimaryType(FactoryInstanceFactory(definition_19))
    val definition_20 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      InAppMessageCenterViewModel::class,
      null,
      InAppMessageCenterViewModelDefinition,
      Kind.Factory,
      emptyList()
    )
    module.indexPrimaryType(FactoryInstanceFactory(definition_20))
    val definition_21 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      InAppMessageCenterSubPageViewModel::class,
      null,
      InAppMessageCenterSubPageViewModelDefinition,
      Kind.Factory,
      emptyList()
    )
    module.indexPrimaryType(FactoryInstanceFactory(definition_21))
    val definition_22 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      SocialCommerceCouponViewModel::class,
      null,
      SocialCommerceCouponViewModelDefinition,
      Kind.Factory,
      emptyList()
    )
    module.indexPrimaryType(FactoryInstanceFactory(definition_22))
    val definition_23 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      MeRepository::class,
      null,
      MeRepositoryDefinition,
      Kind.Factory,
      emptyList()
    )
    // MeRepository is a factory, unlike ReferralRepository below. Each requester gets its own
    // MeRepository, and state held inside one instance is not seen by another.
    module.indexPrimaryType(FactoryInstanceFactory(definition_23))
    val definition_24 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      ReferralRepository::class,
      null,
      ReferralRepositoryDefinition,
      Kind.Singleton,
      emptyList()
    )
    // SingleInstanceFactory keeps the first instance built by ReferralRepositoryDefinition and
    // returns that same object on every later request. All requesters therefore share one
    // ReferralRepository for the life of the container.
    val referralRepositoryFactory = SingleInstanceFactory(definition_24)
    // The factory is held in a local because it is needed twice: once here to index it and once
    // more below to register it for eager creation.
    module.indexPrimaryType(referralRepositoryFactory)
    // _createdAtStart reflects the createdAtStart flag the module was declared with. When it is
    // false, this singleton is built lazily on its first request.
    if (module._createdAtStart) {
      // prepareForCreationAtStart adds the factory to the module's eager set, which the container
      // builds when it starts. An exception thrown by ReferralRepositoryDefinition then surfaces
      // at startup instead of at first use.
      module.prepareForCreationAtStart(referralRepositoryFactory)
    }
    val definition_25 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      MeTabBadgeManager::class,
      null,
      MeTabBadgeManagerDefinition,
      Kind.Singleton,
      emptyList()
    )
    // This follows the same singleton pattern as ReferralRepository: every requester receives the
    // one MeTabBadgeManager, so any state it holds is visible to all of them.
    val badgeManagerFactory = SingleInstanceFactory(definition_25)
    module.indexPrimaryType(badgeManagerFactory)
    // Only the two singletons go through this check. Factory entries are never added to the eager
    // set because they keep no instance to prepare.
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(badgeManagerFactory)
    }
    val definition_26 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      PartnerRepository::class,
      null,
      PartnerRepositoryDefinition,
      Kind.Factory,
      emptyList()
    )
    module.indexPrimaryType(FactoryInstanceFactory(definition_26))
    val definition_27 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      CreditRepository::class,
      null,
      CreditRepositoryDefinition,
      Kind.Factory,
      emptyList()
    )
    module.indexPrimaryType(FactoryInstanceFactory(definition_27))
    val definition_28 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      SettingRepository::class,
      null,
      SettingRepositoryDefinition,
      Kind.Factory,
      emptyList()
    )
    module.indexPrimaryType(FactoryInstanceFactory(definition_28))
    val definition_29 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      AddressRepository::class,
      null,
      AddressRepositoryDefinition,
      Kind.Factory,
      emptyList()
    )
    module.indexPrimaryType(FactoryInstanceFactory(definition_29))
    val definition_30 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      CountryRepository::class,
      null,
      CountryRepositoryDefinition,
      Kind.Factory,
      emptyList()
    )
    module.indexPrimaryType(FactoryInstanceFactory(definition_30))
    val definition_31 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      SubscriptionRepository::class,
      null,
      SubscriptionRepositoryDefinition,
      Kind.Factory,
      emptyList()
    )
    // SubscriptionRepository is imported from the appservice package but is indexed here under the
    // same root-scope, unqualified key as the other entries. Another module that registers this
    // class the same way would therefore map to the same key.
    module.indexPrimaryType(FactoryInstanceFactory(definition_31))
    val definition_32 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      FavoriteDesignerRepository::class,
      null,
      FavoriteDesignerRepositoryDefinition,
      Kind.Factory,
      emptyList()
    )
    module.indexPrimaryType(FactoryInstanceFactory(definition_32))
    val definition_33 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      ExternalBindingRepository::class,
      null,
      ExternalBindingRepositoryDefinition,
      Kind.Factory,
      emptyList()
    )
    module.indexPrimaryType(FactoryInstanceFactory(definition_33))
    val definition_34 = BeanDefinition(
      ScopeRegistry.rootScopeQualifier,
      FeedbackCollectionRepository::class,
      null,
      FeedbackCollectionRepositoryDefinition,
      Kind.Factory,
      emptyList()
    )
    // invoke ends after this last index without creating anything. Instances are built only on
    // request or, for the two singletons, from the eager set when the module is created at start.
    module.indexPrimaryType(FactoryInstanceFactory(definition_34))
  }
}
