/*
 * Groups extra publication details for an item, such as section and paywall, all kept as strings.
 */
package no.selrilia.commonapp.json.polarbearteaser

data class PolarisExtra(
    val breakingtitle: String,
    val kicker: String,
    val paywall: String,
    val pub_id: String,
    val pub_name: String,
    val section: String
)
