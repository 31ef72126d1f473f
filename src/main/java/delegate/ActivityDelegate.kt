package delegate

import android.content.Context
import ly.img.android.pesdk.utils.AppContext

/**
 * Made by the editor activity when it is created and on each theme change: hands the editor's SDK
 * code the running application's context ([AppContext]) through the activity's [context], so the
 * SDK can load its resources even when the app did not set it up before.
 */
class ActivityDelegate(context: Context) {
    init {
        AppContext.init(context.applicationContext)
    }
}
