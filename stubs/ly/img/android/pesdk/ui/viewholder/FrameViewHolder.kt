// Stand-in for the editor SDK's FrameViewHolder (ly.img.android.pesdk.ui.viewholder), which the tree
// does not hold: shows a frame item's title and resource thumbnail, as [DefaultViewHolder] does.
package ly.img.android.pesdk.ui.viewholder

import android.view.View
import androidx.annotation.Keep

@Keep
class FrameViewHolder @Keep constructor(view: View) : DefaultViewHolder(view)
