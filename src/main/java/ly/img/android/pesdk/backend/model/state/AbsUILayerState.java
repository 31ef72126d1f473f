/*
 * Base for layer settings whose selection is driven by a UI element. isUiLayer always returns
 * true, and activation writes the layer list's active-layer slot directly instead of going through
 * activateLayer.
 */
package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;

/**
 * Base of the layer settings that are selected by a UI element.
 */
public abstract class AbsUILayerState extends AbsLayerSettings {

    public AbsUILayerState() {
    }

    public AbsUILayerState(Parcel in) {
        super(in);
    }

    @Override
    public final boolean isUiLayer() {
        return true;
    }

    @Override
    public final void setActive(boolean activate, boolean changeInHolder) {
        if (active != activate) {
            active = activate;
            if (activate) {
                Integer canvasMode = getCanvasMode();
                if (canvasMode != null) {
                    EditorShowState editorShowState = getState(EditorShowState.class);
                    editorShowState.flags = canvasMode;
                    editorShowState.dispatchEvent("EditorShowState.CANVAS_MODE", false);
                }
                if (changeInHolder) {
                    LayerListSettings layerListSettings = getLayerList();
                    AbsUILayerState activeLayer = layerListSettings.activeLayer;
                    // Any previously active UI layer is deactivated with changeInHolder false, so
                    // it does not touch the list while this layer takes its slot.
                    if (activeLayer != this) {
                        if (activeLayer != null) {
                            activeLayer.setActive(false, false);
                        }
                        layerListSettings.activeLayer = this;
                        // This call returns at once, since active was already set above; the list
                        // event is dispatched only after the slot holds this layer.
                        this.setActive(true, false);
                        layerListSettings.dispatchEvent("LayerListSettings.ACTIVE_LAYER", false);
                    }
                }
                getLayer().onActivated();
            } else {
                if (changeInHolder) {
                    getLayerList().deactivateLayer(this);
                }
                getLayer().onDeactivated();
            }

        }
    }
}
