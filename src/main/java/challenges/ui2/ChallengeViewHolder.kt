/*
 * Keeps the inflated card binding plus the status formatter and click action that the adapter
 * reads while binding; cardView is its root view.
 */
package challenges.ui2

import androidx.recyclerview.widget.RecyclerView
import app.challenge.status.ChallengeStatusText
import app.ui.binding2.ItemCardBinding
import app.ui.mappers.ActionLambda

class ChallengeViewHolder(
    val binding: ItemCardBinding,
    val challengeStateTextFormatter: ChallengeStatusText,
    val onClick: ActionLambda
) : RecyclerView.ViewHolder(binding.cardView)
