package app.myprofile

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import apiprocessor.ApiResultProcessor
import app.api2.SuspendCall
import app.cache.CacheAssistantImpl
import app.logging.Logger2
import app.myprofile.domain.GetMyProfileUseCase
import app.myprofile.domain.UpdateMyProfileUseCase
import app.network.interceptor.BaseHeadersInterceptor
import app.network.profile.ProfileApi
import app.network2.ApiClientFactory
import app.preferences2.SharedPreferencesHostProvider
import app.repository.api.ActionHandler
import app.repository.api.TextProvider
import app.session.MyProfileEntity
import app.session.Result
import app.session.SessionEntity
import eula.identity.IdGenerator
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import locale.LocaleRepository
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okio.Timeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import serialization.json.KotlinxJsonConverter
import server.AppServerStandIn
import ui.state.DefaultRequestHeaders
import us.calrivo.app.database.calrivo.CalrivoDatabase
import us.calrivo.entity.AppInfoEntity
import us.calrivo.entity.DataFetchStrategy
import us.calrivo.network.model.user.MyProfileResponse
import us.calrivo.repository.exception.InvalidUserNameException
import us.calrivo.repository.exception.TooMinStringLengthException
import us.calrivo.repository.exception.UsernameAlreadyExistException
import usecase.GetCurrentUserIdUseCase

/**
 * The signed-in user's profile as the profile screens' use cases reach it: MyProfileRepositoryImpl
 * over the app's API client and its cache, talking to the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class MyProfileTest {

    private val server = AppServerStandIn()
    private val sessions = object : ActionHandler {
        var stored: SessionEntity? = null
        override suspend fun handle(): List<SessionEntity> = listOfNotNull(stored)
        override suspend fun process(session: SessionEntity) { stored = session }
        override fun run() { stored = null }
    }
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = Room.inMemoryDatabaseBuilder(context, CalrivoDatabase::class.java).allowMainThreadQueries().build()
    private lateinit var repository: MyProfileRepositoryImpl

    @Before
    fun setUp() {
        val prefs = context.getSharedPreferences("us_calrivo_debug_preferences", Context.MODE_PRIVATE)
        prefs.edit().putString("apps_global_preferences_host", server.start()).commit()
        val json = Json { ignoreUnknownKeys = true; explicitNulls = false; isLenient = true; coerceInputValues = true }
        val log = object : Logger2 {
            override fun logException(th: Throwable) = Unit
            override suspend fun sendForceError(throwable: Throwable) = Unit
            override fun logMessage(message: String) = Unit
            override suspend fun sendForceMessage(message: String) = Unit
            override fun logWarning(message: String) = Unit
        }
        val headers = BaseHeadersInterceptor(
            DefaultRequestHeaders(),
            object : LocaleRepository { override fun getLanguage() = "en" },
            ConcurrentHashMap(),
            sessions,
            SuspendCall { "drm-1" },
            AppInfoEntity(flavor = AppInfoEntity.Flavor.DEV, appType = "calrivo", appName = "Calrivo"),
            object : IdGenerator { override fun generate() = "request-1" },
            object : TextProvider { override fun get() = "google_play" },
        )
        val retrofit = ApiClientFactory(
            SharedPreferencesHostProvider(prefs), Timeout().timeout(30L, TimeUnit.SECONDS), listOf(headers),
            Interceptor { it.proceed(it.request()) }, listOf(ConnectionSpec.CLEARTEXT), json, KotlinxJsonConverter(json), log,
        ).build()
        repository = MyProfileRepositoryImpl(
            retrofit.create(ProfileApi::class.java),
            ApiResultProcessor { IllegalStateException("2fa not enabled") },
            CacheAssistantImpl<MyProfileResponse, MyProfileEntity>(db.getCacheAssistantDao(), MyProfileResponse::class, KotlinxJsonConverter(json)),
        )
        server.users["me"] = AppServerStandIn.User("me", "me", "Me", "Jumps a lot")
        runBlocking { sessions.process(SessionEntity(server.signIn("me"), "unused", "me")) }
    }

    @After
    fun tearDown() {
        server.shutdown()
        db.close()
    }

    private fun myProfile(): MyProfileEntity = runBlocking {
        val result = GetMyProfileUseCase(repository, GetCurrentUserIdUseCase(sessions))()
        assertTrue("$result", result is Result.Success)
        (result as Result.Success).content
    }

    @Test
    fun myProfileLoadsFromTheServerAndAnEditIsSaved() = runBlocking {
        UpdateMyProfileUseCase(repository, GetCurrentUserIdUseCase(sessions))(DataFetchStrategy.REMOTE_FIRST)
        val loaded = myProfile()
        assertEquals(listOf("me", "me", "Me", "Jumps a lot"), listOf(loaded.id, loaded.userName, loaded.personName, loaded.bio))
        assertEquals(loaded, (repository.state.value as Result.Success).content)

        profile.UpdateMyProfileUseCase(sessions, repository)
            .execute(profile.UpdateMyProfileUseCase.Arguments("jumper_1", "Jumper", "Jumps higher", null, null))
        // The server keeps the edit, and the profile read back is the server's answer.
        val saved = server.users.getValue("me")
        assertEquals(listOf("jumper_1", "Jumper", "Jumps higher"), listOf(saved.userName, saved.personName, saved.bio))
        val reread = myProfile()
        assertEquals(listOf("jumper_1", "Jumper", "Jumps higher"), listOf(reread.userName, reread.personName, reread.bio))
    }

    @Test
    fun aRefusedUserNameRaisesItsOwnErrorAndKeepsTheOldName() {
        server.users["taken"] = AppServerStandIn.User("taken", "jumper_1", null, null)
        val update = profile.UpdateMyProfileUseCase(sessions, repository)
        fun rename(name: String) = runBlocking { update.execute(profile.UpdateMyProfileUseCase.Arguments(name, null, null, null, null)) }

        assertThrows(UsernameAlreadyExistException::class.java) { rename("Jumper_1") }
        assertThrows(InvalidUserNameException::class.java) { rename("jump er") }
        assertThrows(TooMinStringLengthException::class.java) { rename("jo") }
        assertEquals("me", server.users.getValue("me").userName)
    }
}
