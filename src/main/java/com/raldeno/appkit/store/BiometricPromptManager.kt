package com.raldeno.appkit.store

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricPrompt.AuthenticationCallback
import androidx.biometric.BiometricPrompt.AuthenticationResult
import androidx.biometric.BiometricPrompt.CryptoObject
import androidx.biometric.BiometricPrompt.PromptInfo
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.logger.Logger
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.security.Key
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * This class manages biometric authentication using the Android Keystore and KeyStore system.
 * It provides methods for encrypting and decrypting user credentials.
 * @param activity The FragmentActivity in which the biometric prompt is to be shown.
 * @param promptInfo The PromptInfo object containing the configuration for the biometric prompt.
 */
class BiometricPromptManager(private val activity: FragmentActivity, private val promptInfo: PromptInfo) {

    /**
     * A class used to encapsulate the username and password of a user account.
     * Used for encrypting and decrypting the user credentials with Moshi.
     * @param username The username of the user account.
     * @param password The password associated with the user account.
     */
    @JsonClass(generateAdapter = true)
    data class Account(
        @Json(name = USERNAME) val username: String,
        @Json(name = PASSWORD) val password: String
    )

    companion object {
        private const val KEYSTORE = "AndroidKeyStore"
        private const val KEY_NAME = "finger_security_master_key_"
        private const val ALGORITHM = "AES"
        private const val BLOCK_MODE = "CBC"
        private const val PADDING = "PKCS7Padding"
        /**
         * These become the JSON field names, for example
         * {"finger_username":"a","finger_password":"b"}. Renaming them makes previously stored
         * data unreadable.
         */
        private const val USERNAME = "finger_username"
        private const val PASSWORD = "finger_password"

        /**
         * The transformation string to be used when creating a Cipher object using the Android KeyStore system.
         * This string specifies the encryption algorithm, block mode, and padding scheme to be used.
         *
         * @return A [String] representing the encryption algorithm, block mode, and padding scheme to be used.
         */
        private val transformation: String
            get() = listOf(ALGORITHM, BLOCK_MODE, PADDING).joinToString("/")
    }

    /**
     * The AndroidKeyStore provider must be loaded before use. It takes no stream, hence null.
     */
    private val keyStore = KeyStore.getInstance(KEYSTORE).apply {
        load(null)
    }

    // Delegate properties to store encrypted user account information
    // use Kotlin's delegation support to store each property in an encrypted key-value store
    private var EncryptedKeyValueStore.encryptedUserInfo: String? by KeyValueStoreDelegate()
    private var EncryptedKeyValueStore.encryptedVector: String? by KeyValueStoreDelegate()

