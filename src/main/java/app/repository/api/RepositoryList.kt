/*
 * Holds one page of server results as a mutable ArrayList that also carries page tokens and a
 * total count, all fixed at construction. One constructor copies a given list, one starts empty
 * with given tokens, and one starts empty but reuses another list's tokens, so a fresh page can be
 * filled without losing paging state. Equality and hashing cover the elements and all four token
 * fields.
 */
package app.repository.api

/** List of [Entity] values returned by the server. */
class RepositoryList<Entity> : ArrayList<Entity> {

    /** Next page token. */
    val nextPageToken: String?

    /** Previous page token. */
    val prevPageToken: String?

    /** First page token. */
    val firstPageToken: String?

    /** Total results count. */
    val totalResults: String?

    /** List of entities fetched. */
    constructor(list: List<Entity>, firstPageToken: String?, nextPageToken: String?, prevPageToken: String?, totalResults: String?) : super(list) {
        this.firstPageToken = firstPageToken
        this.nextPageToken = nextPageToken
        this.prevPageToken = prevPageToken
        this.totalResults = totalResults
    }

    /** Empty list with the given capacity and page tokens. */
    constructor(initialCapacity: Int, firstPageToken: String?, nextPageToken: String?, prevPageToken: String?, totalResults: String?) : super(initialCapacity) {
        this.firstPageToken = firstPageToken
        this.nextPageToken = nextPageToken
        this.prevPageToken = prevPageToken
        this.totalResults = totalResults
    }

    /** Empty list with the given capacity and the page tokens of [repositoryList]. */
    constructor(initialCapacity: Int, repositoryList: RepositoryList<*>) : super(initialCapacity) {
        this.firstPageToken = repositoryList.firstPageToken
        this.nextPageToken = repositoryList.nextPageToken
        this.prevPageToken = repositoryList.prevPageToken
        this.totalResults = repositoryList.totalResults
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Comparing runtime classes means a plain ArrayList with the same elements never equals
        // this list, though the inherited list comparison alone would accept it.
        if (javaClass != other?.javaClass) {
            return false
        }
        if (!super.equals(other)) {
            return false
        }

        other as RepositoryList<*>

        if (firstPageToken != other.firstPageToken) {
            return false
        }
        if (nextPageToken != other.nextPageToken) {
            return false
        }
        if (prevPageToken != other.prevPageToken) {
            return false
        }
        if (totalResults != other.totalResults) {
            return false
        }

        return true
    }

    /**
     * Each token is folded in with the multiplier 31, and 0 stands for null, so lists that are
     * equal also hash alike; the value changes whenever elements are added or removed.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (firstPageToken?.hashCode() ?: 0)
        result = 31 * result + (nextPageToken?.hashCode() ?: 0)
        result = 31 * result + (prevPageToken?.hashCode() ?: 0)
        result = 31 * result + (totalResults?.hashCode() ?: 0)
        return result
    }
}
