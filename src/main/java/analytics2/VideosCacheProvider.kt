package analytics2

/** Gives the feed's video cache, built on first use. */
interface VideosCacheProvider {
    suspend fun getPersistence(): VideoPersistence
}
