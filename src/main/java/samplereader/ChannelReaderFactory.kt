/*
 * The reader lambda is chosen once, at construction. Every reader built from it holds the same
 * channelBuffer reference, so it sees whatever samples that array contains when the reader is
 * invoked. Callers pass an output channel index and get a new reader, typed as Any.
 */
package samplereader

// Picks, by input channel count, a function that builds the sample reader for each output channel.
class ChannelReaderFactory(
    channelBuffer: ShortArray,
    channelCount: Int,
) {
    /**
     * Channel counts 1 to 5 have their own branches; any other count, including 0 or a negative
     * one, takes the else branch.
     */
    val reader: (Int) -> Any = when (channelCount) {
        // Mono ignores the output index: each output reader returns sample 0.
        1 -> { _ -> FirstSampleReader(channelBuffer) }
        // Indexes 2 and 4 both build IndexedSampleReader.
        2 -> { index ->
            when (index) {
                0 -> ComboSampleReader(channelBuffer)
                1 -> SampleFoldReader(channelBuffer)
                2 -> IndexedSampleReader(channelBuffer)
                3 -> IndexedFoldSampleReader(channelBuffer)
                4 -> IndexedSampleReader(channelBuffer)
                else -> ComboSampleReader(channelBuffer)
            }
        }
        // For example, index 2 builds MidpointSampleReader, which blends channel 2 into outputs 0
        // and 1.
        3 -> { index ->
            when (index) {
                0 -> IndexedFallbackReader(channelBuffer)
                1 -> SampleTotalReader(channelBuffer)
                2 -> MidpointSampleReader(channelBuffer)
                3 -> DirectSampleReader(channelBuffer)
                4 -> MixedSampleReader(channelBuffer)
                else -> IndexedFallbackReader(channelBuffer)
            }
        }
        // As in every branch, an index outside 0 to 4 gets the same reader as index 0.
        4 -> { index ->
            when (index) {
                0 -> FlipTransformWorldListener(channelBuffer)
                1 -> SampleAccumulatorReader(channelBuffer)
                2 -> ApiService(channelBuffer)
                3 -> ChallengeApi(channelBuffer)
                4 -> FlipWorldListener(channelBuffer)
                else -> FlipTransformWorldListener(channelBuffer)
            }
        }
        5 -> { index ->
            when (index) {
                0 -> CollapseFilter(channelBuffer)
                1 -> TabRowContentUpdate(channelBuffer)
                2 -> FeatureTogglePreferencesCreator(channelBuffer)
                3 -> AudioEngine(channelBuffer)
                4 -> AccountStore(channelBuffer)
                else -> CollapseFilter(channelBuffer)
            }
        }
        else -> { index ->
            when (index) {
                // Catches counts of 6 or more as well as counts below 1; SevenChannelReader
                // receives channelCount so it can tell whether a seventh sample exists.
                0 -> SevenChannelReader(channelBuffer, channelCount)
                1 -> ProfileRepository(channelBuffer)
                2 -> NotificationStore(channelBuffer)
                3 -> CommentAction(channelBuffer)
                4 -> ActionContinuation(channelBuffer)
                else -> SevenChannelReader(channelBuffer, channelCount)
            }
        }
    }
}
