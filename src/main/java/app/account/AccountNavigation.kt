/*
 * Lists the two navigation targets the account screen can request: Dismiss and Close.
 */
package app.account

public sealed interface AccountNavigation {

    public object Dismiss : AccountNavigation
    public object Close : AccountNavigation

}
