/*
 * Both checks use OnBoardingItem's value equality, so two items with the same animation and
 * message ids count as one unchanged page; any other item type fails the cast.
 */
package ui.onboarding

import androidx.recyclerview.widget.DiffUtil

public class OnBoardingDiffCallback : DiffUtil.ItemCallback<Any>() {
    public override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
            (oldItem as OnBoardingItem).equals(other = newItem as OnBoardingItem)

    public override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean =
            (oldItem as OnBoardingItem).equals(other = newItem as OnBoardingItem)
}
