/*
 * Pairs each avatar size with a dimension resource for the image diameter and a drawable for the
 * verified mark. AvatarView reads both fields when it applies a size.
 */
package us.calrivo.view.avatar

import us.calrivo.R

enum class AvatarViewSize(val avatarDiameterRes: Int, val verifiedMarkDrawableRes: Int) {
    /**
     * GIANT is the only size with its own mark drawable. The other three sizes share one.
     */
    GIANT(
        avatarDiameterRes = R.dimen.avatar_view_diameter_giant,
        verifiedMarkDrawableRes = R.drawable.ic_verified_mark_28
    ),
    LARGE(
        avatarDiameterRes = R.dimen.avatar_view_diameter_large,
        verifiedMarkDrawableRes = R.drawable.ic_verified_mark_14
    ),
    MEDIUM(
        avatarDiameterRes = R.dimen.avatar_view_diameter_medium,
        verifiedMarkDrawableRes = R.drawable.ic_verified_mark_14
    ),
    SMALL(
        avatarDiameterRes = R.dimen.avatar_view_diameter_small,
        verifiedMarkDrawableRes = R.drawable.ic_verified_mark_14
    )
}
