/*
 * Keeps the editor's ordered list of layer settings behind one read-write lock and sends
 * LayerListSettings events when the list, the selection or the background color changes.
 * initLayers builds the list after creation, reset or parcel restore: with a handler it puts a
 * fixed set of layers at the front, turns stored class references into live settings, drops
 * repeated front layers and appends missing tail layers, then refreshLayers attaches everything.
 * addLayer, removeLayer and bringToFront change the list under the write lock. setSelectedLayer
 * keeps the selected layer's active flag and the EditorShowState canvas mode in step.
 * writeToParcel and the Parcel constructor must read and write the same fields in the same order.
 */
package ly.img.android.pesdk.backend.model.state;

import collection.LayerList;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.utils.AppContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import ly.img.android.pesdk.backend.layer.base.LayerEvents;
import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.backend.model.state.manager.RevertibleField;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.model.state.UiConfigTheme;

public class LayerListSettings extends ImglySettings {
    /**
     * Rebuilds an instance through the Parcel constructor, which reads the fields back in the
     * order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<LayerListSettings> CREATOR = new Parcelable.Creator<LayerListSettings>() {
        @Override // android.os.Parcelable.Creator
        public final LayerListSettings[] newArray(int size) {
            return new LayerListSettings[size];
        }

        @Override // android.os.Parcelable.Creator
        public final LayerListSettings createFromParcel(Parcel in) {
            return new LayerListSettings(in);
        }
    };
    /**
     * Only cleared in this code, by deactivateLayer, which then reapplies the current selection's
     * canvas mode.
     */
    public AbsUILayerState activeLayer;
    /**
     * Stays null until initLayers or the Parcel constructor creates it, so getLayerSettingsList
     * can return null on a freshly built instance.
     */
    @RevertibleField(strategy = RevertStrategy.SETTINGS_LIST_REVERT)
    private LayerList layerSettingsList = null;
    /**
     * RGBA components, each between 0 and 1, filled by updateBackgroundColor.
     */
    public float[] backgroundColor = null;
    /**
     * True only while the BACKGROUND_COLOR event is being sent, so a listener that calls
     * updateBackgroundColor again returns at once instead of recursing.
     */
    public boolean inBackgroundUpdate = false;
    /**
     * Taken from the same ReentrantReadWriteLock as writeLock, so readers wait while the list is
     * being changed.
     */
    public final ReentrantReadWriteLock.ReadLock readLock;
    /**
     * Change this through setSelectedLayer, which also switches the active flag of the old and the
     * new layer.
     */
    public AbsLayerSettings selectedLayer;
    public final ReentrantReadWriteLock.WriteLock writeLock;

    /**
     * Both locks come from one shared lock; the list is left null until initLayers.
     */
    public LayerListSettings() {
        ReentrantReadWriteLock reentrantReadWriteLock = new ReentrantReadWriteLock();
        this.readLock = reentrantReadWriteLock.readLock();
        this.writeLock = reentrantReadWriteLock.writeLock();
    }

