package com.raldeno.loginslice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Telephony
import android.telephony.SmsMessage

internal class SmsTokenReceiver : BroadcastReceiver() {

    companion object {
        const val PDU_TYPE = "pdus"
        /**
         * Full-width colon or full-width comma.
         */
        const val REGEX_PATTERN = "[：，]"
    }

    var callback: ((String) -> Unit)? = null

    override fun onReceive(context: Context?, intent: Intent) {
        // Any other broadcast action is ignored.
        if (intent.action == Telephony.Sms.Intents.SMS_RECEIVED_ACTION) {
            val data: Bundle = intent.extras ?: return
            val format = data.getString("format")
            val pdus = data[PDU_TYPE] as? Array<*>
            if (pdus.isNullOrEmpty()) return

            // A long SMS can arrive as several PDUs; their bodies are joined with newlines.
            val messages: Array<SmsMessage?> = arrayOfNulls(pdus.size)
            val stringBuffer = StringBuilder()
            for (i in pdus.indices) {
                messages[i] = SmsMessage.createFromPdu(pdus[i] as ByteArray, format)
                stringBuffer.append("${messages[i]?.messageBody}\n")
            }
            val content = stringBuffer.toString()
            // The code is the text between the first and second full-width colon or comma
            val contentList: List<String> = content.split(REGEX_PATTERN.toRegex())
            // The callback fires only if the first separator is followed by non-blank text on the same line.
            val code = contentList.getOrNull(1)?.substringBefore('\n')
            if (!code.isNullOrBlank()) {
                callback?.invoke(code)
            }
        }
    }
}
