/*
 * Holds the fields of one push message after its data map is parsed.
 */
package no.selrilia.commonapp.service

data class CnpPushMessage(
    var title: String? = null,
    var leadtext: String? = null,
    var articleUrl: String? = null,
    var imageUrl: String? = null,
    var topicId:String? = null,
)
