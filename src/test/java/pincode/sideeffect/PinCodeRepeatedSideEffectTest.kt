/*
 * Wires PinCodeRepeatedSideEffect to the real reducer and key-generation classes, over in-memory
 * maps. The holder starts in edit mode with the first PIN 1234, and the session handler names
 * user-1 as the signed-in user. The signing repository files keys by the PIN argument, and the PIN
 * repository files entries by owner. Handling a CodeEntered that repeats the first PIN must save
 * the user's key under the hash and save the PIN with a zero counter. It must also emit only
 * ErrorSkipped.
 */
package pincode.sideeffect

import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.pin.DorsaVoCodeState
import app.pin.PinAction
import app.pin.PinEntryEvent
import app.pin.PinErrorEvent
import app.pin.PinStateReducer
import app.pincode.ContentState
import app.pincode.PinCodeState
import app.pincode.domain.GenerateKeysUseCase
import app.pincode.domain.PinCodeRepository
import app.pincode.domain.SigningKeysRepository
import app.repository.api.ActionHandler
import app.session.SessionEntity
import auth.pin.PinCode
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import udf.composite.ActionDispatcher
import usecase.GetCurrentUserIdUseCase

/**
 * Repeating the first PIN in edit mode registers the signing key under the password check's 2FA id
 * and stores the PIN for the current user, then tells the screen to skip ahead.
 */
class PinCodeRepeatedSideEffectTest {

    /**
     * Plain var holder; update applies its lambda at once, so the reducer's writes are visible to
     * the assertions.
     */
    private class Holder(var current: DorsaVoCodeState) : StateHolder<DorsaVoCodeState> {
        override fun getState() = current
        override fun setState(newState: DorsaVoCodeState) { current = newState }
        override fun update(update: (DorsaVoCodeState) -> DorsaVoCodeState) { current = update(current) }
    }

    /**
     * Keyed by the pinCode argument of saveSigningKey, which receives the hash from CodeEntered,
     * not the PIN digits.
     */
    private val savedKeys = HashMap<String, String>()
    /**
     * PINs by owner id; getPinCodeEntry uses getValue, so reading an owner with no entry throws
     * NoSuchElementException.
     */
    private val savedPins = HashMap<String, PinCode>()
    private val effects = ArrayList<PinErrorEvent>()

    @Test
    fun matchingRepeatInEditModeSavesKeysAndSkips() = runBlocking {
        val holder = Holder(
            DorsaVoCodeState(
                firstPin = "1234", isExternalFlow = false, editMode = true,
                dorsaVoState = PinCodeState(value = "", digitsCount = 4, contentState = ContentState.IdleState),
                screenName = "pin",
            )
        )
        val sessions = object : ActionHandler {
            override suspend fun handle(): List<SessionEntity> = listOf(SessionEntity("a", "r", "user-1"))
            override suspend fun process(session: SessionEntity) = Unit
            override fun run() = Unit
        }
        val signing = object : SigningKeysRepository {
            // The key is derived from the owner, so the saved value key-of-user-1 proves that the
            // owner was taken from the session list.
            override fun getSigningKey(owner: String) = "key-of-$owner"
            override suspend fun saveSigningKey(signingKey: String, pinCode: String) { savedKeys[pinCode] = signingKey }
        }
        val pins = object : PinCodeRepository {
            override fun removePin(owner: String) { savedPins.remove(owner) }
            override fun getPinCodeEntry(owner: String) = savedPins.getValue(owner)
            override fun savePinCodeEntry(owner: String, pinCode: PinCode) { savedPins[owner] = pinCode }
            override fun hasPin(owner: String) = owner in savedPins
        }
        // The dispatcher runs PinStateReducer against the same holder the side effect observes, so
        // reducer writes are seen by later reads inside handle.
        val sideEffect = PinCodeRepeatedSideEffect(
            stateUpdater = ActionDispatcher<DorsaVoCodeState, PinAction>(holder) { action -> PinStateReducer()(this, action) },
            stateObservable = holder,
            generateKeysUseCase = GenerateKeysUseCase(GetCurrentUserIdUseCase(sessions), signing, pins),
            eventDispatcher = object : EffectHandler<PinErrorEvent> {
                override suspend fun handleEffect(effect: PinErrorEvent) { effects += effect }
            },
        )

        // code equals firstPin, so this is the matching repeat; hash becomes the key of the saved
        // signing-key entry.
        sideEffect.handle(PinEntryEvent.CodeEntered(code = "1234", hash = "hash-1234"))

        assertEquals(mapOf("hash-1234" to "key-of-user-1"), savedKeys)
        // The PIN is stored with 0 in its second field; the wrong-PIN test in PinCodeJobTest sees
        // that field rise by one for each failed try.
        assertEquals(mapOf("user-1" to PinCode("1234", 0)), savedPins)
        assertEquals(listOf<PinErrorEvent>(PinErrorEvent.ErrorSkipped), effects)
    }
}
