/*
 * Draws a stateless banner: an illustration on the left and a column with an uppercased title
 * above a body text on the right, over a painted background. Sizes, colours and text styles come
 * from AppTheme, and the texts come from string resources.
 */
package app.twofa2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import java.util.Locale
import theme.AppTheme
import us.calrivo.R

@Composable
fun DontForgetPasswordElement() {
	// Full-width banner with a background drawable, an illustration and a title/description column
	Row(
		modifier = Modifier
			.fillMaxWidth()
			.paint(painterResource(2131230850), contentScale = ContentScale.None),
		verticalAlignment = Alignment.CenterVertically
	) {
		// contentDescription is null, so accessibility services skip the image, and its size stays
		// at illustrationSize whatever the text height.
		Image(
			painter = painterResource(2131231106),
			contentDescription = null,
			modifier = Modifier
				.size(AppTheme.dimensions.illustrationSize)
				.align(Alignment.CenterVertically)
		)
		Spacer(modifier = Modifier.size(AppTheme.dimensions.spacingSmall))
		// There is no start padding because the spacer already separates the column from the
		// image, and the top and bottom padding make the banner at least as tall as the text plus
		// that padding.
		Column(
			modifier = Modifier
				.align(Alignment.CenterVertically)
				.padding(
					top = AppTheme.dimensions.paddingMedium,
					bottom = AppTheme.dimensions.paddingMedium,
					end = AppTheme.dimensions.paddingMedium
				)
		) {
			// Locale.ROOT makes the uppercasing ignore the device locale, so a Turkish "i" becomes
			// "I", not a dotted capital.
			Text(
				text = stringResource(R.string.dont_forget_password_title).uppercase(Locale.ROOT),
				modifier = Modifier.fillMaxWidth(),
				color = AppTheme.colors.textPrimary,
				style = AppTheme.typography.headline
			)
			Spacer(modifier = Modifier.size(AppTheme.dimensions.spacingSmall))
			// The body keeps the casing it has in the resource.
			Text(
				text = stringResource(R.string.dont_forget_password_body),
				modifier = Modifier.fillMaxWidth(),
				color = AppTheme.colors.textPrimary,
				style = AppTheme.typography.bodyRegular
			)
		}
	}
}
