/*
 * Bundles an application id, a platform name (default "android") and optional topics.
 */
package no.selrilia.commonapp.topic

data class TopicList(
    val applicationId: String,
    val platform: String = "android",
    val topics: List<Topic>? = null
)
