package app.work

import F4.N_2
import android.content.Context

class WorkManagerProvider(val context: Context) {
    /**
     * Resolved on every call; nothing is cached in this provider.
     */
    fun getWorkManager(): N_2 = N_2.c(context)
}
