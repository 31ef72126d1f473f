/*
 * Wraps one target, held as Any, for three callback roles: refreshing a ChallengeFragment on
 * swipe, resolving a future for an encoder buffer input, and wiring an analytics connector into a
 * BannerState once its Provider delivers it. handle registers an AnalyticsListener under the "clx"
 * origin and falls back to "crash". On success it builds a BreadcrumbReceiver that holds the
 * state's existing handlers, plus a BlockingEventLogger over the connector. It then points both
 * the listener and the BannerState at them.
 */
package app.listeners

import android.util.Log
import androidx.camera.video.internal.encoder.EncoderImpl
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analyticsconnector.AnalyticsConnector
import app.analyticsevents.BlockingEventLogger
import app.analyticsevents.BreadcrumbReceiver
import app.analyticsevents.ConnectorEventLogger
import app.challenge.action.ChallengeAction
import app.crashlytics.CrashlyticsLogger
import app.deferred.Deferred
import app.deferred.Provider
import app.tasks.CallbackRunnable
import java.util.concurrent.TimeUnit
import us.calrivo.app.challenge.android.ChallengeFragment

class ChallengeCallbacks(
    private val target: Any,
) : 
    Deferred.Handler,
    CallbackToFutureAdapter.Resolver<Any?>,
    SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        val challengeFragment = target as ChallengeFragment
        challengeFragment.viewModel.onAction(ChallengeAction.Refresh(challengeFragment.navArgs.uniqueId))
    }

    override fun attachCompleter(p0: CallbackToFutureAdapter.Completer<Any?>): Any {
        val bufferInput = target as EncoderImpl.c_2
        // Completion happens later, inside a CallbackRunnable run through h, not on the calling
        // thread.
        bufferInput.`this$0`.h.execute(CallbackRunnable(bufferInput, 1, p0))
        // CallbackToFutureAdapter uses this return value only as a debug label for the future.
        return "acquireBuffer"
    }

    override fun handle(p0: Provider) {
        val bannerState = target as BannerState
        val logger = CrashlyticsLogger.instance
        logger.debug("AnalyticsConnector now available.")
        val analyticsConnector = p0.get() as AnalyticsConnector

        val analyticsWrapper = ConnectorEventLogger(analyticsConnector)

        val listener = AnalyticsListener()
        // registerListener returns null when this origin can't be registered, so the "crash"
        // origin is tried next as a fallback.
        var topicSub = analyticsConnector.registerListener("clx", listener)
        if (topicSub == null) {
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d(
                    "FirebaseCrashlytics",
                    "Could not register AnalyticsConnectorListener with Crashlytics origin.",
                    null
                )
            }
            topicSub = analyticsConnector.registerListener("crash", listener)
            if (topicSub != null) {
                Log.w(
                    "FirebaseCrashlytics",
                    "A new version of the Google Analytics for Firebase SDK is now available. For improved "
                            + "performance and compatibility with Crashlytics, please update to the latest "
                            + "version.",
                    null
                )
            }
        }
        if (topicSub != null) {
            logger.debug("Registered Firebase Analytics listener.")
            val proxy = BreadcrumbReceiver()
            val subscriber =
                BlockingEventLogger(analyticsWrapper, TimeUnit.MILLISECONDS)
            // Copies the existing breadcrumbHandlers into the new receiver and switches the
            // listener and the state over while holding the bannerState lock. Code that also locks
            // on bannerState therefore never sees the handlers and the receiver out of step.
            synchronized(bannerState) {
                for (handler in bannerState.breadcrumbHandlers) {
                    proxy.registerHandler(handler)
                }
                listener.breadcrumbReceiver = proxy
                listener.eventLogger = subscriber
                bannerState.breadcrumbSource = proxy
                bannerState.eventLogger = subscriber
            }
        } else {
            // Both origins returned null, so nothing is installed and bannerState keeps its
            // previous source and logger.
            logger.warn(
                "Could not register Firebase Analytics listener; a listener is already registered.", null)
        }
    }
}
