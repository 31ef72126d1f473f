package ralsaria

/**
 * The challenge search screen's mapper between its sort and status tabs and the domain search
 * filter. It holds no state; the mapping itself is done by the toSearchEntity and
 * toSortStatusEntity functions of this package, which the search side effects call directly.
 */
class SearchTabItemDomainToControllerMapper
