package ly.img.android.pesdk.backend.model.state;

import android.graphics.Rect;
import android.os.Parcel;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.pesdk.backend.layer.base.LayerEvents;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.model.state.manager.StateObservable;
import ly.img.android.pesdk.utils.TouchTracker;

/**
 * Base of the layer {@link Settings}, which creates and holds the {@link LayerEvents} of its layer.
 */

public abstract class AbsLayerSettings extends ImglySettings {

    /**
     * The NO_OP_LAYER is a empty Layer implementation, with no functionality inside.
     * It is returned instead of the layer if the creation failed by any reason.
     */
    public static final LayerEvents NO_OP_LAYER = new LayerEvents() {
        @Override
        public boolean onDetached() {
            return false;
        }

        @Override
        public boolean onAttached() {
            return false;
        }

        @Override
        public void onMotionEvent(@NonNull TouchTracker event) {
        }

        @Override
        public boolean doRespondOnClick(@NonNull TouchTracker event) {
            return false;
        }

        @Override
        public void onSizeChanged(int width, int height) {

        }

        @Override
        public void onActivated() {

        }

        @Override
        public void onDeactivated() {

        }

        @Override
        public boolean isSelectable() {
            return false;
        }

        @Override
        public void setImageRect(@NonNull Rect rect) {
        }

        @Override
        public boolean isRelativeToCrop() {
            return false;
        }
    };

    public LayerListSettings layerList = null;
    public volatile LayerEvents layer = null;
    public ReentrantLock lock = new ReentrantLock(true);

    public boolean initialized = false;
    public boolean active = false;
    /** True while the stage drags this layer without it being selected. */
    public boolean tempMoving = false;

    public AbsLayerSettings() {
    }

    public AbsLayerSettings(Parcel in) {
        super(in);
    }

    /**
     * Attaching a StateHandler goes through attachHandler; any other holder is attached as a plain
     * holder, and a null holder is ignored.
     */
    public final void bindHolder(@NonNull SettingsHolderInterface holder) {
        if (holder instanceof StateHandler) {
            super.attachHandler((StateHandler) holder);
        } else {
            if (holder != null) {
                attachHolder(holder);
            }
        }
    }

    /**
     * @return true while this layer is the active one (see {@link #setActive(boolean, boolean)})
     */
    public final boolean isActivated() {
        return active;
    }

    /**
     * @return true once this layer has been set up
     */
    public final boolean isInitialized() {
        return initialized;
    }

    /**
     * The StateHandler this layer settings object is bound to; null while a plain SettingsList holds it.
     */
    public final StateHandler getStateHandler() {
        return getHandler();
    }

    /**
     * The StateHandler this layer settings object is bound to; throws while none is.
     */
    @NonNull
    public final StateHandler requireStateHandler() {
        StateHandler handler = getHandler();
        if (handler == null) throw new StateObservable.StateUnboundedException();
        return handler;
    }

    /**
     * The identifier of the layer.
     *
     * @return the layer key
     */
    public abstract String getLayerKey();

    /**
     * @return true if the layer is selected by a UI element
     */
    public abstract boolean hasSelectionUi();

    /**
     * Use this function only the selection of the layer is just UIElement.
     * <br/>
     * is also true for ColorPipetteState
     *
     * @return true if is a selection by a UI element
     */
    public boolean isUiLayer() {
        return false;
    }

    /**
     * Return the {link @LayerEvents} that is relevant to this Settings
     * <p>
     * Override {@link #createLayer()} to create your layer
     *
     * @return the layer
     */
    @NonNull
    public final LayerEvents getLayer() {
        // Layers are created only when the holder is a StateHandler; otherwise the existing layer
        // or NO_OP_LAYER is returned.
        if (layer == null && getHolder() instanceof StateHandler) {
            Rect imageRect;
            Rect imageBounds;
            try {
                // The image rect and bounds are read before taking the lock, so an unbound state
                // returns NO_OP_LAYER without creating a layer.
                EditorShowState editorShowState = getState(EditorShowState.class);
                imageRect = editorShowState.getImageRect();
                imageBounds = editorShowState.imageBounds;
            } catch (StateObservable.StateUnboundedException e) {
                return NO_OP_LAYER;
            }

            LayerEvents createdLayer;
            lock.lock();
            try {
                // Checked again under the lock so that two threads calling at once create only one
                // layer.
                if (layer == null) {
                    createdLayer = createLayer();
                    if (createdLayer == null) {
                        return NO_OP_LAYER;
                    }
                    // The size and image rect are only pushed once the image rect is wider than one
                    // pixel, and this happens before the layer is published.
                    if (imageRect.width() > 1) {
                        createdLayer.onSizeChanged(imageBounds.width(), imageBounds.height());
                        createdLayer.setImageRect(imageRect);
                    }
                    layer = createdLayer;
                } else {
                    return layer;
                }
            } catch (StateObservable.StateUnboundedException e) {
                // A failed creation leaves layer null, so the next call tries again.
                return NO_OP_LAYER;
            } catch (Exception e) {
                e.printStackTrace();
                return NO_OP_LAYER;
            } finally {
                lock.unlock();
            }
            return createdLayer;
        }
        return layer == null ? NO_OP_LAYER : layer;
    }

    public final void attach() {
        if (getHolder() instanceof StateHandler) {
            getLayer().onAttached();
        }
    }

    /**
     * Create a layer that gets events and can paint anything
     * that you want over the main image
     * <p>
     * Implement this to create your layer
     *
     * @return the new created layer
     */
    @NonNull
    public abstract LayerEvents createLayer() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;

    /**
     * Return the LayerListSettings where this layer is attached
     *
     * @return the LayerListSettings
     */
    public final LayerListSettings getLayerList() {
        if (layerList == null) {
            layerList = getState(LayerListSettings.class);
        }
        return layerList;
    }

    /**
     * @return the zoom level of this layer
     */
    public float getZoom() {
        return 1f;
    }

    /**
     * Returns the flag state of this layer
     *
     * @return true means this layer is selected as active
     */
    public final boolean isActiveLayer() {
        LayerListSettings layerListSettings = this.getLayerList();

        AbsLayerSettings activeLayer;
        // Falls back to the selected layer when no layer is active.
        activeLayer = layerListSettings.activeLayer;
        if (activeLayer == null) {
            activeLayer = layerListSettings.selectedLayer;
        }

        return activeLayer == this;
    }

    /**
     * Sets the active flag on this layer  and calls <b>onActivated()</b> or <b>onDeactivated()</b>
     *
     * @param activate       true make this layer active
     * @param changeInHolder true to also activate or deactivate this layer in the layer list
     */
    public void setActive(boolean activate, boolean changeInHolder) {
        // Does nothing if the flag already has the requested value, which also stops the nested
        // call in AbsUILayerState from recursing.
        if (active != activate) {
            active = activate;
            if (activate) {
                // The canvas mode is switched before the layer list and the layer are told about
                // the activation.
                Integer canvasMode = getCanvasMode();
                if (canvasMode != null) {
                    EditorShowState editorShowState = getState(EditorShowState.class);
                    editorShowState.flags = canvasMode;
                    editorShowState.dispatchEvent("EditorShowState.CANVAS_MODE", false);
                }
                if (changeInHolder) {
                    getLayerList().activateLayer(this);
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

    /**
     * The mode of the canvas to set when this layer gets activated.
     *
     * @return the mode, or null to keep the current one
     */
    public Integer getCanvasMode() {
        return null;
    }
}
