/*
 * Holds the arguments for InfoWithTextAndImage in a (Composer, Int) function that replays the call
 * on the composer it receives.
 */
package app.banner.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import recompose.ChangedFlagsUtil

class HowToGetMoneyContentLambda(
    val text: String,
    val image: Painter,
    val modifier: Modifier,
    val changed: Int,
    val mask: Int
) : Function2<Composer, Int, Unit> {

   override fun invoke(composer: Composer, changed: Int) {
       // Ignores the changed argument; the stored flags get their lowest bit set first, so 4
       // becomes 5.
       val updatedChangedFlags = ChangedFlagsUtil.updateChangedFlags(this.changed or 1)
      InfoWithTextAndImage(
         text = text,
         image = image,
         modifier = modifier,
         composer =  composer,
         changed = updatedChangedFlags,
         mask = mask
      )
   }
}
