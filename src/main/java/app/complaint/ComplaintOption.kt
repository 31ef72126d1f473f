/*
 * Models one complaint option for the UI and builds it from a ComplaintOptionEntity, where
 * selection always starts out false.
 */
package app.complaint

import complaint.submit.ComplaintOptionEntity

internal data class ComplaintOption(
    val id: String,
    val name: String?,
    val parentId: String?,
    val description: String?,
    val isSelected: Boolean = false
) {
    /**
     * Copies the entity's fields one by one and leaves isSelected at its default of false.
     */
    constructor(complaintOptionEntity: ComplaintOptionEntity) : this(
        id = complaintOptionEntity.id,
        name = complaintOptionEntity.name,
        // A blank parent id is treated as no parent
        parentId = complaintOptionEntity.parentId?.takeIf { it.isNotBlank() },
        description = complaintOptionEntity.description
    )
}
