// Stand-in for the editor SDK's PanelData (ly.img.android.pesdk.ui.model.data), which the tree does
// not hold: binds a tool id to the panel class that the editor opens for it.
package ly.img.android.pesdk.ui.model.data

class PanelData(
    /** The panel class; the app may swap it for its own subclass. */
    @JvmField var a: Class<*>,
    @JvmField val id: String
)
