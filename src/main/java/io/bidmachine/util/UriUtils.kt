/*
 * Wraps a Uri in an ACTION_VIEW intent, optionally flagged FLAG_ACTIVITY_NEW_TASK.
 */
package io.bidmachine.util

import android.content.Intent
import android.net.Uri

fun Uri.toIntent(newTask: Boolean): Intent = Intent(Intent.ACTION_VIEW, this).apply {
    if (newTask) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
