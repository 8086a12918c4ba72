/*
 * Adapts service methods that return Call<Resource<S, E>>. The wrapped call still decodes S, while
 * ResourceCall turns HTTP errors and I/O failures into Resource.Error and hands results back as
 * successful Responses. The converter for E is resolved once per method in get, and clones of the
 * call share it.
 */
package network

import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Lets a service method return Resource<S, E>: an HTTP error's body is converted to E, and an I/O
 * failure becomes an error with its message, so the call itself never throws.
 */
class ResourceCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try its next adapter factory for any other return type.
        if (getRawType(returnType) != Call::class.java) return null
        val resourceType = getParameterUpperBound(0, returnType as ParameterizedType)
        if (getRawType(resourceType) != Resource::class.java) return null
        val (successType, errorType) = (resourceType as ParameterizedType).actualTypeArguments
        // A null skip-past value starts the search at the first converter that Retrofit can use
        // for E.
        val errorConverter = retrofit.nextResponseBodyConverter<Any>(null, errorType, annotations)
        return object : CallAdapter<Any, Call<Resource<Any?, Any>>> {
            override fun responseType() = successType

            override fun adapt(call: Call<Any>): Call<Resource<Any?, Any>> = ResourceCall(call, errorConverter)
        }
    }
}

private class ResourceCall(
    private val delegate: Call<Any>,
    private val errorConverter: Converter<ResponseBody, Any>
) : Call<Resource<Any?, Any>> {

    override fun enqueue(callback: Callback<Resource<Any?, Any>>) {
        delegate.enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                callback.onResponse(this@ResourceCall, Response.success(toResource(response)))
            }

            override fun onFailure(call: Call<Any>, t: Throwable) {
                // Failures also go to onResponse, so this adapter never calls the caller's
                // onFailure.
                callback.onResponse(this@ResourceCall, Response.success(Resource.Error(null, t.message)))
            }
        })
    }

    override fun execute(): Response<Resource<Any?, Any>> = Response.success(
        try {
            toResource(delegate.execute())
        } catch (e: IOException) {
            Resource.Error(null, e.message)
        }
    )

    private fun toResource(response: Response<Any>): Resource<Any?, Any> {
        if (response.isSuccessful) return Resource.Success(response.body())
        val error = response.errorBody()?.let {
            try {
                errorConverter.convert(it)
            } catch (e: Exception) {
                null
            }
        }
        // Example: a 404 whose reason is "Not Found" gives the message "HTTP 404 Not Found".
        return Resource.Error(error, "HTTP ${response.code()} ${response.message()}")
    }

    override fun clone(): Call<Resource<Any?, Any>> = ResourceCall(delegate.clone(), errorConverter)

    override fun isExecuted() = delegate.isExecuted

    override fun cancel() = delegate.cancel()

    override fun isCanceled() = delegate.isCanceled

    override fun request(): Request = delegate.request()

    override fun timeout(): Timeout = delegate.timeout()
}
