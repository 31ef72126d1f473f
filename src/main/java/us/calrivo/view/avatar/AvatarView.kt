/*
 * Custom avatar widget that inflates its own binding, reads one size attribute from XML and turns
 * it into an AvatarViewSize that sets both the image diameter and the verified mark drawable.
 * After construction, callers load the picture by URL through Glide and switch the verified mark
 * on or off.
 */
package us.calrivo.view.avatar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import cache.ImageCacheStrategy
import com.bumptech.glide.Glide
import databinding.AvatarViewBinding
import res.Styleable
import util.ViewBindingUtils

class AvatarView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    // ViewBinding
    private val binding: AvatarViewBinding
    // State
    private var verified: Boolean = false

    init {
        // Инициализация View
        binding = ViewBindingUtils.inflate(AvatarViewBinding::class, LayoutInflater.from(getContext()), this, true)

        // Получение аттрибутов кастомного View
        val viewSizeAttribute = context.obtainStyledAttributes(attrs, Styleable.AvatarView, 0, 0).run {
            // Reads index 0 of the styleable array. When the attribute is absent, the default 2
            // applies, which maps to MEDIUM below.
            val result = getInt(0, 2)
            // The typed array must be recycled after reading, so the value is held in result and
            // returned after recycle.
            recycle()
            result
        }
        // Преобразование значений аттрибута viewSize в enum
        val viewSize = when (viewSizeAttribute) {
            0 -> AvatarViewSize.GIANT
            1 -> AvatarViewSize.LARGE
            2 -> AvatarViewSize.MEDIUM
            3 -> AvatarViewSize.SMALL
            else -> AvatarViewSize.MEDIUM
        }

        // Установка размера всего кастомного View
        setViewSize(viewSize)
    }

    private fun setAvatarImageSize(size: AvatarViewSize) {
        // getDimension yields pixels as a Float, and toInt truncates, so 43.9 becomes 43.
        val avatarDiameter = resources.getDimension(size.avatarDiameterRes).toInt()

        // The existing layout params are changed in place, with width and height both set to the
        // diameter.
        with(binding.avatarImage.layoutParams) {
            height = avatarDiameter
            width = avatarDiameter
        }
    }

    private fun setVerifiedMarkSize(size: AvatarViewSize) {
        binding.verifiedMark.setImageResource(size.verifiedMarkDrawableRes)
    }

    private fun setViewSize(size: AvatarViewSize) {
        setVerifiedMarkSize(size)
        setAvatarImageSize(size)
    }

    fun loadAvatar(avatarImageUrl: String, storeInCache: Boolean) {
        // storeInCache picks the cache strategy. The same placeholder drawable is passed to both m
        // and h.
        Glide.with(binding.avatarImage).e().load(avatarImageUrl).f(if (storeInCache) ImageCacheStrategy.ENABLED else ImageCacheStrategy.DISABLED).
        m(us.calrivo.R.drawable.ic_avatar_placeholder_44).h(us.calrivo.R.drawable.ic_avatar_placeholder_44).
        into(binding.avatarImage)
    }

    fun setVerified(isVerified: Boolean) {
        // Skips repeated values. Since verified starts false, calling setVerified(false) first
        // leaves the mark's visibility as inflated.
        if (isVerified == verified) {
            return
        }
        verified = isVerified

        // Отображение или сокрытие метки верификации
        binding.verifiedMark.visibility = if (isVerified) View.VISIBLE else View.GONE
    }

    companion object {
        const val VIEW_SIZE_DEFAULT_VALUE = 0
    }
}
