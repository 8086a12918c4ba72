/*
 * Holds an error code together with a readable message.
 */
package no.selrilia.commonapp.topic

data class ErrorResponse(val code: String, val message:String)
