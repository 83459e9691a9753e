/*
 * Dialog button listener that opens the account subscriptions page with an ACTION_VIEW intent. If
 * starting the activity throws, for example when no app can handle the intent, it shows an error
 * toast and logs the exception.
 */
package com.app.adTranquilityPro.presentation.home

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.app.AdTranquilityPro.R
import timber.log.Timber

 class SubscriptionsLinkListener(
    private val context: Context,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        try {
            val browserIntent =
                Intent(
                    Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"),
                )
            context.startActivity(browserIntent)
        } catch (e: Exception) {
            Toast.makeText(context, R.string.error_something_went_wrong, Toast.LENGTH_SHORT).show()
            Timber.e(e)
        }
    }
}
