/*
 * Compose UI for payment-method cards that all share one fixed-size, rounded frame. The
 * two-argument CardBackground builds that frame and puts the caller's modifier and content inside
 * it. Card fills the frame with a logo, a checkbox for the primary flag, the last four digits and
 * a loader. CardAdd, the refresh overload and CardLoaderBackground reuse the same frame with other
 * content. Logo turns a payment method type into an image resource through PaymentRouteAdapter.
 */
package app.cards

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import us.calrivo.R
import app.cards.PaymentRouteAdapter
import app.payment2.PaymentMethod
import app.ui.modifier.cardClickable
import app.ui.progress.Loader
import checkbox.CheckboxElement as Checkbox
import app.cards2.dimensionsLocal
import theme.ThemedSurface
import us.calrivo.paymentmethod.controller.model.PaymentMethodType

@Composable
fun Card(
    data: PaymentMethod,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    val spacing = ThemedSurface.spacing
    // The scope survives recompositions and is cancelled when Card leaves the composition; it goes
    // to cardClickable together with the data and both callbacks.
    val scope = rememberCoroutineScope()
    CardBackground(
        modifier = Modifier
            .cardClickable(data, scope, onClick, onLongClick),
        content = {
            Logo(
                type = data.type,
                modifier = Modifier
                    .padding(spacing.small)
                    .align(Alignment.BottomStart),
            )
            // Toggling the checkbox acts like a click on the card.
            Checkbox(
                checked = data.primary,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(
                        top = ThemedSurface.spacing.extraSmall,
                        end = ThemedSurface.spacing.extraSmall,
                    ),
                onCheckedChange = { onClick() },
            )
            Text(
                text = data.last4Numbers,
                color = ThemedSurface.palette.textPrimary,
                style = ThemedSurface.typography.bodyRegular,
                modifier = Modifier
                    .padding(ThemedSurface.spacing.large)
                    .align(Alignment.BottomEnd),
            )
            Loader(
                // The loader itself waits 300 ms before it shows.
                visible = data.itemStateLoading,
            )
        })
}

@Composable
fun CardAdd(
    addCard: () -> Unit,
) {
    // The content is empty, so this card is a blank clickable surface in the standard frame.
    CardBackground(
        modifier = Modifier
            .clickable(onClick = addCard),
        content = { },
    )
}

@Composable
fun CardBackground(
    modifier: Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    // One shape serves both the background and the clip, so the painted surface and the clipped
    // content have the same rounded corners.
    val shape = RoundedCornerShape(ThemedSurface.spacing.xLarge)
    val dimens = dimensionsLocal.current
    // Padding comes before size, so the box takes the card size plus medium spacing on every side,
    // for example cardWidth + 2 × medium in width. The caller's modifier is applied last, inside
    // the clip, so its click area and indication keep to the rounded card and leave out the outer
    // padding.
    Box(
        modifier = Modifier
            .padding(ThemedSurface.spacing.medium)
            .size(dimens.cardWidth, dimens.cardHeight)
            .background(ThemedSurface.palette.surface, shape)
            .clip(shape)
            .then(modifier),

        content = content,
    )
}

@Composable
fun Logo(
    type: PaymentMethodType,
    modifier: Modifier,
) {
    // The adapter's result is passed to painterResource, so it must be a drawable resource id; the
    // type's name doubles as the image's accessibility description.
    val painter =
        painterResource(PaymentRouteAdapter.routeFor(type))
    Image(
        painter = painter,
        contentDescription = type.name,
        modifier = modifier
            .height(ThemedSurface.spacing.xLarge)
            .wrapContentWidth(),
    )
}

/**
 * The error card: shows the network error message, and a tap on it runs [refresh].
 */
@Composable
fun CardBackground(refresh: () -> Unit) {
    // This overload differs from the frame builder only by its single parameter.
    CardBackground(
        modifier = Modifier.clickable(onClick = refresh),
        content = CardComposables.cardBackgroundLambda,
    )
}

/**
 * The card shown while the payment methods load: a loading animation in the card's frame.
 */
@Composable
fun CardLoaderBackground() {
    // The plain Modifier adds no click handling, so the card does not react to taps while loading.
    CardBackground(
        modifier = Modifier,
        content = LoaderComposables.loaderLambda,
    )
}

/**
 * Centres the no-connection message in the card.
 */
@Composable
fun NetworkErrorMessage(scope: BoxScope) {
    // Taking BoxScope as a parameter and entering it with with() gives access to align, which
    // exists only inside a Box.
    with(scope) {
        Text(
            text = stringResource(R.string.core_error_no_connection),
            color = ThemedSurface.palette.textPrimary,
            style = ThemedSurface.typography.bodyRegular,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .padding(ThemedSurface.spacing.small)
                .align(Alignment.Center),
        )
    }
}