    @Override // ly.img.android.pesdk.backend.model.state.manager.ImglySettings
    public final void initLayers() {
        super.initLayers();
        SettingsHolderInterface holder = getHolder();
        // A list restored from a parcel is kept, so its entries can be resolved below.
        if (this.layerSettingsList == null) {
            this.layerSettingsList = new LayerList();
        }
        StateHandler handler = getHandler();
        if (handler != null) {
            // layers that always have to be at the start of the list
            AbsLayerSettings[] ensureStart = {handler.getSettingByClassName(AbsLayerSettings.class, "ly.img.android.pesdk.backend.model.state.ColorPipetteState"), handler.getSettingByClassName(AbsLayerSettings.class, "ly.img.android.pesdk.backend.model.state.FocusSettings"), handler.getSettingByClassName(AbsLayerSettings.class, "ly.img.android.pesdk.backend.model.state.OverlaySettings"), handler.getSettingByClassName(AbsLayerSettings.class, "ly.img.android.pesdk.backend.model.state.TransformSettings")};
            // These layers must be present but are appended at the end, and only when the scan
            // below does not find them already in the list; checkTailLayers marks the ones found.
            AbsLayerSettings[] tailLayerArray = {handler.getSettingByClassName(AbsLayerSettings.class, "ly.img.android.pesdk.backend.model.state.FrameSettings"), handler.getSettingByClassName(AbsLayerSettings.class, "ly.img.android.pesdk.backend.model.state.BrushSettings")};
            boolean[] checkTailLayers = new boolean[tailLayerArray.length];
            int insertIndex = 0;
            // Each non-null front layer goes in at insertIndex, which then moves up, so the order
            // is kept: with all four present they take indices 0 to 3 and the scan of older
            // entries starts at 4.
            for (int i = 0; i < ensureStart.length; i++) {
                AbsLayerSettings ensureLayerSetting = ensureStart[i];
                if (ensureLayerSetting != null) {
                    this.writeLock.lock();
                    this.layerSettingsList.add(insertIndex, ensureLayerSetting);
                    ensureLayerSetting.attachHolder(getHolder());
                    this.writeLock.unlock();
                    // attach and the events run after the lock is released, so listeners can take
                    // the lock themselves.
                    ensureLayerSetting.attach();
                    dispatchEvent("LayerListSettings.ADD_LAYER", false);
                    dispatchEvent("LayerListSettings.LAYER_LIST", false);
                    insertIndex++;
                }
            }
            LayerList layerSettingsList = this.layerSettingsList;
            while (insertIndex < layerSettingsList.size()) {
                AbsLayerSettings settings = layerSettingsList.get(insertIndex);
                // Placeholders written by writeToParcel are replaced by the handler's live state
                // of the named class.
                if (settings instanceof AbsStaticLayerReferance) {
                    AbsLayerSettings real = (AbsLayerSettings) handler.getState(((AbsStaticLayerReferance) settings).settingsClass);
                    layerSettingsList.set(insertIndex, real);
                    settings = real;
                }
                settings.attachHolder(holder);
                for (int j = 0; j < tailLayerArray.length; j++) {
                    if (tailLayerArray[j] == settings) {
                        checkTailLayers[j] = true;
                        break;
                    }
                }
                // A front layer met again further down is a repeat of the copy just placed at the
                // front; lowering insertIndex after the removal makes the element that slid into
                // this slot get checked. For example, for [P, X, P] with P at the front, the
                // second P at index 2 is removed and the scan ends at size 2.
                for (int j = 0; j < ensureStart.length; j++) {
                    if (ensureStart[j] == settings) {
                        layerSettingsList.remove(insertIndex);
                        insertIndex--;
                        break;
                    }
                }
                insertIndex++;
            }
            // addLayer appends each missing tail layer at the end of the list and attaches it.
            for (int j = 0; j < tailLayerArray.length; j++) {
                if (!checkTailLayers[j]) {
                    AbsLayerSettings layer = tailLayerArray[j];
                    if (layer != null) {
                        addLayer(layer);
                    }
                }
            }
            // Skipped only when a color already exists and a BACKGROUND_COLOR dispatch is under
            // way.
            if (this.backgroundColor == null || !this.inBackgroundUpdate) {
                updateBackgroundColor();
            }
            refreshLayers();
            return;
        }
        // Without a handler, references are resolved through the holder and each layer is
        // attached; the front and tail layers are not enforced on this path.
        int i2 = 0;
        while (i2 < this.layerSettingsList.size()) {
            this.writeLock.lock();
            AbsLayerSettings settings;
            try {
                SettingsHolderInterface holder2 = getHolder();
                settings = this.layerSettingsList.get(i2);
                if (settings instanceof AbsStaticLayerReferance) {
                    settings = (AbsLayerSettings) holder2.getSettings(((AbsStaticLayerReferance) settings).settingsClass);
                    this.layerSettingsList.set(i2, settings);
                }
                settings.attachHolder(holder2);
            } finally {
                this.writeLock.unlock();
            }
            settings.attach();
            i2++;
        }
    }

