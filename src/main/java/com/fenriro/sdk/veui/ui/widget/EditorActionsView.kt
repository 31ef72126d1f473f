/*
 * Builds a row of editor action buttons on a ConstraintLayout inflated from view_editor_actions,
 * and configures it once, at construction, from styled attributes and the theme. The constructor
 * reads two drawable ids per action from the EditorActionsView styleable. It then resolves an icon
 * width through the editor action button style and places the left guideline from that width.
 * Last, it pins the icons container to the guideline according to the style's descriptionPosition.
 * After that, callers drive each button through two independent setters: a supports setter that
 * shows or hides it, and an applied setter that swaps its icon and toggles its activated state.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isVisible
import com.fenriro.sdk.core.ui.widget.TitledImageView
import extensions.layoutInflater
import extensions.themeAttrInt
import extensions.themeAttrResourceId
import us.calrivo.R
import utils.toIndex

class EditorActionsView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {
    /**
     * Each icon array holds two drawable ids for one action, picked by the toIndex value of an
     * applied flag; the pairs are filled in init and not reassigned afterwards.
     */
    private val colorEffectsIcons: IntArray
    private val visualEffectsIcons: IntArray
    private val timeEffectsIcons: IntArray
    private val musicIcons: IntArray
    private val textIcons: IntArray
    private val stickerIcons: IntArray
    private val attachLinkIcons: IntArray

    private val interactionIcons: IntArray
    private val maskEffectsIcons: IntArray

    init {
        // Inflating with this as root attaches the layout's children here, so the findViewById
        // lookups below and in every setter depend on this running first.
        context.layoutInflater().inflate(R.layout.view_editor_actions, this)
        // Inside apply the receiver is the TypedArray, which lets the readResourceId calls below
        // resolve against it; it is recycled at the end of the block, after all reads.
        context.obtainStyledAttributes(attrs, R.styleable.EditorActionsView).apply {

            // Indices are positions in R.styleable.EditorActionsView, not attribute ids, so each
            // pair must match where the styleable lists its attributes; note the pairs are not
            // read in the order the fields are declared.
            colorEffectsIcons = intArrayOf(
                readResourceId(index = 2),
                readResourceId(index = 3),
            )
            visualEffectsIcons = intArrayOf(
                readResourceId(index = 16),
                readResourceId(index = 17),
            )
            timeEffectsIcons = intArrayOf(
                readResourceId(index = 14),
                readResourceId(index = 15),
            )
            musicIcons = intArrayOf(
                readResourceId(index = 8),
                readResourceId(index = 9),
            )
            textIcons = intArrayOf(
                readResourceId(index = 12),
                readResourceId(index = 13),
            )
            stickerIcons = intArrayOf(
                readResourceId(index = 10),
                readResourceId(index = 11),
            )
            attachLinkIcons = intArrayOf(
                readResourceId(index = 0),
                readResourceId(index = 1),
            )
            interactionIcons = intArrayOf(
                readResourceId(index = 4),
                readResourceId(index = 5)
            )
            maskEffectsIcons = intArrayOf(
                readResourceId(index = 6),
                readResourceId(index = 7)
            )

            // Used only when the resolved style gives no iconWidth.
            val defaultIconSize =
                context.resources.getDimensionPixelSize(R.dimen.action_icon_size)

            // The icon width comes from the editor action button style
            val styleWithIconWidth = context.themeAttrResourceId(R.attr.editorActionButtonStyle)
            val typedValue = TypedValue()
            // With resolveRefs set to true, references are followed, so typedValue holds the final
            // iconWidth value as seen through the button style rather than the plain theme.
            ContextThemeWrapper(context, styleWithIconWidth).theme.resolveAttribute(
                R.attr.iconWidth,
                typedValue,
                true
            )
            val iconStyle = typedValue.data
            // A second TypedArray reads the single iconWidth attribute from the style id taken
            // from typedValue.data; index 0 is that attribute because the requested array has one
            // entry, and it is recycled at once, apart from the outer array.
            val a: TypedArray =
                context.obtainStyledAttributes(iconStyle, intArrayOf(R.attr.iconWidth))
            val textOnVideoIconWidth = a.getDimensionPixelSize(0, defaultIconSize)
            a.recycle()

            val iconStartMargin =
                context.resources.getDimensionPixelSize(R.dimen.editor_action_icon_start_margin)
            // The guideline sits half an icon width plus the start margin from the start edge,
            // e.g. a 48px icon and a 16px margin give 24 + 16 = 40px, the centre line of a first
            // icon placed at that margin.
            findViewById<Guideline>(R.id.guidelineLeft)
                .setGuidelineBegin(textOnVideoIconWidth / 2 + iconStartMargin)

            // Resolved from the same theme attribute as styleWithIconWidth, so both steps see the
            // same button style.
            val styleId = context.themeAttrResourceId(R.attr.editorActionButtonStyle)
            // An absent descriptionPosition defaults to NONE, which falls into the else branch.
            when (TitledImageView.DescriptionPosition.fromId(
                ContextThemeWrapper(context, styleId).themeAttrInt(
                    R.attr.descriptionPosition,
                    TitledImageView.DescriptionPosition.NONE.id
                )
            )) {
                // With descriptions below the icons, the container's start and end are both tied
                // to the guideline, which centres it on that line, and its children are centred.
                TitledImageView.DescriptionPosition.BOTTOM -> {
                    findViewById<LinearLayout>(R.id.iconsContainer).gravity = Gravity.CENTER

                    with(ConstraintSet()) {
                        // Cloning first copies the constraints already set by the inflated layout,
                        // so applyTo only changes the connections added here instead of dropping
                        // the rest.
                        clone(this@EditorActionsView)
                        connect(
                            findViewById<LinearLayout>(R.id.iconsContainer).id,
                            ConstraintSet.END,
                            findViewById<Guideline>(R.id.guidelineLeft).id,
                            ConstraintSet.END
                        )
                        connect(
                            findViewById<LinearLayout>(R.id.iconsContainer).id,
                            ConstraintSet.START,
                            findViewById<Guideline>(R.id.guidelineLeft).id,
                            ConstraintSet.START
                        )
                        applyTo(this@EditorActionsView)
                    }
                }
                else -> {
                    // Otherwise only the start edge is tied to the guideline and children are
                    // packed from the start.
                    findViewById<LinearLayout>(R.id.iconsContainer).gravity = Gravity.START
                    with(ConstraintSet()) {
                        clone(this@EditorActionsView)
                        connect(
                            findViewById<LinearLayout>(R.id.iconsContainer).id,
                            ConstraintSet.START,
                            findViewById<Guideline>(R.id.guidelineLeft).id,
                            ConstraintSet.START
                        )
                        applyTo(this@EditorActionsView)
                    }
                }
            }
            recycle()
        }
    }

    /**
     * Declared as a member extension so it can be called on the TypedArray receiver inside the
     * init apply block.
     */
    fun TypedArray.readResourceId(index: Int): Int {
        // The index argument is the styleable index of the declared attribute; any missing icon
        // falls back to ic_default.
        return getResourceId(index, R.drawable.ic_default)
    }

    /**
     * Each applied setter picks the icon from its pair and sets isActivated to the same flag, so
     * the icon and any activated-state styling of the button change together.
     */
    fun setAttachLinkApplied(isApplied: Boolean) {
        findViewById<TitledImageView>(R.id.editorAttachLinkEffectsBtn).setImageResource(
            attachLinkIcons[isApplied.toIndex()]
        )
        findViewById<TitledImageView>(R.id.editorAttachLinkEffectsBtn).isActivated = isApplied
    }

    fun setColorEffectsApplied(isApplied: Boolean) {
        findViewById<TitledImageView>(R.id.editorLutsEffectsBtn).setImageResource(
            colorEffectsIcons[isApplied.toIndex()]
        )
        findViewById<TitledImageView>(R.id.editorLutsEffectsBtn).isActivated = isApplied
    }

    fun setInteractionEffectApplied(isApplied: Boolean) {
        findViewById<TitledImageView>(R.id.editorInteractionsBtn)
            .setImageResource(
                interactionIcons[isApplied.toIndex()]
            )
        findViewById<TitledImageView>(R.id.editorInteractionsBtn).isActivated = isApplied
    }

    fun setMaskEffectsApplied(isApplied: Boolean) {
        findViewById<TitledImageView>(R.id.editorMaskEffectsBtn).setImageResource(
            maskEffectsIcons[isApplied.toIndex()]
        )
        findViewById<TitledImageView>(R.id.editorMaskEffectsBtn).isActivated = isApplied
    }

    fun setMusicApplied(isApplied: Boolean) {
        findViewById<TitledImageView>(R.id.editorMusicBtn).setImageResource(
            musicIcons[isApplied.toIndex()]
        )
        findViewById<TitledImageView>(R.id.editorMusicBtn).isActivated = isApplied
    }

    fun setStickerApplied(isApplied: Boolean) {
        findViewById<TitledImageView>(R.id.editorStickersBtn).setImageResource(
            stickerIcons[isApplied.toIndex()]
        )
        findViewById<TitledImageView>(R.id.editorStickersBtn).isActivated = isApplied
    }

    /**
     * Each supports setter uses isVisible, which maps false to GONE, so a hidden button also gives
     * up its space; it leaves the button's applied state as it was.
     */
    fun setSupportsAttachLinkEffects(isEnabled: Boolean) {
        findViewById<TitledImageView>(R.id.editorAttachLinkEffectsBtn).isVisible = isEnabled
    }

    fun setSupportsColorEffects(isEnabled: Boolean) {
        findViewById<TitledImageView>(R.id.editorLutsEffectsBtn).isVisible = isEnabled
    }

    fun setSupportsConfigView(isEnabled: Boolean) {
        findViewById<TextView>(R.id.editorViewConfigBtn).isVisible = isEnabled
    }

    fun setSupportsInteractions(isEnabled: Boolean) {
        findViewById<TitledImageView>(R.id.editorInteractionsBtn).isVisible = isEnabled
    }

    fun setSupportsMaskEffects(isEnabled: Boolean) {
        findViewById<TitledImageView>(R.id.editorMaskEffectsBtn).isVisible = isEnabled
    }

    fun setSupportsMusicMixer(isEnabled: Boolean) {
        findViewById<TitledImageView>(R.id.editorMusicBtn).isVisible = isEnabled
    }

    fun setSupportsStickers(isEnabled: Boolean) {
        findViewById<TitledImageView>(R.id.editorStickersBtn).isVisible = isEnabled
    }

    fun setSupportsTextOnVideo(isEnabled: Boolean) {
        findViewById<TitledImageView>(R.id.editorTextBtn).isVisible = isEnabled
    }

    fun setSupportsTimeEffects(isEnabled: Boolean) {
        findViewById<TitledImageView>(R.id.editorTimeEffectsBtn).isVisible = isEnabled
    }

    fun setSupportsVisualEffects(isEnabled: Boolean) {
        findViewById<TitledImageView>(R.id.editorVisualEffectsBtn).isVisible = isEnabled
    }

    fun setTextApplied(isApplied: Boolean) {
        findViewById<TitledImageView>(R.id.editorTextBtn).setImageResource(
            textIcons[isApplied.toIndex()]
        )
        findViewById<TitledImageView>(R.id.editorTextBtn).isActivated = isApplied
    }

    fun setTimeEffectsApplied(isApplied: Boolean) {
        findViewById<TitledImageView>(R.id.editorTimeEffectsBtn).setImageResource(
            timeEffectsIcons[isApplied.toIndex()]
        )
        findViewById<TitledImageView>(R.id.editorTimeEffectsBtn).isActivated = isApplied
    }

    fun setVisualEffectsApplied(isApplied: Boolean) {
        findViewById<TitledImageView>(R.id.editorVisualEffectsBtn).setImageResource(
            visualEffectsIcons[isApplied.toIndex()]
        )
        findViewById<TitledImageView>(R.id.editorVisualEffectsBtn).isActivated = isApplied
    }
}
