/*
 * Builds ScreenOpenedSideEffect from a real GetCountriesInfoUseCase over two inline objects, the
 * in-memory Holder and an AskPhoneTracker wrapping a counting Tracker. It then handles one
 * ScreenOpened and checks the tracking count and the resulting AddPhoneState. The
 * DefaultAppVersionRepository object returns "FR", and the test expects FR to be the selected
 * country and moved to the front of the list ahead of DE.
 */
package app.sideeffects

import Hn.AddPhoneState
import Hn.ScreenOpened
import analytics.events.EventBuilder
import analytics.events.Tracker
import app.challenge.askphone.AskPhoneTracker
import app.country.CountryInfoEntity
import app.mvi.StateHolder
import app.repository.api.DefaultAppVersionRepository
import form.InputState.EmailFormState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import phone.countries.CountryInfoSource
import phone.countries.GetCountriesInfoUseCase
import us.calrivo.ui.entity.button.ButtonState

/**
 * Opening the add-phone screen is tracked; the first time, the country list is loaded with the
 * user's default country chosen, the phone field emptied and confirm disabled.
 */
class ScreenOpenedSideEffectTest {

    /**
     * Single-field StateHolder with synchronous update, so the state can be read right after
     * handle returns.
     */
    private class Holder(var current: AddPhoneState) : StateHolder<AddPhoneState> {
        override fun getState() = current
        override fun setState(newState: AddPhoneState) { current = newState }
        override fun update(update: (AddPhoneState) -> AddPhoneState) { current = update(current) }
    }

    /**
     * Only the ISO code differs between countries, so the asserts can tell them apart by it alone.
     */
    private fun country(iso: String) = CountryInfoEntity(
        countryNameRes = 0, countryCode = "1", maskFormat = "000 000 0000", countryIsoCode = iso,
        isCallAvailable = true, isSmsAvailable = true,
    )

    @Test
    fun firstOpenLoadsCountriesWithTheDefaultChosen() = runBlocking {
        var tracked = 0
        // Counts calls to track; invoke delegates to track, so either entry point counts once.
        val tracker = object : Tracker {
            override fun track(buildEvent: EventBuilder.() -> Unit) { tracked++ }
            override fun invoke(buildEvent: EventBuilder.() -> Unit) = track(buildEvent)
        }
        // isScreenInitialized false is the first-open case; "555" in the field and an ACTIVE
        // confirm button make the emptying and disabling visible.
        val holder = Holder(
            AddPhoneState(
                isScreenInitialized = false, confirmButtonState = ButtonState.ACTIVE, skipButtonState = ButtonState.ACTIVE,
                phoneInputState = EmailFormState("555"), countriesInfo = emptyList(), selectedCountryCode = null,
                screenName = "add_phone",
            )
        )
        val sideEffect = ScreenOpenedSideEffect(
            GetCountriesInfoUseCase(
                object : DefaultAppVersionRepository { override suspend fun getAppVersion() = "FR" },
                object : CountryInfoSource { override fun get() = listOf(country("DE"), country("FR")) },
            ),
            holder,
            AskPhoneTracker(tracker),
        )

        sideEffect.handle(ScreenOpened("signup"))

        // One open is expected to produce exactly one tracked event.
        assertEquals(1, tracked)
        assertEquals("FR", holder.current.selectedCountryCode?.countryIsoCode)
        assertEquals(listOf("FR", "DE"), holder.current.countriesInfo.map { it.countryIsoCode })
        assertEquals("", holder.current.phoneInputState.text)
        assertEquals(ButtonState.DISABLED, holder.current.confirmButtonState)
    }
}
