/*
 * Sets up the application process when it is created. It reads debug flags from AppConfig to
 * switch on startup timing and StrictMode logging, then registers screens, starts Firebase and
 * fixes the night mode. Slower setup runs in a GlobalScope coroutine: logging, Sentry, analytics,
 * app verification and the update check. A failed verification ends the process. The class also
 * observes the process lifecycle and posts a tracking event each time the app moves to the
 * foreground or the background.
 */
package us.calrivo.app

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.StrictMode
import android.os.SystemClock
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import analytics.AnalyticsTracker
import com.google.firebase.FirebaseApp
import app.config2.AppConfig
import app.agreement.ui.AppInitializer
import errors.ErrorReporter
import app.log.file.FileLogTree
import io.sentry.ScopesAdapter
import io.sentry.android.core.AndroidLogger
import io.sentry.android.core.SentryAndroid
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.activity.tracker.AppLifecycleObserver
import app.activity.tracker.PendingTasksRunnable
import timber.log.Timber
import app.startup.StartupMetrics
import org.koin.android.ext.android.get
import usecase.GetCurrentUserIdUseCase
import usecase.PushSettingsChanger
import app.logging.Logger2
import app.analytics3.PushStatusTrackAction
import app.analytics3.UserSettings
import cafe.adriel.voyager.core.registry.ScreenRegistry
import app.di4.ModuleBlock
import app.di8.LambdaDispatcher
import app.di8.AppSetupFunction
import startuptasks.runStartupTasks
import app.di6.DispatchFunction
import app.ui.text.ActionRunnable
import app.view.NamedThreadFactory
import update.UpdateChecker
import app.verify.AppVerifier
import kotlin.LazyThreadSafetyMode
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import us.calrivo.app.config.domain.entity.ConfigBoolValue
import us.calrivo.app.verifying.AppNotVerifiedException
import us.calrivo.entity.PushSettingsStatusEntity

class CalrivoApp : Application(), DefaultLifecycleObserver {

    /**
     * Each dependency is a synchronized lazy resolved from Koin on its first value read. Nothing
     * is fetched until used, and concurrent first reads from the main thread and the coroutine
     * still get a single get call.
     */
    private val appInitializer: Lazy<AnalyticsTracker> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }

    private val updater: Lazy<UpdateChecker> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    private val logger: Lazy<FileLogTree> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    private val verificationHandler: Lazy<Logger2> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    private val verifier: Lazy<AppVerifier> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    private val eventBus: Lazy<UserSettings> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    private val pushSettings: Lazy<PushSettingsChanger> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    private val configs: Lazy<AppConfig> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    private val pushSettingsRepository: Lazy<GetCurrentUserIdUseCase> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }

    companion object {
        val startupCount: Int = 0
    }

    override fun onCreate() {
        // This is the first lazy read in onCreate, so Koin must already be running when onCreate
        // starts.
        if (configs.value.getBool(ConfigBoolValue.DEBUG_MEASURE_STARTUP_TIME)) {
            val responseCallback = LambdaDispatcher(6)
            ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())
            Handler(Looper.getMainLooper()).post(PendingTasksRunnable())

            val executor: Executor = Executors.newSingleThreadExecutor(NamedThreadFactory())
            executor.execute(ActionRunnable(this, 1, responseCallback))

            // Set only when timing is enabled, in uptime milliseconds, which do not count deep
            // sleep.
            StartupMetrics.appStartTime = SystemClock.uptimeMillis()
        }

        // Both policies detect every check but only log, so violations never crash the app.
        if (configs.value.getBool(ConfigBoolValue.DEBUG_CUSTOM_STRICT_MODE_ENABLED)) {
            StrictMode.setThreadPolicy(
                StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build()
            )
            StrictMode.setVmPolicy(
                StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build()
            )
        }

        // Runs after the debug setup, so StrictMode already watches the rest of onCreate.
        super<Application>.onCreate()

        AppSetupFunction(6).invoke(ScreenRegistry)
        FirebaseApp.initializeApp(this)

        // The flag is read, but its value is not used here.
        configs.value.getBool(ConfigBoolValue.DEBUG_LEAK_CANARY_ENABLED)

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        System.setProperty("kotlinx.coroutines.debug", "on")

        // With no dispatcher given, this runs on Dispatchers.Default and may finish after onCreate
        // returns. Timber calls made before these trees are planted reach no tree.
        GlobalScope.launch {
            Timber.plant(Timber.DebugTree())
            Timber.plant(logger.value)

            Timber.d("########## Hello World, Calrivo is starting! ##########")

            SentryAndroid.init(this@CalrivoApp, AndroidLogger(), AppInitializer())
            ScopesAdapter.getInstance().configureScope(ErrorReporter(this@CalrivoApp))
            appInitializer.value.start()

            // Only AppNotVerifiedException is caught. In that case the process is ended, so the
            // update check below never runs. Any other exception escapes the coroutine.
            try {
                verifier.value.verify()
            } catch (error: AppNotVerifiedException) {
                verificationHandler.value.logException(error)
                scheduleRestart(error.message)
            }

            updater.value.check(UpdateChecker.Params)
        }

        // Registering with ProcessLifecycleOwner makes onStart and onStop fire for the whole app
        // going to the foreground or the background, not once per activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // ENABLED posts true, DISABLED posts false, NOT_CHANGED posts nothing, so listeners keep their
        // earlier state.
        with(pushSettings.value) {
            when (pushSettingsRepository.getPushSettings()) {
                PushSettingsStatusEntity.ENABLED ->
                    pushTrack.track(PushStatusTrackAction(true))

                PushSettingsStatusEntity.DISABLED ->
                    pushTrack.track(PushStatusTrackAction(false))

                PushSettingsStatusEntity.NOT_CHANGED -> Unit
            }
        }

        // Runs on the IO dispatcher, concurrently with the coroutine above and in no fixed order
        // relative to it.
        GlobalScope.launch(Dispatchers.IO) { runStartupTasks() }
    }

    /**
     * Logs the message, waits one second, then kills the current process. Code after killProcess
     * is not expected to run.
     */
    private suspend fun scheduleRestart(s: String) {
        verificationHandler.value.log(s)
        delay(1000L)
        Process.killProcess(Process.myPid())
    }

    override fun onStart(owner: LifecycleOwner) {
        // Posts the event built by ModuleBlock(5) on every process-level start.
        eventBus.value.track { ModuleBlock(5)(this) }
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        // Posts the event built by DispatchFunction(6) on every process-level stop.
        eventBus.value.track { DispatchFunction(6)(this) }
        super.onStop(owner)
    }
}
