/*
 * Wraps a page binding and uses its root as the holder's item view.
 */
package ui.onboarding

import androidx.recyclerview.widget.RecyclerView
import app.binding.LottieViewBinding

public class OnBoardingViewHolder(public final val binding: LottieViewBinding) :
        RecyclerView.ViewHolder(binding.root)
