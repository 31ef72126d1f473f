// Stand-in for the editor SDK's TitleData (ly.img.android.pesdk.ui.model.data), which the tree does
// not hold: the title a tool panel shows, as a string resource [a] or, when that is 0, a text [b].
package ly.img.android.pesdk.ui.model.data

class TitleData private constructor(
    @JvmField val id: String,
    @JvmField val a: Int,
    @JvmField val b: String?
) {
    constructor(id: String, titleRes: Int) : this(id, titleRes, null)
    constructor(id: String, title: String) : this(id, 0, title)
}
