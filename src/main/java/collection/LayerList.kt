// Stand-in for the editor SDK's LayerList, written from its callers in this tree (LayerListSettings).
package collection

import ly.img.android.pesdk.backend.model.state.AbsLayerSettings

/**
 * The ordered layers of a LayerListSettings, bottom layer first; LayerListSettings guards it with
 * its read/write lock and parcels it with Parcel.writeList/readList.
 */
class LayerList : ArrayList<AbsLayerSettings>()
