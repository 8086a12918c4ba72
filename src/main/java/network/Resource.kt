package network

/**
 * What a suspend Retrofit call through ResourceCallAdapterFactory returns: the body on success, or
 * the error body converted to E (null when there is none) and a message.
 */
sealed class Resource<out S, out E> {
    data class Success<S>(val data: S) : Resource<S, Nothing>()

    /**
     * Both fields can be null: there may be no error body, or the throwable may carry no message.
     */
    data class Error<E>(val error: E?, val message: String?) : Resource<Nothing, E>()
}
