/*
 * Holds one teaser entry as immutable values, with a PolarisExtra record nested inside.
 */
package no.selrilia.commonapp.json.polarbearteaser

/**
 * Every field is non-null, and tags is a plain list of strings.
 */
data class Item(
    val _polaris_extra: PolarisExtra,
    val author: Author,
    val content_text: String,
    val date_modified: String,
    val date_published: String,
    val id: String,
    val image: String,
    val kicker: String,
    val summary: String,
    val tags: List<String>,
    val title: String,
    val url: String
)
