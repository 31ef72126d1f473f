package app.block

import app.session.OtherUserEntity

/**
 * Blocks and unblocks another user on the server; failures surface as CommonException. Each call
 * returns the user as the server now sees it, so callers can check isBlocked.
 */
interface BlockUserRepository {

    suspend fun unblockUser(userId: String): OtherUserEntity

    suspend fun blockUser(userId: String): OtherUserEntity
}
