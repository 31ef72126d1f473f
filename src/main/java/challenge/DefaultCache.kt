package challenge

import us.calrivo.entity.ChallengeEntity
import java.util.concurrent.ConcurrentHashMap

/**
 * The challenges the challenge screen received back from the server (follow changes), by id,
 * for as long as the screen's scope lives; a later answer for the same id replaces the earlier.
 */
class DefaultCache {

    private val challenges = ConcurrentHashMap<String, ChallengeEntity>()

    fun put(challenge: ChallengeEntity) {
        challenges[challenge.challengeId] = challenge
    }

    fun get(challengeId: String): ChallengeEntity? = challenges[challengeId]
}
