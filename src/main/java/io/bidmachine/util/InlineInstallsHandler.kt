/*
 * Builds an intent from the URI aimed at the com.android.vending package, with overlay and
 * caller-package extras, and starts it only on API 23 or later. It returns whether an activity was
 * started.
 */
package io.bidmachine.util

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Build

class InlineInstallsHandler {

    @Suppress("SameParameterValue")
    fun open(context: Context, uri: Uri): Boolean {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val intent = uri.toIntent(false)
                intent.setPackage("com.android.vending")
                intent.putExtra(EXTRA_OVERLAY, true)
                intent.putExtra(EXTRA_CALLER_ID, context.packageName)
                // Starting is attempted only when some activity resolves the intent; otherwise
                // nothing launches.
                if (intent.resolveActivity(context.packageManager) != null) {
                    if (context is Activity) {
                        context.startActivityForResult(intent, 0)
                    } else {
                        context.startActivity(intent)
                    }
                    return true
                }
            }
        } catch (ignored: Throwable) {
            // Any failure is reported as not opened
        }
        // False covers API below 23, an unresolved intent, or any thrown error.
        return false
    }

    companion object {

        private const val EXTRA_OVERLAY = "overlay"
        private const val EXTRA_CALLER_ID = "callerId"
    }
}
