/*
 * Base for requests: construction derives identifiers, and prepare() builds a nonce plus a header
 * and payload from the subclass serializer. Initializers run in declaration order, so DeviceInfo
 * is refreshed and the secret encoded before the key check can throw.
 */
package io.castle.highwind.android

import java.util.Date
import java.util.Random

abstract class BaseRequest(
        rawDeviceId: String,
        secretInput: String,
        extra: String,
        publishableKeyInput: String
) {

    val publishableKey: String = publishableKeyInput

    val sessionId: String = HexUtil.toHex(8)

    init {
        DeviceInfo.shared.refresh()
    }

    val marker: String = HexUtil.toHex(255)

    val deviceId: String = rawDeviceId.replace("-", "")

    var secret: String = VersionCodec.packer.encodeVersion(secretInput)

    // Set by prepare()
    lateinit var nonce: String
    lateinit var header: String
    lateinit var payload: String

    init {
        // The key must start with pk_ and be exactly 35 characters long.
        if (!publishableKeyInput.startsWith("pk_") || publishableKeyInput.length != 35) {
            throw IllegalArgumentException("Invalid publishable key")
        }
    }

    abstract fun encrypt(payload: ByteArray): String
    abstract fun typeCode(): Int
    abstract fun serializer(): Serializer

    open fun prepare() {
        val time = Date()
        val timestamp = time.time / 1000
        nonce = HexUtil.toHex(Random().nextInt(256))

        serializer().reset()
        // The part count fills the low five bits and typeCode the top three: 3 parts with type 2
        // give 3 or 64 = 67, hex 43.
        header = HexUtil.toHex((serializer().parts.size and 31) or ((typeCode() and 7) shl 5))
        payload = serializer().join()
    }
}
