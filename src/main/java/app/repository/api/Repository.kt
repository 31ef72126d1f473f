package app.repository.api

/**
 * Entity that can be used to fetch content.
 *
 * @param Query Type of query, used to retrieve data.
 */
interface Repository<Entity, Query>  {
    /**
     * Executes the query.
     *
     * @param query Query to execute.
     */
    suspend fun execute(query: Query): Fetchable<Entity>
}
