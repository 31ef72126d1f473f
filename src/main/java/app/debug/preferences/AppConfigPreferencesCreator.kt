/*
 * Builds a debug preference category on a given screen, with tappable items that end the process,
 * throw a test exception, send logs, pick a server host, run checks and banner/ads tasks, show a
 * force-update prompt and copy an attribution id. createCategory adds the category to the screen
 * first and then fills it, mostly through addPreferenceItem. That helper gives every item a title,
 * a summary and a click action wrapped in runCatching. Some actions are handed to task objects
 * that receive this creator.
 */
package app.debug.preferences

import android.content.ClipboardManager
import android.content.Context
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen
import app.accessibility.AccessibilityServiceChecker
import app.admin.access.AdminRepository
import app.logging.ReportSender
import app.prefs.DefaultSummaryProvider
import app.prefs.PreferenceClickHandler
import app.repository.api.EulaStateRepository
import usecase.GetServerSettingsUseCase
import app.storage.api.KeyValueStore
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber
import ui.state.BaseUrlProvider
import ui.state.LoadingStateHolder
import ui.tasks.AddDebugBannersUseCase
import ui.tasks.ClearDebugBannersUseCase
import us.calrivo.app.debug.preferences.CalrivoHost
import app.alerts.Presenter as HomeContainer
import us.calrivo.R
import app.alerts.HomeDestination
import us.calrivo.entity.AppInfoEntity
import java.io.Flushable
import kotlin.system.exitProcess

/**
 * The fields marked internal rather than private can be read by code in the same module that holds
 * this creator, such as the tasks constructed with this below.
 */
