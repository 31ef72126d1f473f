package errors

import android.content.Context
import io.sentry.IScope
import io.sentry.ScopeCallback

/**
 * Tags every report sent after start-up with the package name and data path the app runs under,
 * the same two facts a failed verification records.
 */
class ErrorReporter(private val context: Context) : ScopeCallback {
    override fun run(scope: IScope) {
        scope.setTag("app_id", context.packageName)
        scope.setTag("data_dir", context.filesDir.path)
    }
}