    /**
     * Reads one styled attribute from the theme in UiConfigTheme, falling back to the editor
     * background color resource, and sends BACKGROUND_COLOR.
     */
    public final void updateBackgroundColor() {
        if (this.inBackgroundUpdate) {
            return;
        }
        int theme = getState(UiConfigTheme.class).getTheme();
        int[] attributeSet = {2130969409};
        TypedArray array = AppContext.getContext().obtainStyledAttributes(theme, attributeSet);
        int color = array.getColor(0, AppContext.getResources().getColor(R.color.imgly_editor_background_color));
        array.recycle();
        // Splits the packed color into floats in RGBA order, each channel divided by 255: a
        // channel of 255 gives 1.0 and 128 gives about 0.502.
        this.backgroundColor = new float[4];
        this.backgroundColor[0] = Color.red(color) / 255.0f;
        this.backgroundColor[1] = Color.green(color) / 255.0f;
        this.backgroundColor[2] = Color.blue(color) / 255.0f;
        this.backgroundColor[3] = Color.alpha(color) / 255.0f;
        this.inBackgroundUpdate = true;
        dispatchEvent("LayerListSettings.BACKGROUND_COLOR", false);
        this.inBackgroundUpdate = false;
    }

    /**
     * Each call must be paired with unlockRead; code outside this class that reads the list
     * returned by getLayerSettingsList should do so between the two.
     */
    public final void lockRead() {
        this.readLock.lock();
    }

    public final void unlockRead() {
        this.readLock.unlock();
    }

    /**
     * Passes the width and height of imageBounds to each layer's onSizeChanged, then the rect from
     * getImageRect to setImageRect, while holding the read lock.
     */
    public final void updateLayerSizes(EditorShowState showSettings) {
        Rect imageRect;
        this.readLock.lock();
        try {
            Rect rect = showSettings.getImageRect();
            Iterator<AbsLayerSettings> it = this.layerSettingsList.iterator();
            while (it.hasNext()) {
                AbsLayerSettings layerSettings = it.next();
                imageRect = showSettings.imageBounds;
                LayerEvents layer = layerSettings.getLayer();
                layer.onSizeChanged(imageRect.width(), imageRect.height());
                layer.setImageRect(rect);
            }
        } finally {
            this.readLock.unlock();
        }
    }

    /**
     * Compares by identity with the last element; an empty list gives false.
     */
    public final Boolean isTopLayer(AbsLayerSettings layer) {
        this.readLock.lock();
        try {
            int pos = this.layerSettingsList.size() - 1;
            return pos >= 0 && this.layerSettingsList.get(pos) == layer;
        } finally {
            this.readLock.unlock();
        }
    }

    /**
     * For a new layer, the old one is deactivated and the new one activated, and a null selection
     * sets canvas mode flags 15. Selecting the current non-null layer again reapplies its canvas
     * mode (15 when it returns null) and sends RESELECTED_LAYER. Selecting null again does
     * nothing.
     */
    public final void setSelectedLayer(AbsLayerSettings layer) {
        if (this.selectedLayer != layer) {
            if (this.selectedLayer != null) {
                this.selectedLayer.setActive(false, false);
            }
            this.selectedLayer = layer;
            if (layer != null) {
                layer.setActive(true, false);
            } else {
                EditorShowState showState = getState(EditorShowState.class);
                showState.flags = 15;
                showState.dispatchEvent("EditorShowState.CANVAS_MODE", false);
            }
            dispatchEvent("LayerListSettings.SELECTED_LAYER", false);
        } else if (this.selectedLayer != null) {
            Integer activeLayerCanvasMode = this.selectedLayer.getCanvasMode();
            EditorShowState showState = getState(EditorShowState.class);
            showState.flags = activeLayerCanvasMode != null ? activeLayerCanvasMode.intValue() : 15;
            showState.dispatchEvent("EditorShowState.CANVAS_MODE", false);
            dispatchEvent("LayerListSettings.RESELECTED_LAYER", false);
        }
    }

