package us.calrivo.app.videopublish.albera.android

import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import app.extensions.navigateTo
import app.navigation2.VideoEditorCameraAction
import navigation2.ActionGlobalCreateChallengeOnBoarding as CreateChallengeOnBoardingAction
import us.calrivo.R

// The publish sheet's steps for a user who signed in from it, run on the fragment that showed the
// sheet: the destinations the sheet opens itself for a signed-in user (Idle, Active and Open).

/** The editor camera for a new video (as for Idle). */
internal fun Fragment.openVideo() = navigateTo(VideoEditorCameraAction(null, null))

/** The challenge destination the sheet opens for Active (signed in, onboarding completed). */
internal fun Fragment.openVideoEditor() = navigateTo(ActionOnlyNavDirections(R.id.action_global_createChallenge))

/** The create-challenge onboarding (as for Open). */
internal fun Fragment.navigateToCreateEventOnBoarding() = navigateTo(CreateChallengeOnBoardingAction(false))
