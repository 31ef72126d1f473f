/*
 * Builds a separate Koin app that holds only a fake DataSource and whatever ModuleDispatcher(10)
 * adds. It resolves the manage-account store from a ManageAccountFragment scope and compares the
 * state before and after ResetAction. ProfileSource counts loadData calls, so the test can show
 * that one reset loads the profile exactly once.
 */
package app.alerts

import app.account.AccountEffect
import app.account.ManageAccountState
import app.account.ResetAction
import app.data.DataSource
import app.mvi.Action
import app.session.MyProfileEntity
import app.session.Result
import app.stats.Counters
import app.store.JetpackStatefulStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import us.calrivo.app.manage.account.ManageAccountFragment
import us.calrivo.entity.DataFetchStrategy
import us.calrivo.entity.Gender

/**
 * ModuleDispatcher's manage-account module (kind 10): the store resolved from a
 * ManageAccountFragment scope loads the profile on reset and shows its masked phone and e-mail.
 */
class ModuleDispatcherManageAccountTest {

    /**
     * Returns the same profile on every load. Refresh and fetch do nothing, and the 2FA answer
     * comes from the profile.
     */
    private class ProfileSource(private val profile: MyProfileEntity) : DataSource {
        var loads = 0
        override suspend fun loadData(): Result<MyProfileEntity> {
            loads++
            return Result.Success(profile)
        }
        override suspend fun refreshData() = Unit
        override suspend fun fetchData(dataFetchStrategy: DataFetchStrategy) = Unit
        override suspend fun isTwoFAEnabled(): Boolean? = profile.is2FAEnabled
    }

    @Test
    fun resetLoadsMaskedContactsIntoTheStore() = runBlocking {
        val profile = MyProfileEntity(
            id = "u1", userName = "user", personName = null, bio = null, avatarUrl = null,
            avatarBackgroundUrl = null, counters = Counters(0, 0, 0, 0), isIdentityConfirmed = false,
            gender = Gender.UNSELECTED, dateOfBirth = null, maskedPhone = "+7 *** ***-**-12",
            maskedEmail = "u***@mail.test", is2FAEnabled = false,
        )
        val source = ProfileSource(profile)
        val koin = koinApplication {
            modules(module {
                single<DataSource> { source }
                // ModuleDispatcher(10) is applied to this module DSL, so its definitions sit
                // beside the DataSource bound above.
                ModuleDispatcher(10)(this)
            })
        }.koin
        // The store is resolved from a scope typed by ManageAccountFragment.
        val scope = koin.createScope<ManageAccountFragment>("manage-account")

        val store = scope.get<JetpackStatefulStore<Action, ManageAccountState, AccountEffect>>()
        // An empty phone before the reset shows that creating the store loads nothing.
        assertEquals("", store.stateObservable.getState().phoneNumber)

        // The state is read right after handleAction returns, so the test expects the load to be
        // done by then.
        store.handleAction(ResetAction)

        val state = store.stateObservable.getState()
        assertEquals(1, source.loads)
        assertEquals("+7 *** ***-**-12", state.phoneNumber)
        assertEquals("u***@mail.test", state.email)
        assertEquals("ManageAccount", state.screenName)
    }
}
