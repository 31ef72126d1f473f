/*
 * Scrolls the media list to the top, but only for insertions at position 0 and only while the
 * fragment is not destroyed.
 */
package challenge.media.ui

import androidx.lifecycle.Lifecycle

internal class ScrollToTopRunnable(
  private val fragment: ChallengeMediaListFragment,
  private val scrollPosition: Int,
) : Runnable {
  public override fun run(): Unit {
    if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED) &&
        scrollPosition == 0) {
      fragment.binding.mediaList.scrollToPosition(0)
    }
  }
}
