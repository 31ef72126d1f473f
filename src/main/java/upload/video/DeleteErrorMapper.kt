package upload.video

import app.screens.GenderSurveyDestination
import cafe.adriel.voyager.core.registry.ScreenRegistry
import us.calrivo.survey.ui.gender.GenderSurveyScreen

/**
 * Several small functions share this class; [kind] picks the one that runs. Only the kinds that
 * the app builds are here: 5 is the screen binding set of the user surveys
 * (app.navigation4.screenBinding).
 */
class DeleteErrorMapper(private val kind: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (kind) {
        // Registers the survey screens with the navigator registry.
        5 -> {
            val registry = p1 as ScreenRegistry
            registry.register<GenderSurveyDestination> { GenderSurveyScreen() }
            Unit
        }

        else -> throw IllegalArgumentException("DeleteErrorMapper has no case $kind")
    }
}
