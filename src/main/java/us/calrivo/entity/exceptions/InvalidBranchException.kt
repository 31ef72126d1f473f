/*
 * Exception whose message is always the same fixed text.
 */
package us.calrivo.entity.exceptions

class InvalidBranchException : Exception("This branch should not be used")
