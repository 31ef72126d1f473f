/*
 * Runs one deferred action per instance: run switches on tag and casts payload to the type that
 * branch needs, so tag and payload must be chosen together or the cast throws. Some branches hand
 * the payload to camera, audio, web view, Sentry, Firebase startup-trace or timeout helpers. Tag 3
 * restores stored app locales on API 33 and above and then records that the check happened. No
 * state is shared between branches beyond the static fields they touch.
 */
package app.dispatch2

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.camera.camera2.internal.Camera2CameraImpl
import androidx.camera.camera2.internal.ProcessingCaptureSession
import androidx.camera.core.impl.DeferrableSurface
import app.webview.DeepLinkWebViewClient
import appcompat.ActivityDelegate
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.util.Timer
import com.google.firebase.perf.v1.i_2
import io.sentry.SentryOptions
import locales.AppLocales
import locales.PlatformLocales
import storage.LocaleStorage
import us.calrivo.entity.exceptions.CommonException

/** Runs one of several deferred actions on [payload], chosen by [tag]. */
class DispatchRunnable(
    @JvmField val tag: Int,
    @JvmField val payload: Any?,
) : Runnable {
    override fun run() {
        // Any tag not listed, negative or above 6 included, reaches the else branch and is treated
        // as a DeferrableSurface.
        when (tag) {
            0 -> (payload as Camera2CameraImpl.d_2).a()
            1 -> {
                val wvc = payload as DeepLinkWebViewClient
                // pageLoadError alone picks the Result; the error case always carries a new
                // SomethingWentWrongException, not the cause of the failure.
                if (wvc.pageLoadError) {
                    wvc.updateContentState.invoke(
                        app.session.Result.Error(CommonException.SomethingWentWrongException())
                    )
                } else {
                    wvc.updateContentState.invoke(app.session.Result.Success(Unit))
                }
            }
            2 -> (payload as androidx.camera.video.internal.audio.i_2).b()
            3 -> {
                val ctx = payload as Context
                // Below API 33 the whole block is skipped, but frameworkSyncChecked is still set
                // at the end, so readers of that flag see it set on every version.
                if (Build.VERSION.SDK_INT >= 33) {
                    // The enabled state of this component acts as a persisted marker: the branch
                    // enables it at its end, so later runs find it enabled and skip the locale
                    // restore.
                    val cn = ComponentName(ctx, "androidx.appcompat.app.AppLocalesMetadataHolderService")
                    val isCurrentModuleEnabled =
                        ctx.packageManager.getComponentEnabledSetting(cn) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED

                    if (!isCurrentModuleEnabled) {
                        val appLocales = if (Build.VERSION.SDK_INT >= 33) {
                            // Only the first delegate that still has a context is consulted.
                            var localeManager: Any? = null
                            for (delegateRef in ActivityDelegate.activeDelegates) {
                                // get() returns null for a cleared reference and findContext may
                                // also give null; either case moves on to the next delegate.
                                val delegateContext = delegateRef.get()?.findContext() ?: continue
                                localeManager = delegateContext.getSystemService(Context.LOCALE_SERVICE)
                                break
                            }
                            // If no delegate yields a locale service, the locales count as empty,
                            // which sends the code into the restore step below.
                            if (localeManager != null) {
                                AppLocales(
                                    PlatformLocales(
                                        ActivityDelegate.LocaleManagerApi.getApplicationLocales(localeManager)
                                    )
                                )
                            } else {
                                AppLocales.EMPTY
                            }
                        } else {
                            ActivityDelegate.requestedLocales ?: AppLocales.EMPTY
                        }

                        // Stored tags are applied only when the platform list is empty; for
                        // example a platform list holding one locale leaves it untouched, while an
                        // empty list gets the tags read from LocaleStorage.
                        if (appLocales.impl.localeList.isEmpty()) {
                            val storedLocales = LocaleStorage.readLocales(ctx)
                            // When LOCALE_SERVICE is unavailable the setter is skipped, yet the
                            // component is still enabled below, so this run does not try the
                            // restore again.
                            ctx.getSystemService(Context.LOCALE_SERVICE)?.let {
                                ActivityDelegate.LocaleManagerApi.setApplicationLocales(
                                    it,
                                    ActivityDelegate.LocaleListApi.forLanguageTags(storedLocales)
                                )
                            }
                        }

                        // DONT_KILL_APP keeps the running process alive while the component state
                        // changes.
                        ctx.packageManager.setComponentEnabledSetting(
                            cn,
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP
                        )
                    }
                }
                ActivityDelegate.frameworkSyncChecked = true
            }
            4 -> {
                val ms = (payload as SentryOptions).flushTimeoutMillis
                io.sentry.C_2.a.k(ms)
            }
            5 -> {
                val appStartTrace = payload as AppStartTrace
                // The null check on G makes this branch act once per trace: the first run stamps G
                // with a new Timer, and later runs on the same trace do nothing.
                if (appStartTrace.G == null) {
                    appStartTrace.G = Timer()
                    val metricBuilder: i_2.b_2 = i_2.V()
                    metricBuilder.v("_experiment_onDrawFoQ")
                    metricBuilder.t(appStartTrace.b().a)
                    metricBuilder.u(appStartTrace.b().b(appStartTrace.G))

                    val onDrawMetric: i_2 = metricBuilder.o()

                    val tracemetricBuilder: i_2.b_2 = appStartTrace.d
                    tracemetricBuilder.r(onDrawMetric)

                    // The class-load metric is added only when s is set, and its end point comes
                    // from a() instead of G.
                    if (appStartTrace.s != null) {
                        val classLoadMetricBuilder: i_2.b_2 = i_2.V()
                        classLoadMetricBuilder.v("_experiment_procStart_to_classLoad")
                        classLoadMetricBuilder.t(appStartTrace.b().a)
                        classLoadMetricBuilder.u(appStartTrace.b().b(appStartTrace.a()))

                        tracemetricBuilder.r(classLoadMetricBuilder.o())
                    }

                    // L is turned into the text "true" or "false" because the attribute is stored
                    // as a string.
                    val systemDeterminedForegroundValue: String = if (appStartTrace.L) "true" else "false"

                    // Each direct write into tracemetricBuilder.b, here and before i_2.H below, is
                    // preceded by q(); keep that pairing when adding writes.
                    tracemetricBuilder.q()
                    i_2.G(tracemetricBuilder.b)
                        .put("systemDeterminedForeground", systemDeterminedForegroundValue)

                    tracemetricBuilder.s(appStartTrace.J, "onDrawCount")
                    val perfSessions = appStartTrace.H.a()
                    tracemetricBuilder.q()
                    i_2.H(tracemetricBuilder.b, perfSessions)

                    // The builder is handed to appStartTrace.d only after every metric, attribute
                    // and session list is in place.
                    appStartTrace.d(tracemetricBuilder)
                }
            }
            6 -> {
                val helper = payload as ly.img.android.pesdk.utils.N_2
                helper.a = null
                // With b as a deadline in milliseconds, b = 1000 and now = 1000 gives 0, below 1,
                // so every listener gets onTimeOut(e); now = 990 gives 10 and a() is called again
                // instead.
                if (helper.b - System.currentTimeMillis() < 1) {
                    for (listener in helper.c) {
                        (listener as ly.img.android.pesdk.utils.N_2.a_2).onTimeOut(helper.e)
                    }
                } else {
                    helper.a()
                }
            }
            else -> {
                ProcessingCaptureSession.n.remove(payload as DeferrableSurface)
            }
        }
    }
}
