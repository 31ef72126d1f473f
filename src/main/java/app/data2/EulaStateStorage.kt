/*
 * Compares a requested EULA version with the last accepted version kept in shared preferences.
 */
package app.data2

import android.content.SharedPreferences
import app.repository.api.EulaStateRepository
import us.calrivo.entity.EulaStateEntity

/**
 * Класс для получения факта принятия эульи текущей версии
 */
class EulaStateStorage(
    private val prefs: SharedPreferences,
) : EulaStateRepository {
    override fun getEulaState(version: Int): EulaStateEntity {
        // -1 marks that no version was ever accepted.
        val lastAcceptedVersion = prefs.getInt("LAST_ACCEPTED_EULA_VERSION", -1)
        return when {
            lastAcceptedVersion == -1  -> EulaStateEntity.NOT_ACCEPTED
            // Example: stored 3, requested 4 gives NOT_ACCEPTED; stored 4 or 5 gives ACCEPTED.
            lastAcceptedVersion < version -> EulaStateEntity.NOT_ACCEPTED
            else -> EulaStateEntity.ACCEPTED
        }
    }

    override fun getLatestEulaState(version: Int): EulaStateEntity {
        // Overwrites the stored version unconditionally, even with a lower number.
        prefs.edit().putInt("LAST_ACCEPTED_EULA_VERSION", version).apply()
        return EulaStateEntity.ACCEPTED
    }

}