    /**
     * Displays a biometric authentication prompt to the user and handles the result of the authentication.
     * @param cipher the Cipher to use for encryption/decryption during authentication
     * @param failedAction a function to execute if authentication fails
     * @param successAction a function to execute if authentication succeeds, taking the CryptoObject cipher as a parameter
     */
    private fun biometricAuthenticate(
        cipher: Cipher,
        failedAction: () -> Unit,
        successAction: (cipher: Cipher?) -> Unit
    ) = BiometricPrompt(
        activity, ContextCompat.getMainExecutor(activity),
        object : AuthenticationCallback() {

            // Handles authentication errors by logging them and calling the failure callback.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                Logger.debug("Authentication error. $errString ($errorCode)")
                // Only errors close the flow with failure. A single unrecognised biometric goes to
                // onAuthenticationFailed, which is not overridden, so the prompt stays open for
                // another try.
                failedAction()
            }

            // Handles authentication success and passes the authenticated cipher to the callback.
            override fun onAuthenticationSucceeded(result: AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                // The cipher from the result is the one the biometric check unlocked. Each caller
                // skips the work when it is null and calls neither callback.
                successAction(result.cryptoObject?.cipher)
            }
        }
    ).authenticate(promptInfo, CryptoObject(cipher))

    /**
     * Generates a new [SecretKey] using the AndroidKeyStore provider to encrypt and decrypt data using the AES algorithm.
     * @return the generated secret key.
     */
    private fun generateSecretKey(): SecretKey {
        val keyGenerator = KeyGenerator.getInstance(ALGORITHM, KEYSTORE)
        val keyBuilder = KeyGenParameterSpec.Builder(
            KEY_NAME,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // A timeout of 0 requires a strong biometric for every single use of the key rather
            // than a time window after unlock.
            keyBuilder.setUserAuthenticationParameters(
                0,
                KeyProperties.AUTH_BIOMETRIC_STRONG
            )
        } else {
            // Below API 30, -1 has the same meaning: authentication is required for each use of
            // the key.
            @Suppress("DEPRECATION")
            keyBuilder.setUserAuthenticationValidityDurationSeconds(-1)
        }
        keyBuilder
            .setBlockModes(BLOCK_MODE)
            .setEncryptionPaddings(PADDING)
            .setUserAuthenticationRequired(true)
            // Invalidate the keys if the user has registered a new biometric
            // credential, such as a new fingerprint. Can call this method only
            // on Android 7.0 (API level 24) or higher. The variable is set to
            // true by default.
            .setInvalidatedByBiometricEnrollment(true)

        // Init with the spec creates the key inside the keystore under KEY_NAME, bound to the
        // authentication rules set above.
        keyGenerator.init(keyBuilder.build())
        return keyGenerator.generateKey()
    }

    private fun getOrCreateKey(): Key = keyStore.run {
        // Keystore entries carry no password, so null is passed. A missing alias falls back to
        // generating a new key.
        getKey(KEY_NAME, null) ?: generateSecretKey()
    }

    /**
     * The transformation is "AES/CBC/PKCS7Padding", matching the block mode and padding the key
     * was created with. A different pair would be rejected at init.
     */
    private fun createEncryptCipher(key: Key) = Cipher.getInstance(transformation)
        .apply { init(Cipher.ENCRYPT_MODE, key) }

    private fun createDecryptCipher(key: Key, iv: ByteArray) = Cipher.getInstance(transformation)
        .apply { init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv)) }

    /**
     * Retrieves the encrypted user information as a byte array.
     * @return the encrypted user information as a byte array, or null if encryptedUserInfo is null.
     */
    private fun getEncryptedUserInfoBytes(): ByteArray? =
        EncryptedKeyValueStore.encryptedUserInfo?.let { Base64.decode(it, Base64.DEFAULT) }

    /**
     * Retrieves the encrypted vector as a byte array.
     * @return the decoded encrypted vector as a byte array, or null if the encrypted vector is null.
     */
    private fun getEncryptedVectorBytes(): ByteArray? =
        EncryptedKeyValueStore.encryptedVector?.let { Base64.decode(it, Base64.DEFAULT) }

    /**
     * Saves the encrypted user data and initialization vector to the encrypted key-value store.
     * @param dataEncrypted the byte array containing the encrypted data to save
     * @param initializationVector the byte array containing the initialization vector used for encryption
     */
    private fun saveEncryptedData(dataEncrypted: ByteArray, initializationVector: ByteArray) =
        EncryptedKeyValueStore.run {
            // DEFAULT inserts line breaks, and the matching decode also uses DEFAULT, so both
            // sides must change together.
            encryptedUserInfo = Base64.encodeToString(dataEncrypted, Base64.DEFAULT)
            encryptedVector = Base64.encodeToString(initializationVector, Base64.DEFAULT)
        }

    /**
     * Encrypts the username and password credentials with a newly generated key.
     * @param pwd the password to encrypt.
     * @param username the username to encrypt.
     * @param failedAction a function to be executed if encryption fails.
     * @param successAction a function to be executed with the encrypted credentials as a [ByteArray] if encryption is successful.
     */
    fun encryptCredentials(
        username: String,
        pwd: String,
        failedAction: () -> Unit,
        successAction: (ByteArray) -> Unit
    ) = try {
        val account = Account(username, pwd)
        // Generating under the fixed alias replaces any key already stored there, so earlier
        // ciphertext is no longer readable and this call's output becomes the only valid copy.
        val key = generateSecretKey()
        val cipher = createEncryptCipher(key)
        handleEncrypt(cipher, account, failedAction, successAction)
    } catch (e: Exception) {
        Logger.debug("Encrypt BiometricPrompt exception", e)
        failedAction()
    }

    private fun encryptAccount(account: Account, cipher: Cipher, completion: (ByteArray) -> Unit) =
        CoroutineScope(Dispatchers.Default).launch {
            // In encrypt mode the keystore chooses a random IV when none is passed, so it must be
            // read from the cipher and stored; decryption cannot work without the same bytes.
            val encryptionIv = cipher.iv
            val json = moshi.adapter(Account::class.java).toJson(account) // Serializing user credentials to JSON
            val dataToEncrypt = json.toByteArray(Charsets.UTF_8)
            val encryption = cipher.doFinal(dataToEncrypt)

            // Store the encrypted data and vector via the encryptedUserInfo and encryptedVector delegate properties.
            saveEncryptedData(encryption, encryptionIv)

            // Callers always receive the result on the main thread, after the encrypted data and
            // IV have already been saved.
            withContext(Dispatchers.Main) {
                completion(encryption)
            }
        }

    /**
     * Decrypts the stored username and password credentials, migrating the given old credentials if none are stored yet.
     * @param failedAction a function to be executed if decryption fails.
     * @param successAction a function to be executed with the decrypted credentials as a Pair<String, String> if decryption is successful.
     */
    fun loadCredentials(
        oldUserName: String,
        oldPassword: String,
        failedAction: () -> Unit,
        successAction: (pair: Pair<String, String>) -> Unit
    ) = try {
        // Migration runs only when no IV is stored yet and both old values are non-blank. A stored
        // IV is taken as the sign that encrypted credentials already exist.
        if (getEncryptedVectorBytes() == null && oldUserName.isNotBlank() && oldPassword.isNotBlank()) {
            doMigration(Account(oldUserName, oldPassword), failedAction, successAction)
        } else {
            // Decryption reuses the key under the alias and the stored IV. Without an IV there is
            // nothing to decrypt, so the failure callback runs.
            getEncryptedVectorBytes()?.let {
                val key = getOrCreateKey()
                val cipher = createDecryptCipher(key, it)
                handleDecrypt(cipher, failedAction, successAction)
            } ?: failedAction()
        }
    } catch (e: Exception) {
        Logger.debug("Decrypt BiometricPrompt exception", e)
        failedAction()
    }

    private fun doMigration(
        account: Account,
        failedAction: () -> Unit,
        successAction: (pair: Pair<String, String>) -> Unit
    ) = try {
        // Migration also starts from a fresh key under the same alias, replacing any previous one,
        // before the old credentials are encrypted.
        val key = generateSecretKey()
        val cipher = createEncryptCipher(key)
        biometricAuthenticate(
            cipher = cipher,
            failedAction = failedAction,
            successAction = {
                it?.let { cipher ->
                    encryptAccount(account, cipher) {
                        // Migration reports the plaintext credentials that were just stored, not
                        // the ciphertext.
                        successAction(Pair(account.username, account.password))
                    }
                }
            }
        )
    } catch (e: Exception) {
        Logger.debug("doMigration exception", e)
        failedAction()
    }

    private fun handleEncrypt(
        cipher: Cipher,
        account: Account,
        failedAction: () -> Unit,
        successAction: (ByteArray) -> Unit
    ) = biometricAuthenticate(
        cipher = cipher,
        failedAction = failedAction,
        successAction = {
            it?.let { cipher ->
                encryptAccount(account, cipher, successAction)
            }
        }
    )

    private fun handleDecrypt(
        cipher: Cipher,
        failedAction: () -> Unit,
        successAction: (pair: Pair<String, String>) -> Unit
    ) = biometricAuthenticate(
        cipher = cipher,
        failedAction = failedAction,
        successAction = {
            it?.let { cipher ->
                try {
                    // Decryption and parsing run off the main thread. Callbacks are switched back
                    // to Main below.
                    CoroutineScope(Dispatchers.Default).launch {
                        val account = try {
                            val encryptedUserInformation: ByteArray? = getEncryptedUserInfoBytes()
                            val decryption = String(
                                cipher.doFinal(encryptedUserInformation),
                                Charsets.UTF_8
                            )
                            // fromJson yields null when the decrypted text is the JSON literal null,
                            // which is reported as a failure.
                            moshi.adapter(Account::class.java).fromJson(decryption)
                        } catch (e: Exception) {
                            Logger.debug("Decrypt BiometricPrompt exception", e)
                            null
                        }
                        if (account == null) {
                            withContext(Dispatchers.Main) { failedAction() }
                        } else {
                            withContext(Dispatchers.Main) {
                                successAction(Pair(account.username, account.password))
                            }
                        }
                    }
                } catch (e: Exception) {
                    failedAction()
                }
            }
        }
    )
}
