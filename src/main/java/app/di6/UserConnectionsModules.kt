package app.di6

/**
 * Dependency injection module for user connections.
 */
object UserConnectionsModules {

    /**
     * Built once, when the object is first initialized.
     */
    val connectionsModule: ue.a_2 = m7.x_2.d(ConnectionsModuleDeclaration(0))
}
