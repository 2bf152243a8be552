package com.beltanor.cooper.utils

/**
 * The learning lists; filter is the category value sent to the resources API.
 */
enum class ResourceFilters(val filter: String) {
    /**
     * Only these strings reach the API, so they must match its values exactly.
     */
    INPROGRESS("in_progress"), ALL("all"), COMPLETED("completed"), SEARCH("search")
}
