/*
 * Builds dependencies for a Koin container. Each dispatcher instance is fixed to one index and
 * serves as a definition lambda that picks a constructor by that index and fills its arguments
 * from the scope. Several arguments resolve through named qualifiers, so those definitions must be
 * registered before the dispatched ones are requested.
 */
package app.di3

import analytics.AnalyticsTrackerSet
import analytics.AnalyticsTracker
import app.comments.data.CommentRepositoryImpl
import app.log.file.LogsSenderImpl
import app.profile.sideeffect.DispatchEventSideEffect
import app.profile2.MyProfileState
import app.schedule.PaymentRegistrationDeepLinks
import app.session.Result
import challenge.repository.impl.ChallengeRepositoryImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import session.SessionRepository

/** Koin definition body; [index] selects which dependency is built. */
class DefinitionDispatcher(val index: Int) : (Scope, ParametersHolder) -> Any {
    /**
     * Built fresh on every call, so each index yields a new instance unless Koin caches the
     * definition it is registered under. An index that no module registers throws.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        when (index) {
            // The cache is found only under the qualifier "comments_correlation", not by type
            // alone.
            1 -> CommentRepositoryImpl(
                api = scope.get(),
                resultProcessor = scope.get(),
                cache = scope.get(named("comments_correlation"))
            )

            // Needs no scope lookups; content starts as Result.Loading.
            5 -> MyProfileState(content = Result.Loading, "MyProfile", false)
            6 -> DispatchEventSideEffect(eventDispatcher = scope.get())
            // scope.androidContext() works only when Koin start-up supplied an Android context.
            11 -> LogsSenderImpl(errorLog = scope.get(), context = scope.androidContext(), cacheDir = scope.get(named("logsDir")))
            // The two providers differ only by qualifier, so swapping the names swaps the error
            // and success links.
            13 -> PaymentRegistrationDeepLinks(
                paymentRegistrationErrorDeepLinkProvider = scope.get(named("ERROR_DEEPLINK_PROVIDER")),
                paymentRegistrationSuccessDeepLinkProvider = scope.get(named("SUCCESS_DEEPLINK_PROVIDER"))
            )

            14 -> SessionRepository(sessionDataSource = scope.get())
            // The one-element list becomes an array spread into the vararg constructor.
            18 -> AnalyticsTrackerSet(
                *arrayListOf<AnalyticsTracker>(scope.get(named("APPSFLYER_ANALYTICS_INITIALIZER"))).toTypedArray()
            )
            23 -> ChallengeRepositoryImpl(challengeApi = scope.get(), apiResultProcessor = scope.get())
            else -> throw IllegalArgumentException("kind $index")
        }
}
