package upload

/**
 * An event of the upload flow, sent through UploadEvents to whoever reads its flow.
 */
interface UploadEvent
