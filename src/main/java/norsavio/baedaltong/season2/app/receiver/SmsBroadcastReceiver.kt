/*
 * Listens once for an SMS delivered through Play Services' SMS Retriever and passes the first
 * four-digit number in it to a callback. start saves the callback and starts the retriever, and
 * only after that succeeds does it register this receiver on the application context. onReceive
 * handles one SMS_RETRIEVED broadcast and then calls stop, which clears the callback and
 * unregisters.
 */
package norsavio.baedaltong.season2.app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.OnSuccessListener
import timber.log.Timber
import java.util.regex.Pattern
import norsavio.baedaltong.season2.app.helper.isNotBlank

class SmsBroadcastReceiver : BroadcastReceiver() {
    companion object {

    }

    /**
     * Set by start, cleared by stop; while null, results are dropped.
     */
    private var callback : ((code : String) -> Unit)? = null


    fun start(context : Context?, callback : ((code : String) -> Unit)?) {
        this.callback = callback
        context?.applicationContext?.let { c ->
            SmsRetriever.getClient(c)?.let {
                it.startSmsRetriever()?.addOnSuccessListener(OnSuccessListener<Void> {
                    // SMS Retriever 시작 후 수신 브로드캐스트 등록
                    try {
                        c.registerReceiver(this, IntentFilter(com.google.android.gms.auth.api.phone.SmsRetriever.SMS_RETRIEVED_ACTION))
                    }catch (e: IllegalArgumentException) {
                        Timber.e(e)
                    }
                })
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (com.google.android.gms.auth.api.phone.SmsRetriever.SMS_RETRIEVED_ACTION == intent?.action) {
            var extras = intent?.extras
            val status = extras?.get(com.google.android.gms.auth.api.phone.SmsRetriever.EXTRA_STATUS)
            // Any status other than SUCCESS, such as a timeout, skips the callback but still
            // reaches stop below.
            when ((status as? Status)?.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    val message = extras?.getString(com.google.android.gms.auth.api.phone.SmsRetriever.EXTRA_SMS_MESSAGE)
                    extractCode(message)?.let {
                        callback?.invoke(it)
                    }
                }
            }
            stop(context)
        }
    }

    private fun extractCode(message : String?) : String?{
        var code : String? = null
        message?.takeIf { it.isNotBlank() }?.let {
            // Takes the first run of four digits: "code 123456" yields "1234"; a message without
            // one gives null and no callback.
            Pattern.compile("[0-9]{4}").matcher(it).let {
                if (it.find()) {
                    code = it.group()
                }
            }
        }
        return code
    }

    fun stop(context : Context?) {
        callback = null
        context?.applicationContext?.let {
            try {
                // Throws IllegalArgumentException when not registered, for example if stop runs
                // twice or before the retriever started; that is only logged.
                it.unregisterReceiver(this)
            }catch (e: IllegalArgumentException) {
                Timber.e(e)
            }
        }
    }
}
