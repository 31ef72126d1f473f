/*
 * Runs PerformVerificationUseCase on the program's started Koin, using a session the test server
 * issues. It then checks the analytics side: the user ids set on Firebase and AppsFlyer, and the
 * sign-in method that is remembered. Both tests bind the postponed marketing-consent cache to
 * false before verifying.
 */
package app.auth.verification

import app.api2.SuspendCall
import app.auth.entity.AuthMethod2
import app.auth.entity.VerificationAnswerEntity
import app.data2.MemoryCache
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.qualifier.named
import org.koin.dsl.module
import timer.ValueHolder
import app.social.ViewStateHolder
import us.calrivo.auth.domain.entity.SocialNetworks
import us.calrivo.app.launcher.ProgramTest

/** The user id of a sign-in reaches the analytics user id setters the start binds (app.modules.CollapseFilter). */
class SignInAnalyticsTest : ProgramTest() {

    @Test
    fun theSignedInUserIdIsSetOnFirebaseAndAppsFlyer() = runBlocking {
        val app = program.app
        program.startKoin()
        // The postponed marketing consent: app.di5.ModuleLambda case 11 binds it, and that dispatcher is out of the build.
        loadKoinModules(module { single<ValueHolder<*>>(named("postponed_accept_marketing_agreement_cache")) { MemoryCache<Any>().apply { set(false) } } })
        // issueSession gives an access and refresh token pair for u1. The verification answer uses
        // them with isNew and is2FARequired both false.
        val (access, refresh) = server.issueSession("u1")

        GlobalContext.get().get<PerformVerificationUseCase>()(
            VerificationAnswerEntity(access, refresh, "u1", isNew = false, is2FARequired = false),
            AuthMethod2.Email,
        )

        // The user id joined with the MediaDrm install id; Firebase also gets the AppsFlyer id.
        val drmId = GlobalContext.get().get<SuspendCall>(named("DRM_INSTALL_ID")).execute()
        val firebase = FirebaseAnalytics.getInstance(app)
        assertEquals("u1:$drmId", firebase.userId)
        assertEquals(GlobalContext.get().get<SuspendCall>(named("APPSFLYER_INSTALL_ID")).execute(), firebase.userProperties["appsflyer_id"])
        assertEquals("u1:$drmId", AppsFlyerLib.getInstance().customerId)
    }

    @Test
    fun aSignInWithoutTwoFactorIsRememberedAsTheLastMethod() = runBlocking {
        program.startKoin()
        loadKoinModules(module { single<ValueHolder<*>>(named("postponed_accept_marketing_agreement_cache")) { MemoryCache<Any>().apply { set(false) } } })
        val (access, refresh) = server.issueSession("u1")

        // Here the method passed is SocialNetworks.Google rather than an AuthMethod2.
        GlobalContext.get().get<PerformVerificationUseCase>()(
            VerificationAnswerEntity(access, refresh, "u1", isNew = false, is2FARequired = false),
            SocialNetworks.Google,
        )

        // After a sign-in without 2FA, ViewStateHolder holds the method that was passed.
        assertEquals(SocialNetworks.Google, GlobalContext.get().get<ViewStateHolder>().get())
    }
}
