/*
 * On an avatar tap, works out the bounds of the birth-date chooser from today's date and the
 * stored birth date, records a tracking event and asks the screen to open the chooser.
 */
package app.profile

import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.time2.today
import app.tracking.TrackEventFunction
import editprofile.EditProfileEffect
import editprofile.EditProfileEvent
import editprofile.EditProfileState
import editprofile.ScreenTrack
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import udf.composite.SideEffect

internal class LoadDatePickerSideEffect(
    private val eventDispatcher: EffectHandler<EditProfileEffect>,
    private val stateObservable: StateHolder<EditProfileState>,
    private val editProfileTrack: ScreenTrack
) : SideEffect<EditProfileEvent.OnAvatarClicked> {

    override suspend fun handle(effect: EditProfileEvent.OnAvatarClicked) {
        // Selectable birth dates range from 120 to 12 years before today
        val startYear = LocalDate.today().minus(120, DateTimeUnit.YEAR)
        val endYear = LocalDate.today().minus(12, DateTimeUnit.YEAR)
        val initialDate = stateObservable.state.dateOfBirth
        // If no birth date is stored, the chooser starts at endYear, the latest selectable date,
        // while initialDate is still passed on as it is, possibly null.
        val selectedMonth = initialDate ?: endYear
        editProfileTrack.track(TrackEventFunction(5, editProfileTrack))
        // The year range is inclusive at both ends, so it covers 109 years.
        eventDispatcher.handleEffect(
            EditProfileEffect.OpenDayOfBirthChooser(
                startYear,
                endYear,
                initialDate,
                selectedMonth,
                startYear.year..endYear.year
            )
        )
    }
}
