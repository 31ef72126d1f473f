package upload

/**
 * Sent through UploadEvents once an upload was confirmed and the media published; [mediaId] is
 * the id the server gave the new media.
 */
data class MediaPostedEvent(val mediaId: String) : UploadEvent
