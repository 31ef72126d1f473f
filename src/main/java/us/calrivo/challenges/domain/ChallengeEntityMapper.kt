/*
 * Maps a stored challenge entity onto the domain ChallengeItem, rebuilding reward, duration and
 * state as ChallengeItem's own nested types.
 */
package us.calrivo.challenges.domain

import us.calrivo.entity.ChallengeEntity
import java.math.BigDecimal

/**
 * Participant count comes from the repost counter, and a null description becomes empty. State is
 * matched by constant name, so valueOf throws if ChallengeItem.ChallengeState lacks that name.
 * isFree is true for a null reward or an amount of 0.00, and false for 5.00.
 */
fun ChallengeEntity.toChallengeItem() =
        ChallengeItem(
                id = challengeId,
                views = counters.views,
                reward = reward?.let { ChallengeItem.Reward(amount = it.amount, currency = it.currency) },
                name = name,
                description = description.orEmpty(),
                duration =
                        duration.let {
                            ChallengeItem.Duration(
                                    startingAt = it.startingAt,
                                    finishingAt = it.finishingAt,
                                    votingFinishingAt = it.votingFinishingAt
                            )
                        },
                mediaCount = counters.media,
                participantCount = counters.reposts,
                challengeState = ChallengeItem.ChallengeState.valueOf(challengeState.name),
                // A challenge without a positive reward counts as free
                isFree = reward?.amount?.compareTo(BigDecimal.ZERO)?.let { it <= 0 } ?: true,
                authorAvatar = author.userAvatarUrl,
                authorConfirmed = author.isIdentityConfirmed
        )
