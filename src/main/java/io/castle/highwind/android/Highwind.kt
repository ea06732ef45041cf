/*
 * Builds the final token string. A clamped seconds-based timestamp is hex-encoded and XORed with
 * one random hex digit. It is then scrambled with the source's header, payload and marker. The
 * device id is scrambled with that result. Session, key, secret, device id and device hash are
 * XORed with the nonce, packed into bytes and passed to the source's `encrypt`.
 */
package io.castle.highwind.android

import android.content.Context
import java.util.Date
import java.util.Random
import kotlin.math.max
import kotlin.math.min

class Highwind(context: Context, sessionId: String, publishableKey: String, marker: String, secret: String) {
    val source: BaseRequest

    init {
        source = LocationTokenSource(publishableKey, context, sessionId, marker, secret)
    }

    fun token(): String {
        source.prepare()
        // Drops the first three characters of the key and hex-encodes each remaining character
        // code.
        val pk = source.publishableKey.substring(3).map { HexUtil.toHex(it.toInt()) }.joinToString("")
        val epoch = ((Date().time / 1000) - 1535000000).toInt()
        // Clamps the offset seconds to the range 0..0x0FFFFFFF.
        val bounded = max(min(epoch, 0x0FFFFFFF), 0)
        val ts = HexUtil.toHex(bounded shr 24) + HexUtil.toHex(bounded shr 16) + HexUtil.toHex(bounded shr 8) + HexUtil.toHex(bounded)
        val rand = Random().nextInt(16).and(15).toString(16)
        val rawEpoch = ts.substring(1 until ts.length)
        // `rand` is a single hex digit, so every timestamp digit is XORed with that same digit.
        val lhs = rawEpoch.toCharArray().mapIndexed { index, char -> (char.toString().toInt(16) xor rand[index % rand.length].toString().toInt(16)).toString(16) }.joinToString("")
        val epochHash = lhs + rand
        val epochAugment = (source.header + source.payload + source.marker).let {
            StringScrambling.scrambler.scramble(epochHash, 4, epochHash[3], it)
        }
        val deviceHash = (source.deviceId).let {
            StringScrambling.scrambler.scramble(it, 8, it[9], epochHash + epochAugment)
        }
        val base = (source.sessionId + pk + source.secret + source.deviceId + deviceHash).let {
            it + HexUtil.toHex(it.length)
        }
        // Every character of `base` must be a hex digit, since each is parsed in base 16. The
        // nonce repeats cyclically across it.
        val dataHash = base.toCharArray().mapIndexed { idx, char -> (char.toString().toInt(16) xor source.nonce[idx % source.nonce.length].toString().toInt(16)).toString(16) }.joinToString("")
        val pinephone = source.nonce + dataHash
        // Each pair of hex digits becomes one char from 0 to 255, and ISO-8859-1 maps each char to
        // exactly one byte.
        val fin = pinephone.chunked(2).map { it.toInt(16).and(255).toChar() }.joinToString("")
        val stringBytes = fin.toByteArray(charset = Charsets.ISO_8859_1)
        return source.encrypt(stringBytes)
    }
}
