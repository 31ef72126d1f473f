// Stand-in for the editor SDK's ObviLixViewHolder (ly.img.android.pesdk.ui.viewholder), which the tree
// does not hold: shows a text design item's title and resource thumbnail, as [DefaultViewHolder] does.
package ly.img.android.pesdk.ui.viewholder

import android.view.View
import androidx.annotation.Keep

@Keep
class ObviLixViewHolder @Keep constructor(view: View) : DefaultViewHolder(view)
