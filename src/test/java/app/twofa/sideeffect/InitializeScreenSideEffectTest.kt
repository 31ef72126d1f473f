/*
 * Runs InitializeScreenSideEffect once over in-memory fakes and returns the state it leaves
 * behind. open builds the session source, PIN storage, card search and profile fakes from its four
 * arguments and wires the real use cases over them: IsCardsBoundUseCase over
 * FetchCachingPaymentMethodUseCase, and IsPinEnabledUseCase over GetCurrentUserIdUseCase. It then
 * handles InitializeScreenAction inside runBlocking and returns the holder's final state.
 * Dispatched events go into events, which starts empty in each test because JUnit creates a new
 * instance per test method.
 */
package app.twofa.sideeffect

import app.data.DataSource
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.paymentmethod.api.CardRepository
import app.paymentmethod.api.PaymentMethodCallbacks
import app.paymentmethod.factory.GetPaymentMethodSearchQueryFactory
import app.pin3.IsPinEnabledUseCase
import app.pincode.domain.PinCodeRepository
import app.repository.api.ActionHandler
import app.session.MyProfileEntity
import app.session.Result
import app.session.SessionEntity
import app.twofa.contract.BrateNexInfo
import app.twofa.contract.InitializeScreenAction
import app.twofa.contract.TwoFaEvent
import auth.pin.PinCode
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import paymentmethod.usecase.FetchCachingPaymentMethodUseCase
import twofa.domain.IsCardsBoundUseCase
import us.calrivo.entity.DataFetchStrategy
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.paymentmethod.domain.entity.PaymentMethodEntity
import us.calrivo.twofa.controller.settings.PinState

/**
 * Opening the two-factor settings: the screen learns whether a card is bound, whether two-factor
 * is on and which PIN action to offer; without a signed-in user it falls back to the initial state
 * and reports the error.
 */
class InitializeScreenSideEffectTest {

    /**
     * Keeps the state in a plain field, so the result can be read right after handle returns.
     * update applies the function to the current value.
     */
    private class Holder(var current: BrateNexInfo) : StateHolder<BrateNexInfo> {
        override fun getState() = current
        override fun setState(newState: BrateNexInfo) { current = newState }
        override fun update(update: (BrateNexInfo) -> BrateNexInfo) { current = update(current) }
    }

    /**
     * Receives every TwoFaEvent the side effect dispatches, in order.
     */
    private val events = ArrayList<TwoFaEvent>()

    private fun open(userId: String?, twoFa: Boolean?, pinOwners: Set<String>, cards: List<PaymentMethodEntity>): BrateNexInfo = runBlocking {
        val sessions = object : ActionHandler {
            // Gives one session when a user id is passed and none when it is null. The null case
            // is how the no-signed-in-user path is reached.
            override suspend fun handle(): List<SessionEntity> = listOfNotNull(userId?.let { SessionEntity("a", "r", it) })
            override suspend fun process(session: SessionEntity) = Unit
            override fun run() = Unit
        }
        val pins = object : PinCodeRepository {
            override fun removePin(owner: String) = Unit
            // Any read of a stored PIN entry fails the test with NoSuchElementException naming the
            // owner.
            override fun getPinCodeEntry(owner: String): PinCode = throw NoSuchElementException(owner)
            override fun savePinCodeEntry(owner: String, pinCode: PinCode) = Unit
            // A PIN counts as present only for owners in pinOwners. With "user-1" in the set and
            // "user-1" signed in, the state offers UpdateAvailable.
            override fun hasPin(owner: String) = owner in pinOwners
        }
        val cardRepository = object : CardRepository {
            // The search returns the given card list, passed as Any?.
            override suspend fun searchCards(query: CardRepository.SearchQuery): Any? = cards
            override suspend fun deleteCard(query: CardRepository.DeleteQuery): Any? = Unit
        }
        val selection = object : PaymentMethodCallbacks {
            override fun onCancel(): Unit? = Unit
            override fun onPaymentMethodSelected(paymentMethod: PaymentMethodEntity): Unit? = Unit
        }
        val profile = object : DataSource {
            // Loading the whole profile throws. The two-factor flag comes only from
            // isTwoFAEnabled, which returns the twoFa argument as is.
            override suspend fun loadData(): Result<MyProfileEntity> = throw UnsupportedOperationException()
            override suspend fun refreshData() = Unit
            override suspend fun fetchData(dataFetchStrategy: DataFetchStrategy) = Unit
            override suspend fun isTwoFAEnabled(): Boolean? = twoFa
        }
        // The start state has a card bound, the PIN enabled and UpdateAvailable. Each expected
        // result thereby shows which fields the side effect overwrote; for example, the no-user
        // case ends at BrateNexInfo() instead.
        val holder = Holder(BrateNexInfo(isCardsBound = true, isPinEnabled = true, pinState = PinState.UpdateAvailable))
        InitializeScreenSideEffect(
            stateObservable = holder,
            isCardsBoundUseCase = IsCardsBoundUseCase(
                FetchCachingPaymentMethodUseCase(cardRepository, selection, GetPaymentMethodSearchQueryFactory(sessions))
            ),
            isPinEnabledUseCase = IsPinEnabledUseCase(pins, usecase.GetCurrentUserIdUseCase(sessions)),
            eventDispatcher = object : EffectHandler<TwoFaEvent> {
                // Appends each dispatched effect, so the tests can check both the count and the
                // type.
                override suspend fun handleEffect(effect: TwoFaEvent) { events += effect }
            },
            myProfileFeatureApi = profile,
        ).handle(InitializeScreenAction)
        holder.current
    }

    /**
     * A single card in the search result is enough for isCardsBound to come out true.
     */
    private val card = PaymentMethodEntity("c1", PaymentMethodEntity.PaymentMethodEntityType.VISA, "4242", true, 0L)

    @Test
    fun twoFactorOnWithoutPinOffersPinCreation() {
        val state = open(userId = "user-1", twoFa = true, pinOwners = emptySet(), cards = listOf(card))
        assertEquals(BrateNexInfo(isCardsBound = true, isPinEnabled = true, pinState = PinState.CreateAvailable), state)
        // The successful path dispatches no event at all.
        assertTrue(events.isEmpty())
    }

    @Test
    fun twoFactorOnWithPinOffersPinUpdate() {
        // No cards gives isCardsBound false. A PIN stored for the signed-in user gives
        // UpdateAvailable.
        val state = open(userId = "user-1", twoFa = true, pinOwners = setOf("user-1"), cards = emptyList())
        assertEquals(BrateNexInfo(isCardsBound = false, isPinEnabled = true, pinState = PinState.UpdateAvailable), state)
    }

    @Test
    fun twoFactorOffOffersNoPinAction() {
        // With two-factor off, isPinEnabled is false and the state is NoTwoFa, even though a PIN
        // is stored.
        val state = open(userId = "user-1", twoFa = false, pinOwners = setOf("user-1"), cards = listOf(card))
        assertEquals(BrateNexInfo(isCardsBound = true, isPinEnabled = false, pinState = PinState.NoTwoFa), state)
    }

    @Test
    fun withoutSignedInUserTheScreenResetsAndReportsTheError() {
        val state = open(userId = null, twoFa = true, pinOwners = emptySet(), cards = emptyList())
        assertEquals(BrateNexInfo(), state)
        assertEquals(1, events.size)
        // The cast throws ClassCastException if the single event is anything other than Error.
        // That error must wrap AuthorizationException.
        assertTrue((events.single() as TwoFaEvent.Error).e is CommonException.AuthorizationException)
    }
}