    /**
     * Null is ignored. A layer with a selection UI replaces the first entry of the same class, so
     * there is at most one per class: [A, B1] plus B2 of class B gives [A, B2]. Any other layer
     * first has its own instance removed, so adding it again moves it to the top.
     */
    public final void addLayer(AbsLayerSettings layer) {
        if (layer != null) {
            this.writeLock.lock();
            if (layer.hasSelectionUi()) {
                Class<? extends AbsLayerSettings> layerClass = layer.getClass();
                AbsLayerSettings old = null;
                int i = 0;
                int length = this.layerSettingsList.size();
                while (true) {
                    if (i >= length) {
                        break;
                    }
                    AbsLayerSettings c = this.layerSettingsList.get(i);
                    if (c.getClass() != layerClass) {
                        i++;
                    } else {
                        old = c;
                        break;
                    }
                }
                if (old != null) {
                    this.layerSettingsList.remove(old);
                }
            } else {
                this.layerSettingsList.remove(layer);
            }
            this.layerSettingsList.add(layer);
            // The holder is attached only when the layer has no handler reference yet.
            if (layer.getHandlerRef().get() == null) {
                layer.attachHolder(getHolder());
            }
            this.writeLock.unlock();
            layer.attach();
            dispatchEvent("LayerListSettings.ADD_LAYER", false);
            dispatchEvent("LayerListSettings.LAYER_LIST", false);
        }
    }

    /**
     * REMOVE_LAYER is sent before the list changes, so listeners still find the layer in it. A
     * selected layer is deselected first, and onDetached runs only when the layer's holder is a
     * StateHandler.
     */
    public final void removeLayer(AbsLayerSettings layer) {
        dispatchEvent("LayerListSettings.REMOVE_LAYER", false);
        if (this.selectedLayer == layer) {
            setSelectedLayer(null);
        }
        this.writeLock.lock();
        this.layerSettingsList.remove(layer);
        this.writeLock.unlock();
        if (layer.getHolder() instanceof StateHandler) {
            layer.getLayer().onDetached();
        }
        dispatchEvent("LayerListSettings.LAYER_LIST", false);
    }

    /**
     * BRING_TO_FRONT is sent for every non-null layer, but LAYER_LIST only when the layer moved:
     * [A, B, C] with A gives [B, C, A], while C or a layer not in the list changes nothing.
     */
    public final void bringToFront(AbsLayerSettings layerSettings) {
        boolean hasChanged = false;
        if (layerSettings != null) {
            dispatchEvent("LayerListSettings.BRING_TO_FRONT", false);
            this.writeLock.lock();
            try {
                int layerIndex = this.layerSettingsList.lastIndexOf(layerSettings);
                if (layerIndex >= 0 && layerIndex != this.layerSettingsList.size() - 1) {
                    this.layerSettingsList.remove(layerSettings);
                    this.layerSettingsList.add(layerSettings);
                    hasChanged = true;
                }
            } finally {
                this.writeLock.unlock();
            }
            if (hasChanged) {
                dispatchEvent("LayerListSettings.LAYER_LIST", false);
            }
        }
    }

    /**
     * The list counts as modified as soon as any single layer reports a change. This method reads
     * the list while holding the read lock.
     */
    @Override // ly.img.android.pesdk.backend.model.state.manager.ImglySettings
    public final boolean isModified() {
        this.readLock.lock();
        try {
            Iterator<AbsLayerSettings> it = this.layerSettingsList.iterator();
            // Stops at the first modified layer; an empty list gives false.
            do {
                if (!it.hasNext()) {
                    return false;
                }
            } while (!it.next().isModified());
            return true;
        } finally {
            this.readLock.unlock();
        }
    }

    /**
     * The lock is reentrant, so the lock calls inside initLayers succeed on this thread while the
     * write lock is still held.
     */
    @Override // ly.img.android.pesdk.backend.model.state.manager.ImglySettings
    public final void reset() {
        this.writeLock.lock();
        try {
            this.layerSettingsList.clear();
            initLayers();
        } finally {
            this.writeLock.unlock();
        }
    }

    /**
     * When the layer is the active one, clearing it and calling setSelectedLayer with the same
     * selection reapplies that selection's canvas mode. When it is only the selected layer, it is
     * deselected.
     */
    public final void deactivateLayer(@NonNull AbsLayerSettings layer) {
        if (this.activeLayer == layer) {
            this.activeLayer = null;
            dispatchEvent("LayerListSettings.ACTIVE_LAYER", false);
            setSelectedLayer(this.selectedLayer);
        } else if (this.selectedLayer == layer) {
            setSelectedLayer(null);
            dispatchEvent("LayerListSettings.SELECTED_LAYER", false);
        }
    }

