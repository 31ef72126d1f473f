package media

/** The sound track a video was made with. */
data class AudioMeta(
    val id: String,
    val artist: String,
    val title: String,
    val cover: String,
)
