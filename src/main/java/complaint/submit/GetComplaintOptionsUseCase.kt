/*
 * Holds the options repository as a public property and defines no methods.
 */
package complaint.submit

class GetComplaintOptionsUseCase(
    val complaintOptionsRepository: ComplaintOptionsRepository,
)
