/*
 * Creates a launcher-icon ImageView clipped to the rounded outline of its GradientDrawable
 * background.
 */
package app.image2

import us.calrivo.R

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.ViewOutlineProvider
import android.widget.ImageView

class RoundedImageViewFactory(private val size: Float) : (Context) -> ImageView {
    override fun invoke(context: Context): ImageView =
        ImageView(context).apply {
            setImageResource(R.drawable.mipmap_ic_launcher_round)
            outlineProvider = ViewOutlineProvider.BACKGROUND
            background = GradientDrawable().apply {
                // Radius is given in dp and scaled by density, so 6 at density 2 gives 12 px.
                cornerRadius = size * context.resources.displayMetrics.density
            }
            clipToOutline = true
        }
}
