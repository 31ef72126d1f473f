/*
 * Builds a StatefulStore with a summing reducer and one side effect keyed to Add. The tests check
 * the order of reduction, lookup by exact action class, the builder's need for a reducer, and
 * delivery through StoreViewModel to a lifecycle owner. Each test swaps Dispatchers.Main for an
 * unconfined test dispatcher. Robolectric's main looper is idled to run queued LiveData work.
 */
package udf.composite

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.mvi.Action
import app.mvi.StateHolder
import app.mvi.UiEffect
import app.mvi.UiState
import app.mvi.ViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import udf.viewmodel.StoreViewModel
import udfandroid.CommonDataEventDispatcher
import udfandroid.LiveDataStateObservable

/**
 * The composite store of the challenge screens: an action goes to the side effect registered for
 * its class, whose side actions the reducer turns into the next state, and whose effects reach the
 * screen once each through the view model's dispatcher.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StatefulStoreTest {

    /**
     * log keeps the Note texts in the order the reducer received them.
     */
    data class Count(val value: Int, val log: List<String> = emptyList()) : UiState
    open class Add(val amount: Int) : Action
    /**
     * A subclass of Add, kept to show that lookup does not follow inheritance.
     */
    class AddTwice(amount: Int) : Add(amount)
    /**
     * An action with no registered side effect.
     */
    object Unknown : Action
    sealed class Change : ViewState {
        data class Plus(val amount: Int) : Change()
        data class Note(val text: String) : Change()
    }
    data class Shown(val value: Int) : UiEffect

    /**
     * For each Add it produces Plus and then Note, and then sends an effect when a dispatcher is
     * given. Without a dispatcher, only state is tested.
     */
    class AddSideEffect(private val effects: CommonDataEventDispatcher<Shown>? = null) :
        TypedSideEffect<Add, Change> {
        /**
         * The class this side effect is registered under in the store.
         */
        override fun actionClass(): Class<Add> = Add::class.java
        override suspend fun handle(action: Add, produceNextAction: suspend (Change) -> Unit) {
            produceNextAction(Change.Plus(action.amount))
            produceNextAction(Change.Note("added ${action.amount}"))
            effects?.handleEffect(Shown(action.amount))
        }
    }

    /**
     * Plus adds to value and Note appends to log; each step copies the state instead of changing
     * it.
     */
    private val reducer: (Count, Change) -> Count = { state, change ->
        when (change) {
            is Change.Plus -> state.copy(value = state.value + change.amount)
            is Change.Note -> state.copy(log = state.log + change.text)
        }
    }

    /**
     * Gives the store a LiveDataStateObservable, which the last test casts back to so it can
     * observe it.
     */
    private val factory = object : StateHolder.Factory {
        override fun <S : UiState> create(initialState: S): StateHolder<S> = LiveDataStateObservable(initialState)
    }

    private fun store(effects: CommonDataEventDispatcher<Shown>? = null) =
        StatefulStore.Builder<Count, Change>()
            .setReducer(reducer)
            .setInitialState(Count(0))
            .setStateObservableFactory(factory)
            .addSideEffect(AddSideEffect(effects))
            .build()

    /**
     * With an unconfined Main, work sent to Dispatchers.Main runs at once on the calling thread.
     */
    @Before
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun sideActionsOfAnActionAreReducedInOrder() = runBlocking {
        val store = store()
        store.handleAction(Add(2))
        store.handleAction(Add(3))
        // Add(2) then Add(3) gives value 0 + 2 + 3 = 5, with the notes in dispatch order.
        assertEquals(Count(5, listOf("added 2", "added 3")), store.stateObservable.getState())
    }

    @Test
    fun onlyTheExactRegisteredClassFindsItsSideEffect() {
        val store = store()
        // Unknown has no entry, and handleAction rejects it with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { runBlocking { store.handleAction(Unknown) } }
        // A subclass of a registered action class has no entry of its own.
        assertThrows(IllegalArgumentException::class.java) { runBlocking { store.handleAction(AddTwice(1)) } }
        // Neither rejected action reached the reducer.
        assertEquals(Count(0), store.stateObservable.getState())
        // A store without a reducer is not built.
        assertThrows(IllegalStateException::class.java) {
            // build throws IllegalStateException when no reducer has been set.
            StatefulStore.Builder<Count, Change>().setInitialState(Count(0)).setStateObservableFactory(factory).build()
        }
    }

    @Test
    fun dispatchedActionsReachTheScreenAsStateAndEffectsDeliveredOnce() {
        val effects = CommonDataEventDispatcher<Shown>()
        val store = store(effects)
        val viewModel = StoreViewModel<Add>(store)
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        // CREATED is below STARTED, so LiveData observers added now stay inactive.
        owner.registry.currentState = Lifecycle.State.CREATED

        // Sent while the screen is not started: kept until it is.
        viewModel.dispatch(Add(1))
        // Both effects are sent before any observer is attached, so the dispatcher must keep both,
        // not only the last.
        viewModel.dispatch(Add(4))
        val shown = mutableListOf<Shown>()
        val states = mutableListOf<Int>()
        effects.observe(owner) { shown += it }
        @Suppress("UNCHECKED_CAST")
        (store.stateObservable as LiveDataStateObservable<Count>).observe(owner) { states += it.value }
        shadowOf(Looper.getMainLooper()).idle()
        // Pending main-looper work has run, but the owner is only CREATED, so no effect is
        // delivered yet.
        assertEquals(emptyList<Shown>(), shown)

        owner.registry.currentState = Lifecycle.State.RESUMED
        shadowOf(Looper.getMainLooper()).idle()
        // On RESUMED both effects arrive in dispatch order, and the last state seen has value 1 +
        // 4 = 5.
        assertEquals(listOf(Shown(1), Shown(4)), shown)
        assertEquals(5, states.last())

        // Restarting the screen does not deliver the same effects again.
        owner.registry.currentState = Lifecycle.State.CREATED
        owner.registry.currentState = Lifecycle.State.RESUMED
        shadowOf(Looper.getMainLooper()).idle()
        // The list is unchanged after moving to CREATED and back to RESUMED, so each effect was
        // consumed on first delivery.
        assertEquals(listOf(Shown(1), Shown(4)), shown)
    }
}
