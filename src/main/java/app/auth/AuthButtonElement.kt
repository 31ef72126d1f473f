package app.auth

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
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

@Composable
fun AuthButtonElement(
    authMethod: AuthMethod2,
    isTouchGlow: Boolean,
    sendAction: StoreLambda,
    isLogin: Boolean
) {
    // Each pair is an angle in degrees and a duration in milliseconds. The angles shrink (-15,
    // -10, -7) so each swing is weaker than the last.
    val keyframes = listOf(Pair(-15.0f, 300), Pair(-10.0f, 200), Pair(-7.0f, 150))
    val scale = remember { Animatable(0f) }
    // Swings to each angle and bounces back, then pauses before repeating
    LaunchedEffect(Unit) {
        // The loop ends only when the effect is cancelled, which happens when this element leaves
        // composition.
        while (true) {
            for (ff in keyframes) {
                scale.animateTo(ff.first, animationSpec = tween(ff.second))
                // Swinging back uses the bounce easing, while swinging out uses the default tween
                // curve.
                scale.animateTo(0.0f, animationSpec = tween(ff.second, easing = MiscCallbacks()))
            }
            // One full cycle lasts 2 × (300 + 200 + 150) = 1300 ms plus this 500 ms pause.
            delay(500)
        }
    }

    // The animation runs even when isLogin is false, but the rotation is applied only while
    // isLogin is true.
    Box(Modifier.conditional(isLogin, { rotate(scale.value) })) {
        if (authMethod !is SocialNetworks) {
            Image(
                modifier = Modifier.testTag("AUTH_EMAIL_BUTTON").padding(horizontal = ThemedSurface.palette.horizontalPadding)
                    .clip(CircleShape)
                    .clickable(onClick = remember(sendAction) { SendActionThunk(sendAction, 1) }),
                painter = painterResource(id = R.drawable.ic_auth_mail_default),
                contentDescription = null,
            )
        } else {
            // Keyed on both inputs because the lambda captures the chosen network as well.
            SocialLoginButton(
                entity = authMethod,
                isTouchGlow = isTouchGlow,
                onClick = remember(sendAction, authMethod) { AuthActionLambda(0, sendAction, authMethod) })
        }
    }
    Spacer(modifier = Modifier.height(ThemedSurface.palette.spacing))
    Text(
        text = authMethod.name,
        color = ThemedSurface.colors.textColor,
        style = if (isLogin) ThemedSurface.typography.highlightedStyle else ThemedSurface.typography.defaultStyle,
    )
}
