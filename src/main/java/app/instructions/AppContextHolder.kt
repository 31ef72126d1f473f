/*
 * Wraps an Android Context in a holder object that exposes it read-only.
 */
package app.instructions

import android.content.Context

class AppContextHolder(val context: Context)
