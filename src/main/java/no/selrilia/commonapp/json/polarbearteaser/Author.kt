package no.selrilia.commonapp.json.polarbearteaser

/**
 * The item's author as the feed names it.
 */
data class Author(
    val name: String
)
