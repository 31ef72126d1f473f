/*
 * Shows a header item's text in the empty-state layout and forwards taps on that text to a
 * callback.
 */
package app.video.feed

import app.profile.edit.EditProfileFragmentLambda
import app.ui.binding.EmptyStateBinding
import video.viewdata.ChallengeVideoHeader

internal class HeaderViewHolder(
    binding: EmptyStateBinding,
    private val onTextClick: EditProfileFragmentLambda,
) : BaseViewHolder(binding) {
    val headerBinding: EmptyStateBinding = binding

    override fun bind(item: Any) {
        // A non-header item yields null here, so the text is cleared instead of the bind failing.
        val header = item as? ChallengeVideoHeader
        headerBinding.messageText.text = header?.text
        // The listener is set again on each bind because holders are reused.
        headerBinding.messageText.setOnClickListener { onTextClick() }
    }
}
