/*
 * Declares an empty class with no members or behavior.
 */
package upload.video

class UploadVideoNoOp
