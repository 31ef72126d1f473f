package us.calrivo.challenges.domain

import us.calrivo.challenge.domain.entity.ChallengeEntity
import java.math.BigDecimal

/**
 * Maps a stored challenge to its list item. The state is matched by enum name, so valueOf throws
 * IllegalArgumentException when ChallengeItem.ChallengeState has no such name. A missing
 * description or organizer nickname becomes an empty string.
 */
fun ChallengeEntity.toChallengeItem() =
        ChallengeItem(
                id = id,
                viewsCount = counters.viewsCount,
                reward = reward,
                title = title,
                description = description.orEmpty(),
                times =
                        times.let {
                            ChallengeItem.ChallengeTimes(
                                    startingAt = it.startAt,
                                    finishingAt = it.finishAt,
                                    votingFinishingAt = it.votingFinishedAt
                            )
                        },
                numberOfParticipants = counters.sharesCount,
                numberOfVotes = counters.sharesCount,
                state = ChallengeItem.ChallengeState.valueOf(state.name),
                // A challenge without a positive reward counts as free
                free = reward?.value?.compareTo(BigDecimal.ZERO)?.let { it <= 0 } ?: true,
                creatorName = organizerInfo.nickName.orEmpty(),
                isBlocked = organizerInfo.isBlocked
        )
