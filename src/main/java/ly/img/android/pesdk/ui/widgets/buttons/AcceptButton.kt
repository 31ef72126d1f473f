package ly.img.android.pesdk.ui.widgets.buttons

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import us.calrivo.R

/**
 * The editor's accept button. On a tool it shows the check mark [C] and leaves the tool keeping its
 * changes; on the root tool it shows the save mark [D] and asks for the export. Its event calls
 * (app.editor.events.CallbackRegistry) hide it for a panel that can't be accepted or a broken
 * source and swap the two images when the tool stack changes.
 */
open class AcceptButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private val stateHandler: StateHandler? = if (isInEditMode) null else try {
        StateHandler.findInViewContext(context)
    } catch (e: StateHandler.StateHandlerNotFoundException) {
        null
    }

    /** Image shown while a tool above the root is open. */
    @JvmField
    var C: ImageSource = ImageSource.create(R.drawable.imgly_icon_confirm)

    /** Image shown on the root tool, where accepting saves the result. */
    @JvmField
    var D: ImageSource = ImageSource.create(R.drawable.imgly_icon_save)

    /** The editor's tool stack; null until the button is attached to the editor's window. */
    @JvmField
    var E: UiStateMenu? = null

    init {
        setImageSource(C)
        setOnClickListener {
            val menu = E ?: return@setOnClickListener
            if (menu.t() == menu.q().id) {
                menu.dispatchEvent("UiStateMenu.SAVE_CLICKED", false)
            } else {
                menu.dispatchEvent("UiStateMenu.ACCEPT_CLICKED", false)
            }
        }
    }

    /** Shows [source]: a drawable resource as such, any other source as its bitmap. */
    fun setImageSource(source: ImageSource?) {
        when {
            source == null -> setImageDrawable(null)
            source.resourceId != 0 -> setImageResource(source.resourceId)
            else -> setImageBitmap(source.getBitmap())
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val handler = stateHandler ?: return
        E = handler[UiStateMenu::class]
        handler.k(this)
    }

    override fun onDetachedFromWindow() {
        stateHandler?.p(this)
        super.onDetachedFromWindow()
    }
}
