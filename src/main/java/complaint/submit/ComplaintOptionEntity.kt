/*
 * A complaint option; its name, parent id and description may be null.
 */
package complaint.submit

data class ComplaintOptionEntity(
    val id: String,
    val name: String?,
    val parentId: String?,
    val description: String?,
)
