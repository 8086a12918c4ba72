/*
 * Declares three Retrofit HTTP calls on a topics API. Each call takes a Continuation and yields a
 * Resource that carries either the decoded body or an ErrorResponse. The nested Companion builds
 * one shared implementation on first use: an OkHttp client with body logging and ten-second
 * timeouts, a base URL read from a string resource, Gson conversion, and the Resource call
 * adapter. The instance sits in a static field that the setter can overwrite, and getInstance then
 * returns the replacement.
 */
package no.selrilia.commonapp.cnp;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;

import network.Resource;
import network.ResourceCallAdapterFactory;

import no.selrilia.commonapp.R;
import no.selrilia.commonapp.topic.ErrorResponse;
import no.selrilia.commonapp.topic.TopicList;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface CnpPushService {

    static final String TAG = "CnpPushWebservice";
    static final Companion Companion = new Companion();

    /**
     * Sends the given TopicList as the JSON body and decodes the reply as a TopicList.
     */
    @POST("/v2/topics/list")
    Object listAvailableTopics(@Body TopicList body,
            Continuation<? super Resource<TopicList, ErrorResponse>> continuation);

    /**
     * The token fills the {deviceToken} path segment, and the body gives the new subscribed list.
     */
    @PUT("/v2/topics/subscribed/{deviceToken}")
    Object updateSubscribedTopics(@Path("deviceToken") String deviceToken, @Body TopicList body,
            Continuation<? super Resource<TopicList, ErrorResponse>> continuation);

    /**
     * A successful reply body is declared as a String rather than a TopicList.
     */
    @DELETE("/v2/topics/subscribed/{deviceToken}")
    Object deleteSubscription(@Path("deviceToken") String deviceToken,
            Continuation<? super Resource<String, ErrorResponse>> continuation);

    // Singelton instance
    public static final class Companion {
        public static final String TAG = "CnpPushWebservice";
        private static CnpPushService cnpPushService;
        
        /**
         * Private, so the interface constant is the only Companion.
         */
        private Companion() {
            super();
        }
        
        public final CnpPushService getInstance(Context context) {
            // A client is built only on the first call; later calls return the cached service and
            // ignore the context they pass.
            if (cnpPushService == null) {
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                // BODY level logs headers and full bodies for both requests and responses.
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.addInterceptor(logging);
                TimeUnit unit = TimeUnit.SECONDS;
                builder.readTimeout(10L, unit);
                builder.writeTimeout(10L, unit);
                builder.connectTimeout(10L, unit);
                OkHttpClient client = builder.build();
                // The endpoint paths start with a slash, so Retrofit resolves them against the
                // host root of this base URL and drops any path the URL carries.
                cnpPushService = new Retrofit.Builder().baseUrl(context.getString(R.string.cnp_baseurl)).client(client)
                        .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(new ResourceCallAdapterFactory()).build().create(CnpPushService.class);
            }
            return cnpPushService;
        }
        
        /**
         * Passing null clears the cache, so the next getInstance builds a fresh client.
         */
        public final void setCnpPushService(CnpPushService dCnpPushService) {
            cnpPushService = dCnpPushService;
        }
        
        public final CnpPushService getCnpPushService() {
            return cnpPushService;
        }
    }
}
