/*
 * A sealed set of comment navigation targets: two carry an id, while Back and Close carry nothing.
 */
package app.modules

sealed interface CommentNavigation {
  data class OpenReportScreen(val commentId: String) : CommentNavigation
  data class OpenUserProfile(val userId: String) : CommentNavigation
  object Back : CommentNavigation
  object Close : CommentNavigation
}
