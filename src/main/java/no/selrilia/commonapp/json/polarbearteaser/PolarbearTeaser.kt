/*
 * Describes a whole teaser feed: its descriptive strings plus the ordered list of Item entries.
 */
package no.selrilia.commonapp.json.polarbearteaser

data class PolarbearTeaser(
    val description: String,
    val feed_url: String,
    val home_page_url: String,
    val icon: String,
    val items: List<Item>,
    val title: String,
    val version: String
)
