/*
 * Shows onboarding pages in a RecyclerView list. Each page inflates the item_onboarding_page
 * layout and binds an OnBoardingItem's animation and message resource ids into it. Whenever a page
 * view is attached, the adapter plays the animation and slides and fades the message in.
 */
package ui.onboarding

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.LottieViewBinding
import us.calrivo.R

/**
 * The diff callback decides which list updates rebind pages.
 */
public class OnBoardingAdapter(diffCallback: DiffUtil.ItemCallback<Any>) :
        ListAdapter<Any, RecyclerView.ViewHolder>(diffCallback) {
    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        val view: View = layoutInflater.inflate(R.layout.item_onboarding_page, parent, false)
        // The holder keeps the binding, so bind and attach reach the views without further
        // lookups.
        val binding: LottieViewBinding = LottieViewBinding.bind(view)
        return OnBoardingViewHolder(binding = binding)
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val onBoardingViewHolder: OnBoardingViewHolder = holder as OnBoardingViewHolder
        // Every list entry must be an OnBoardingItem, or this cast throws.
        val item: OnBoardingItem = getItem(position) as OnBoardingItem
        onBoardingViewHolder.binding.animationView.setAnimation(item.animationId)
        onBoardingViewHolder.binding.textView.setText(item.messageId)
    }

    /**
     * This runs on every attach, so a page scrolled away and back replays both the animation and
     * the text entrance.
     */
    public override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        val onBoardingViewHolder: OnBoardingViewHolder = holder as OnBoardingViewHolder
        onBoardingViewHolder.binding.animationView.playAnimation()
        val view: View = onBoardingViewHolder.binding.textView
        val context: Context = view.context
        val resources: Resources = context.resources
        val displayMetrics: DisplayMetrics = resources.displayMetrics
        // 150dp expressed in pixels for the current screen density
        val distance: Float = displayMetrics.densityDpi.toFloat() / 160 * 150.0F
        // Slide the message up while fading it in
        val animatorUp: ObjectAnimator = ObjectAnimator.ofFloat(view, "translationY", ((0.0F + distance)), ((distance * 0.5F)), ((distance * 0.2F)), ((distance * 0.1F)), 0.0F)
        // Keyframes fall from the full distance to 0; at densityDpi 480 the distance is 450 px,
        // giving 450, 225, 90, 45, 0.
        animatorUp.setDuration(1000L)
        animatorUp.setInterpolator(AccelerateDecelerateInterpolator())
        val animatorFade: ObjectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.0F, ((0.0F + 0.3F)), ((0.0F + 0.5F)), ((0.0F + 1.0F)))
        animatorFade.setDuration(1000L)
        animatorFade.setInterpolator(AccelerateDecelerateInterpolator())
        val animatorSet: AnimatorSet = AnimatorSet()
        // Slide and fade start together and both last 1000 ms, so they finish at the same time.
        animatorSet.play(animatorUp).with(animatorFade)
        animatorSet.start()
    }
}
