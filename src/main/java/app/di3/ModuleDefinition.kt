/*
 * Turns an integer kind into one Koin definition body, so invoking it with a scope and a
 * parameters holder returns the object for that kind. Kind 1 builds a fixed initial comments state
 * without reading the scope. Kind 9 wraps one Firebase-backed config repository together with a
 * preferences file. Kind 10 collects four named OkHttp interceptors. Kinds 15 and 19 build storage
 * objects from the Android application or context. The parameters holder is never read, and every
 * call constructs fresh objects.
 */
package app.di3

import android.content.Context
import android.content.SharedPreferences
import app.config.ConfigDefaults
import app.config.RemoteConfigManager
import app.modules.CommentsState
import app.paging.PagingState
import app.remoteconfig.RemoteConfigRepository
import app.repository.api.RepositoryLists
import app.storage.ApplicationStorage
import comments2.CommentTarget
import comments2.CommentUiEntity
import comments2.InputState
import com.google.firebase.Firebase
import app.session.Result
import java.io.File
import timer.ValueHolder
import mediastorage.MediaTempStorage
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import us.calrivo.app.config.data.RemoteConfigService
import us.calrivo.user.video.domain.analytics.ViewSourceEntity

// Koin definition bodies, selected by [kind].
class ModuleDefinition(val kind: Int) : Function2<Scope, ParametersHolder, Any> {

    /**
     * Each branch builds one definition and resolves its dependencies from the given scope, so a
     * missing binding fails only when that kind is first requested. A kind not listed below
     * throws.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        return when (kind) {
            1 -> {
                val sourceView = ViewSourceEntity.RECOMMENDATIONS
                val inputState = Result.Success(InputState())
                // Joining the two parts with an underscore gives the page id "Media_Comment".
                val pageId = arrayOf("Media", "Comment").joinToString("_")
                // The comment list starts in LoadingContent, with load-more already marked
                // Exhausted and no items.
                val comments = PagingState<String, CommentUiEntity>(
                    PagingState.ContentState.LoadingContent,
                    PagingState.LoadingMoreState.Exhausted,
                    RepositoryLists.emptyList<CommentUiEntity>(),
                    "",
                )
                // All arguments are positional, so the three empty strings, the true flag and the
                // zero must stay in the order the CommentsState constructor declares them.
                CommentsState(
                    "",
                    "",
                    "",
                    sourceView,
                    comments,
                    inputState,
                    true,
                    0,
                    emptyList(),
                    CommentTarget.NoTarget,
                    pageId,
                )
            }

            9 -> {
                val service = RemoteConfigService.FIREBASE
                val client = scope.get<Firebase>()
                val defaults = scope.get<ConfigDefaults>()
                // The map passed to the manager holds a single entry, keyed by the FIREBASE
                // service.
                val sources = mapOf(Pair(service, RemoteConfigRepository(client, defaults)))
                // Every call opens the same private preferences file by name, so separate managers
                // read and write the same stored values.
                val sharedPreferences: SharedPreferences =
                    scope.androidContext().getSharedPreferences("us_calrivo_debug_preferences", Context.MODE_PRIVATE)
                RemoteConfigManager(sources, sharedPreferences)
            }

            10 -> {
                // The list keeps the order given here, so whoever installs it gets force update
                // first and headers last. (The first commit also resolved an unused
                // NetworkConfig.Default here; that class exists nowhere.)
                arrayListOf(
                    scope.get<okhttp3.Interceptor>(named("ForceUpdateInterceptor")),
                    scope.get<okhttp3.Interceptor>(named("Add2FASigningInterceptor")),
                    scope.get<okhttp3.Interceptor>(named("ChuckerInterceptor")),
                    scope.get<okhttp3.Interceptor>(named("HeadersInterceptor")),
                )
            }

            // This kind needs the Application from the scope, not just any Context.
            15 -> ApplicationStorage(scope.androidApplication())

            19 -> {
                val context = scope.androidContext()
                // The temp directory binding must be registered under the tempMediaDir qualifier
                // with exactly the type ValueHolder<File>, or this lookup fails.
                MediaTempStorage(context, scope.get<ValueHolder<File>>(named("tempMediaDir")))
            }

            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
