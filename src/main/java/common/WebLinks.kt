/*
 * Opens an address in whatever app handles ACTION_VIEW for it.
 */
package common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

object WebLinks {
    /**
     * Opens the address in the browser; with none installed, says so.
     */
    fun openUrl(context: Context, url: String) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start it.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // When no app can handle it, the address itself is shown in a long toast.
            Toast.makeText(context, url, Toast.LENGTH_LONG).show()
        }
    }
}
