package com.raldeno.pandakit.utils

import android.content.Context
import android.content.res.Configuration
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.utils.LocaleUtil
import java.util.Locale

/**
 * A util class that helps to set / retrieve language / locale info.
 */
object LanguageUtil {
    private const val SIMPLIFIED_CHINESE_SCRIPT = "Hans"
    private const val TRADITIONAL_CHINESE_SCRIPT = "Hant"

    /**
     * Current language in local store. This is not always the language of the app.
     */
    val currentLanguage: Language
        get() = LocaleUtil.currentLanguage?.let {
            Language.fromLanguageCode(it)
        } ?: Language.SIMPLIFIED_CHINESE

    /**
     * Keep track in memory of the current language of the app to determine if language is different each app run
     */
    var previousLanguage: Language? = null

    /**
     * The language of the system environment. If the user has changed the language in OS settings,
     * return that language.
     */
    val systemLanguage: Language
        get() {
            val defaultLocale = Locale.getDefault()
            return when (defaultLocale.language) {
                Locale.SIMPLIFIED_CHINESE.language -> when {
                    // Chinese with no script is Simplified only for the SIMPLIFIED_CHINESE
                    // country; any other country, or none, gives Traditional.
                    defaultLocale.script.isEmpty() -> {
                        if (defaultLocale.country == Locale.SIMPLIFIED_CHINESE.country) {
                            Language.SIMPLIFIED_CHINESE
                        } else {
                            Language.TRADITIONAL_CHINESE
                        }
                    }

                    // Any script other than Hans counts as Traditional.
                    defaultLocale.script.equals(SIMPLIFIED_CHINESE_SCRIPT, ignoreCase = true) ->
                        Language.SIMPLIFIED_CHINESE

                    else -> Language.TRADITIONAL_CHINESE
                }

                else -> Language.ENGLISH
            }
        }

    fun hasLanguageChanged(): Boolean =
        previousLanguage != currentLanguage

    /**
     * Set the locale context for the specific context(e.g. Application, Activity.)
     */
    fun wrapContext(context: Context): Context {
        // Works on a copy, so the context's own configuration is left unchanged.
        val config = Configuration(context.resources?.configuration)
        return createLocalizedContext(context, config)
    }

    /**
     * Retrieve the locale of the app.
     */
    val locale: Locale
        get() {
            // Keeps the current default country. createLocalizedContext then sets the default, so
            // later calls see the country from that locale.
            val previousCountry = Locale.getDefault().country
            return when (currentLanguage) {
                Language.SIMPLIFIED_CHINESE ->
                    Locale.Builder().setLocale(
                        Locale(Locale.SIMPLIFIED_CHINESE.language, previousCountry),
                    )
                        .setScript(SIMPLIFIED_CHINESE_SCRIPT).build()
                Language.TRADITIONAL_CHINESE ->
                    Locale.Builder().setLocale(
                        Locale(Locale.TRADITIONAL_CHINESE.language, previousCountry),
                    )
                        .setScript(TRADITIONAL_CHINESE_SCRIPT).build()
                else -> Locale(Locale.ENGLISH.language, previousCountry)
            }
        }

    /**
     * Set the application locale.
     */
    fun createLocalizedContext(context: Context, config: Configuration): Context {
        val locale = locale
        // Sets the JVM default first so that Locale.getDefault agrees with the new context.
        Locale.setDefault(locale)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }

    /**
     * Save the language.
     */
    fun persistLanguage(language: String) {
        (KeyValueStore.hasSupportedTraditionalChinese) = true
        LocaleUtil.persistLanguage(language)
    }

    /**
     * Set up the language on app launch. <br></br>
     * If the app's language is not persisted, we will use system's language. <br></br>
     * Persist the locale info for the first launch, and also for the upgrade of versions the first
     * launch of which does not support Traditional Chinese. <br></br>
     */
    fun setupLanguageOnLaunch(isFreshInstall: Boolean) {
        val systemLanguage = systemLanguage
        if (isFreshInstall) {
            // Set before persisting so that hasLanguageChanged compares against the language that
            // was in effect at launch.
            previousLanguage = systemLanguage
            // Save the current language on first launches
            persistLanguage(systemLanguage.languageCode)
        } else {
            previousLanguage = currentLanguage
            val savedLanguage = LocaleUtil.currentLanguage

            if (savedLanguage.isNullOrBlank()) {
                // Simplified Chinese equals the fallback of currentLanguage, so there is nothing
                // to store.
                if (systemLanguage != Language.SIMPLIFIED_CHINESE) {
                    persistLanguage(systemLanguage.languageCode)
                }
            } else {
                // Runs once on upgrade: a Traditional Chinese system overrides the saved language
                // only while the flag is unset.
                if ((KeyValueStore.hasSupportedTraditionalChinese != true)
                    && systemLanguage == Language.TRADITIONAL_CHINESE
                ) {
                    persistLanguage(systemLanguage.languageCode)
                }
                KeyValueStore.hasSupportedTraditionalChinese = true
            }
        }
    }
}
