/*
 * Holds a mutable, nullable id that stays null until assigned.
 */
package app.search.query

class DeletionStatus {
    var id: String?=null
}
