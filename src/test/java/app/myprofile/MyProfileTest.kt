/*
 * Builds MyProfileRepositoryImpl over a Retrofit ProfileApi, an in-memory Room database behind its
 * cache, and MemorySessions signed in as "me". It drives the repository through
 * GetMyProfileUseCase and two UpdateMyProfileUseCase classes from different packages. The first
 * test loads the profile, edits it and reads it back. The second sends user names that are refused
 * and checks that the server record is unchanged. Each test gets its own database, closed in
 * tearDown.
 */
package app.myprofile

import androidx.room.Room
import apiprocessor.ApiResultProcessor
import app.cache.CacheAssistantImpl
import app.myprofile.domain.GetMyProfileUseCase
import app.myprofile.domain.UpdateMyProfileUseCase
import app.network.profile.ProfileApi
import app.session.MyProfileEntity
import app.session.Result
import app.session.SessionEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.annotation.Config
import serialization.json.KotlinxJsonConverter
import server.AppServerStandIn
import us.calrivo.app.database.calrivo.CalrivoDatabase
import us.calrivo.app.launcher.MemorySessions
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.apiClient
import us.calrivo.app.launcher.appJson
import us.calrivo.app.launcher.baseHeaders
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
@Config(sdk = [35])
class MyProfileTest : ProgramTest() {

    private val sessions = MemorySessions()
    /**
     * Main-thread queries are allowed because every call runs in runBlocking on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(program.app, CalrivoDatabase::class.java).allowMainThreadQueries().build()
    private lateinit var repository: MyProfileRepositoryImpl

    @Before
    fun setUp() {
        program.prepare()
        val retrofit = apiClient(listOf(baseHeaders(sessions))).build()
        // The cache is typed from MyProfileResponse to MyProfileEntity and converts through
        // KotlinxJsonConverter with the app's Json settings.
        repository = MyProfileRepositoryImpl(
            retrofit.create(ProfileApi::class.java),
            ApiResultProcessor { IllegalStateException("2fa not enabled") },
            CacheAssistantImpl<MyProfileResponse, MyProfileEntity>(db.getCacheAssistantDao(), MyProfileResponse::class, KotlinxJsonConverter(appJson)),
        )
        // The first load expects exactly these four values for id, user name, person name and bio.
        server.users["me"] = AppServerStandIn.User("me", "me", "Me", "Jumps a lot")
        runBlocking { sessions.process(SessionEntity(server.signIn("me"), "unused", "me")) }
    }

    @After
    fun tearDown() = db.close()

    private fun myProfile(): MyProfileEntity = runBlocking {
        // Fails with the result's text unless it is Success, then returns its content.
        val result = GetMyProfileUseCase(repository, GetCurrentUserIdUseCase(sessions))()
        assertTrue("$result", result is Result.Success)
        (result as Result.Success).content
    }

    @Test
    fun myProfileLoadsFromTheServerAndAnEditIsSaved() = runBlocking {
        // A REMOTE_FIRST update fills the repository from the server before the first read.
        UpdateMyProfileUseCase(repository, GetCurrentUserIdUseCase(sessions))(DataFetchStrategy.REMOTE_FIRST)
        val loaded = myProfile()
        assertEquals(listOf("me", "me", "Me", "Jumps a lot"), listOf(loaded.id, loaded.userName, loaded.personName, loaded.bio))
        // The repository's state holds the same entity the use case returned.
        assertEquals(loaded, (repository.state.value as Result.Success).content)

        // This is the UpdateMyProfileUseCase from the profile package, not the one imported above;
        // it sends the edit to the server.
        profile.UpdateMyProfileUseCase(sessions, repository)
            .execute(profile.UpdateMyProfileUseCase.Arguments("jumper_1", "Jumper", "Jumps higher", null, null))
        // The server keeps the edit, and the profile read back is the server's answer.
        val saved = server.users.getValue("me")
        // The server record is read directly, so this check does not depend on the client's cache.
        assertEquals(listOf("jumper_1", "Jumper", "Jumps higher"), listOf(saved.userName, saved.personName, saved.bio))
        val reread = myProfile()
        assertEquals(listOf("jumper_1", "Jumper", "Jumps higher"), listOf(reread.userName, reread.personName, reread.bio))
    }

    @Test
    fun aRefusedUserNameRaisesItsOwnErrorAndKeepsTheOldName() {
        // Another user already holds the name "jumper_1".
        server.users["taken"] = AppServerStandIn.User("taken", "jumper_1", null, null)
        val update = profile.UpdateMyProfileUseCase(sessions, repository)
        fun rename(name: String) = runBlocking { update.execute(profile.UpdateMyProfileUseCase.Arguments(name, null, null, null, null)) }

        // "Jumper_1" differs from the taken name only in the capital J, yet it is still refused as
        // taken.
        assertThrows(UsernameAlreadyExistException::class.java) { rename("Jumper_1") }
        // A space makes the name invalid.
        assertThrows(InvalidUserNameException::class.java) { rename("jump er") }
        // Two characters is below the minimum length.
        assertThrows(TooMinStringLengthException::class.java) { rename("jo") }
        // None of the three refused renames reached the stored user.
        assertEquals("me", server.users.getValue("me").userName)
    }
}