class AppConfigPreferencesCreator(
    private val apiConfig: BaseUrlProvider.ServerConfig,
    private val logsSender: ReportSender,
    private val appInfoEntity: AppInfoEntity,
    private val getServerSettingsUseCase: GetServerSettingsUseCase,
    internal val accessibilityServiceChecker: AccessibilityServiceChecker,
    private val eulaRepository: EulaStateRepository,
    internal val addDebugBannersUseCase: AddDebugBannersUseCase,
    internal val clearDebugBannersUseCase: ClearDebugBannersUseCase,
    internal val forceUpdateObserver: LoadingStateHolder,
    private val conversionDataRepository: KeyValueStore,
    internal val adminRepository: AdminRepository,
) : PreferencesCreator() {

    @Suppress("LongMethod")
    @OptIn(DelicateCoroutinesApi::class)
    override fun createCategory(screen: PreferenceScreen) {
        val category = PreferenceCategory(screen.context).apply {
            key = "apps_global_preferences"
            title = context.resources.getString(R.string.debug_apps_global_preferences)
            setIcon(R.drawable.baseline_manage_accounts_24)
        }
        screen.addPreference(category)
        // Items take the category's context, which comes from the screen, so every item shares one
        // context with the category.
        val context = category.context

        val testCrashTitle = context.resources
            .getString(R.string.debug_apps_global_preferences_crash)
        val testCrashSummary = context.resources
            .getString(R.string.debug_apps_global_preferences_crash_summary)
        // exitProcess never returns, so the runCatching in addPreferenceItem has nothing to catch
        // here; the process ends with status 0.
        addPreferenceItem(category, context, testCrashTitle, testCrashSummary) { exitProcess(0) }

        val bugReportTitle = context.resources
            .getString(R.string.debug_apps_global_preferences_bug_report)
        val bugReportSummary = context.resources
            .getString(R.string.debug_apps_global_preferences_bug_report_summary)
        addPreferenceItem(category, context, bugReportTitle, bugReportSummary) {
            // The exception is thrown inside a new GlobalScope coroutine, not inside the click
            // block. The surrounding runCatching therefore cannot catch it, and it goes to the
            // uncaught exception handling.
            GlobalScope.launch { throw RuntimeException("Test crash handler!4") }
        }

        val logsSendTitle = context.resources
            .getString(R.string.debug_apps_global_preferences_logs)
        val logsSendSummary = context.resources
            .getString(R.string.debug_apps_global_preferences_logs_summary)
        addPreferenceItem(category, context, logsSendTitle, logsSendSummary) {
            // Joined with "-", these give the subject tag, e.g. with installSource "store":
            // "calrivo-1.116.0-180-store".
            val params = arrayListOf(
                "calrivo",
                "1.116.0",
                180,
                appInfoEntity.installSource,
            )
            // Flush every planted tree that buffers its output before the logs are sent
            Timber.forest().filterIsInstance<Flushable>().forEach { it.flush() }
            // Invoked as a function to read the current server settings. The support address is
            // looked up on every click, not once when the screen is built.
            val emailAddress = getServerSettingsUseCase().supportEmail
            logsSender.send(
                context.resources.getString(R.string.debug_apps_global_preferences_logs),
                context.resources.getString(R.string.debug_apps_global_preferences_logs_email_text),
                emailAddress,
                params.joinToString("-"),
            )
        }

        val hostPreference = ListPreference(context).apply {
            key = "apps_global_preferences_host"
            title = context.resources.getString(R.string.debug_apps_global_preferences_host)

            // Each host's name becomes the visible label, and its host string becomes the stored
            // value, index by index.
            val values = CalrivoHost.values()
            entries = values.map { it.name }.toTypedArray()
            entryValues = values.map { it.host }.toTypedArray()

            // Извлекаем текущий хост из [entryValues] и ставим соответствующий ему [entries]
            val initialValue = values.firstOrNull { it.host == apiConfig.baseUrl }?.name ?: ""
            // The summary starts from the name whose host equals the configured base URL. If no
            // host matches, it falls back to an empty string.
            summaryProvider = DefaultSummaryProvider(initialValue)
        }
        category.addPreference(hostPreference)

        val sideAccessibilityTitle = context.resources
            .getString(R.string.debug_preference_side_accessibilty_title)
        val sideAccessibilitySummary = context.resources
            .getString(R.string.debug_preference_side_accessibility_summary)
        addPreferenceItem(category, context, sideAccessibilityTitle, sideAccessibilitySummary) {
            AccessibilityCheckTask(this, context).run()
        }

        addPreferenceItem(
            category, context,
            "Отменить принятие Eula", // FIXME: в строки или убрать в RELEASE?
            "Отобразится при открытии приложения"
        ) {
            // Calls getLatestEulaState with 0; any exception it throws is swallowed by
            // addPreferenceItem.
            eulaRepository.getLatestEulaState(0)
        }

        addPreferenceItem(
            category, context,
            "Добавить БTO", // FIXME: в строки или убрать в RELEASE?
            "Добавление Баннеров БТО"
        ) {
            BtoOptionsInitTask(this).run()
        }

        addPreferenceItem(
            category, context,
            "Очистить БTO", // FIXME: в строки или убрать в RELEASE?
            "Удаление Баннеров БТО"
        ) {
            BtoOptionsLoadTask(this).run()
        }

        // Пункт для вызова ForceUpdate окна
        Preference(context).apply {
            title = "Показать Force Update"
            summary = ""
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // Setting the shared state holder to true is this item's whole action. Returning
                // true tells the preference framework the click was handled.
                forceUpdateObserver.loadingState.value = true
                true
            }
        }.also { category.addPreference(it) }

        addPreferenceItem(
            category,
            context,
            context.getString(R.string.debug_branch_check_title),
            context.getString(R.string.debug_branch_check_summary),
        ) {
            // The cast fails unless the screen's context implements HomeContainer. That failure is
            // caught by runCatching, so the tap then does nothing.
            val parent = category.context as HomeContainer
            parent.attach(HomeDestination.BranchCheck)
        }

        addPreferenceItem(
            category, context,
            "Врубить рекламу(int only)",
            null
        ) {
            AdsEnablingTask(this, context).run()
        }

        addPreferenceItem(
            category, context,
            "Вырубить рекламу(int only)",
            null
        ) {
            AdsDisablingTask(this, context).run()
        }

        // Read once when the category is built. The title and the copied value both keep this
        // snapshot until the screen is recreated.
        val attributionId = conversionDataRepository.get()
        addPreferenceItem(
            category, context,
            attributionId,
            "AppsFlyer Campaign(работает только на Prod сборках)\nНажми, чтобы скопировать"
        ) {
            CopyAttributionIdTask(context, attributionId).run()
        }
    }

    // NOTE: Добавляем общее поведение для сборки пунктов для отладки
    private fun addPreferenceItem(
        category: PreferenceCategory,
        context: Context,
        title: String,
        summary: String?,
        onClick: suspend () -> Unit,
    ) {
        // Every item here is a plain Preference, with no key of its own.
        Preference(context).apply {
            this.title = title
            this.summary = summary
            onPreferenceClickListener = PreferenceClickHandler {
                // runCatching catches whatever onClick throws and discards the result. A failing
                // debug action therefore never propagates out of the click handler, but it also
                // leaves no error to inspect.
                runCatching { onClick() }
            }
        }.also { category.addPreference(it) }
    }
}
