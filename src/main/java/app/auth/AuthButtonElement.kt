/*
 * Draws the row of sign-in buttons: showLoginMethods gives each method a column, and
 * AuthButtonElement draws either an email image or a SocialLoginButton, with the method's name
 * below. Clicks become remembered callback objects that push actions through the shared
 * StoreLambda: SendActionThunk with 1 for email, and AuthActionLambda with kind 0 for social
 * networks. Each element runs its own endless swing animation, but only the last-used method
 * passes isLogin to the rotation.
 */
package app.auth

import android.view.animation.BounceInterpolator
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import app.auth.entity.AuthMethod2
import app.callbacks.SendActionThunk
import app.store.StoreLambda
import app.ui.compose.conditional
import kotlinx.coroutines.delay
import theme.ThemedSurface
import us.calrivo.auth.domain.entity.SocialNetworks
import us.calrivo.R

@Composable
fun AuthButtonElement(
    authMethod: AuthMethod2,
    isTouchGlow: Boolean,
    sendAction: StoreLambda,
    isLogin: Boolean
) {
    // Each pair is a target angle in degrees and a duration in milliseconds. One cycle is 2 × (300
    // + 200 + 150) = 1300 ms of motion plus the 500 ms pause, 1800 ms in all.
    val keyframes = listOf(Pair(-15.0f, 300), Pair(-10.0f, 200), Pair(-7.0f, 150))
    // Holds the current rotation angle despite its name; remember keeps it across recompositions
    // so the swing is not reset to 0.
    val scale = remember { Animatable(0f) }
    // Swings to each angle and bounces back, then pauses before repeating
    LaunchedEffect(Unit) {
        // Keyed on Unit, the effect starts once when the element enters composition and loops
        // until it leaves; leaving cancels the suspended animateTo or delay.
        while (true) {
            for (ff in keyframes) {
                scale.animateTo(ff.first, animationSpec = tween(ff.second))
                // The return leg reuses the outward duration, so the -15 swing takes 300 ms out
                // and 300 ms back.
                scale.animateTo(0.0f, animationSpec = tween(ff.second, easing = BounceEasing))
            }
            delay(500)
        }
    }

    // scale.value is read during composition, so every animation frame recomposes this box.
    Box(Modifier.conditional(isLogin, { rotate(scale.value) })) {
        // Any method that is not a SocialNetworks gets the email image.
        if (authMethod !is SocialNetworks) {
            // The click callback is remembered per sendAction, so recompositions reuse one
            // SendActionThunk instead of building a new one each time.
            Image(
                modifier = Modifier.testTag("AUTH_EMAIL_BUTTON").padding(horizontal = ThemedSurface.palette.horizontalPadding)
                    .clip(CircleShape)
                    .clickable(onClick = remember(sendAction) { SendActionThunk(sendAction, 1) }),
                painter = painterResource(id = R.drawable.ic_auth_mail_default),
                contentDescription = null,
            )
        } else {
            // Keyed on both sendAction and authMethod, so each social button keeps a callback that
            // carries its own network as the payload.
            SocialLoginButton(
                socialNetwork = authMethod,
                isEnabled = isTouchGlow,
                onClick = remember(sendAction, authMethod) { AuthActionLambda(0, sendAction, authMethod) })
        }
    }
    Spacer(modifier = Modifier.height(ThemedSurface.palette.spacing))
    // Only the last-used method's label uses the bold caption.
    Text(
        text = authMethod.name,
        color = ThemedSurface.colors.textPrimary,
        style = if (isLogin) ThemedSurface.typography.captionBold else ThemedSurface.typography.captionRegular,
    )
}

/**
 * Bounce curve of the swing back, taken from the platform's bounce interpolator.
 */
private val BounceEasing = BounceInterpolator().let { interpolator -> Easing { interpolator.getInterpolation(it) } }

/**
 * One row with a button per available sign-in method; the method used last time is highlighted,
 * and while a sign-in is loading the social buttons are dimmed and take no clicks.
 */
@Composable
internal fun showLoginMethods(
    authMethods: List<AuthMethod2>,
    lastUsedAuthIdentifier: AuthMethod2,
    isLoading: Boolean,
    sendAction: StoreLambda,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
    ) {
        // The list order sets the left-to-right button order; an empty list gives an empty row.
        authMethods.forEach { authMethod ->
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The highlight uses ==, so AuthMethod2 equality decides it; if no method equals
                // lastUsedAuthIdentifier, nothing swings or turns bold.
                AuthButtonElement(
                    authMethod = authMethod,
                    isTouchGlow = isLoading,
                    sendAction = sendAction,
                    isLogin = authMethod == lastUsedAuthIdentifier,
                )
            }
        }
    }
}
