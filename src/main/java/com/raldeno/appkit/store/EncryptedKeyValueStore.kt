package com.raldeno.appkit.store

import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.common.keyStoreSharedPref

/**
 * EncryptedKeyValueStore provides a secure key-value storage solution using SharedPreferences with encryption.
 * It leverages the MasterKeys API to create encrypted shared preferences.
 */
internal object EncryptedKeyValueStore : SharedPreferenceStore() {

    private const val ENCRYPTED_PREFERENCES = "encrypted_preferences"
    /**
     * Lazy, so the master key and the encrypted file are created on first access. When
     * keyStoreSharedPref is non-null, it is used instead and neither is created.
     */
    private val sharedPerf: SharedPreferences by lazy {
        keyStoreSharedPref ?: EncryptedSharedPreferences.create(
            ENCRYPTED_PREFERENCES,
            MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
            appConfig.context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    override val preferences: SharedPreferences
        get() = sharedPerf
}
