package app.block

/**
 * Blocks and unblocks another user on the server; failures surface as CommonException. The
 * result carries no data: Unit on success, null when the server answered without a body.
 */
interface BlockUserRepository {

    suspend fun unblockUser(userId: String): Unit?

    suspend fun blockUser(userId: String): Unit?
}
