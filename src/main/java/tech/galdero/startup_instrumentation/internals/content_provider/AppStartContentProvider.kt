/*
 * Marks an early point in app startup: when the platform creates this provider, onCreate stores
 * the current uptime in StartupMetrics, and every data operation does nothing.
 */
package tech.galdero.startup_instrumentation.internals.content_provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.SystemClock
import app.startup.StartupMetrics

class AppStartContentProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        // uptimeMillis counts time since boot without deep sleep; returning true tells the
        // platform the provider loaded.
        StartupMetrics.contentProviderTime = SystemClock.uptimeMillis()
        return true
    }

    // NOOP methods

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    /**
     * Zero reports that no rows were deleted; update likewise reports zero rows changed.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0
}
