/*
 * Immutable holder for one paywall teaser's article link, text and image.
 */
package no.selrilia.commonapp.json

data class PaywallTeaser(val articleUrl: String, val title: String, val leadtext: String, val imageUrl: String)
