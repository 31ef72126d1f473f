/*
 * A FrameLayout that lets XML layouts place the Compose AvatarView. During construction it reads a
 * size attribute from the AvatarView styleable and maps it to an AvatarSize. It then hands the
 * avatar to the Compose content of the inflated binding's root view, with editing disabled. The
 * size is fixed once construction ends.
 */
package us.calrivo.coreui.compose.uicomponents.avatar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.binding.ComposeViewBinding
import extensions.inflateViewBinding
import us.calrivo.coreui.R

class AvatarViewLegacy(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Declared before the init block so that the binding already exists when init sets its
     * content.
     */
    val binding: ComposeViewBinding =
        inflateViewBinding(ComposeViewBinding::class, LayoutInflater.from(this.context), this)

    val size: AvatarSize

    init {
        context.obtainStyledAttributes(attrs, R.styleable.AvatarView, 0, 0).apply {
            // A missing attribute defaults to 2, which maps to M; any value outside 0 to 3 throws
            // during inflation.
            val sizeOrdinal = getInt(0, 2)
            // Index 0 reads the first attribute of the AvatarView styleable.
            size = when (sizeOrdinal) {
                0 -> AvatarSize.XL
                1 -> AvatarSize.L
                2 -> AvatarSize.M
                3 -> AvatarSize.S
                else -> throw IllegalArgumentException("Unknown Avatar Size")
            }

            recycle()
        }

        binding.rootView.setContent {
            AvatarView(
                avatarUrl = "null",
                editAvatar = { },
                isEditEnabled = false,
                avatarSize = size
            )
        }
    }
}