    /**
     * Activating a layer through its own settings selects it, and the previous selection is
     * deactivated; the counterpart of deactivateLayer. The already selected layer is left as it is.
     */
    public final void activateLayer(@NonNull AbsLayerSettings layer) {
        if (this.selectedLayer != layer) {
            setSelectedLayer(layer);
        }
    }

    /**
     * Attaches every layer of the list (layers already attached stay as they are) and sends
     * LAYER_LIST, so layers restored by initLayers get their state events and views rebuild.
     */
    public final void refreshLayers() {
        ArrayList<AbsLayerSettings> layers;
        this.readLock.lock();
        try {
            // The copy lets attach and its listeners run without the lock held, and changes they
            // make to the list do not disturb this loop.
            layers = new ArrayList<>(this.layerSettingsList);
        } finally {
            this.readLock.unlock();
        }
        for (AbsLayerSettings layer : layers) {
            layer.attach();
        }
        dispatchEvent("LayerListSettings.LAYER_LIST", false);
    }

    /**
     * Returns the live list rather than a copy, so readers should hold lockRead and writers
     * writeLock.
     */
    public final LayerList getLayerSettingsList() {
        return this.layerSettingsList;
    }

    /**
     * Only this instance's read lock is held while the two lists are compared.
     */
    @Override // ly.img.android.pesdk.backend.model.state.manager.ImglySettings
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            if (!super.equals(obj)) {
                return false;
            }
            LayerListSettings that = (LayerListSettings) obj;
            try {
                this.readLock.lock();
                if (!Objects.equals(this.layerSettingsList, that.layerSettingsList)) {
                    return false;
                }
                return true;
            } finally {
                this.readLock.unlock();
            }
        }
        return false;
    }

    @Override // ly.img.android.pesdk.backend.model.state.manager.ImglySettings
    public final int hashCode() {
        int result = super.hashCode();
        // The list is made by initLayers, after the handler has registered these settings.
        return (result * 31) + Objects.hashCode(this.layerSettingsList);
    }

    @Override // ly.img.android.pesdk.backend.model.state.manager.ImglySettings, android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    /**
     * UI layers are left out. Layers with a selection UI are written as references to their class,
     * which initLayers resolves again, and the rest are written whole, followed by the background
     * color and the flag.
     */
    @Override // ly.img.android.pesdk.backend.model.state.manager.ImglySettings, android.os.Parcelable
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        this.readLock.lock();
        try {
            ArrayList<Object> cleanedList = new ArrayList<>(this.layerSettingsList.size());
            for (int i = 0; i < this.layerSettingsList.size(); i++) {
                AbsLayerSettings layer = this.layerSettingsList.get(i);
                if (!layer.isUiLayer()) {
                    // layers with a selection UI are stored as a reference to their settings class
                    if (layer.hasSelectionUi()) {
                        AbsStaticLayerReferance ref = new AbsStaticLayerReferance();
                        ref.settingsClass = layer.getClass();
                        cleanedList.add(ref);
                    } else {
                        cleanedList.add(layer);
                    }
                }
            }
            dest.writeList(cleanedList);
            dest.writeFloatArray(this.backgroundColor);
            // Writes 1 for true and 0 for false.
            dest.writeByte(this.inBackgroundUpdate ^ true ? (byte) 0 : (byte) 1);
        } finally {
            this.readLock.unlock();
        }
    }

    /**
     * Reads the list, the color and the flag in the order writeToParcel wrote them; references in
     * the list are resolved later by initLayers.
     */
    public LayerListSettings(Parcel in) {
        super(in);
        ReentrantReadWriteLock reentrantReadWriteLock = new ReentrantReadWriteLock();
        this.readLock = reentrantReadWriteLock.readLock();
        this.writeLock = reentrantReadWriteLock.writeLock();
        this.layerSettingsList = new LayerList();
        in.readList(this.layerSettingsList, AbsLayerSettings.class.getClassLoader());
        this.backgroundColor = in.createFloatArray();
        this.inBackgroundUpdate = in.readByte() == 1;
    }
}
