/*
 * Describes the HTTP teaser lookup and keeps one process-wide BookmarkService in a static field.
 * The first getInstance call builds that service with OkHttp and Retrofit, using Gson for JSON
 * bodies and ResourceCallAdapterFactory so that results come back as Resource values. Later calls
 * return the cached object. setBookmarkService replaces the cached instance, and getInstance then
 * returns the replacement without rebuilding.
 */
package no.selrilia.commonapp.bookmark;

import static no.selrilia.commonapp.bookmark.BookmarkService.Companion.INSTANCE;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;

import no.selrilia.commonapp.R;
import no.selrilia.commonapp.json.polarbearteaser.PolarbearTeaser;
import no.selrilia.commonapp.topic.ErrorResponse;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import network.Resource;
import network.ResourceCallAdapterFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit API for looking up article teaser info; the continuation makes it a suspend call
 * returning a Resource wrapper of result or error.
 */
public interface BookmarkService {
    public final static String TAG = "BookmarkService";

    /**
     * Points at the single Companion object, so BookmarkService.Companion.getInstance(context)
     * reaches the shared instance.
     */
    Companion Companion = INSTANCE;

    /**
     * Sends GET /json?teaser=<value>, resolved against the configured base URL.
     */
    @GET(value = "/json")
    public Object getArticleInfo(@Query("teaser") String teaser, Continuation<? super Resource<PolarbearTeaser, ErrorResponse>> continuation);

    public final class Companion {
        public static final String TAG = "BookmarkService";

        private static BookmarkService bookmarkService;

        static final Companion INSTANCE = new Companion();

        private Companion() {
        }

        public final BookmarkService getBookmarkService() {
            return bookmarkService;
        }

        public final void setBookmarkService(BookmarkService bookmarkService) {
            this.bookmarkService = bookmarkService;
        }

        // Lazily builds the Retrofit service with body logging and 10 second timeouts.
        public final BookmarkService getInstance(Context context) {
            // The service is built only when nothing is cached. The context is read just this
            // once, for the base URL, so later calls ignore whatever context they pass in.
            if (bookmarkService == null) {
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                // The BODY level logs headers along with full request and response bodies.
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                clientBuilder.addInterceptor(loggingInterceptor);
                TimeUnit unit = TimeUnit.SECONDS;
                clientBuilder.readTimeout(10L, unit);
                clientBuilder.writeTimeout(10L, unit);
                clientBuilder.connectTimeout(10L, unit);
                OkHttpClient client = clientBuilder.build();
                Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                bookmarkService = retrofitBuilder.baseUrl(context.getString(R.string.urlToSite)).client(client).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(new ResourceCallAdapterFactory()).build().create(BookmarkService.class);
            }
            return bookmarkService;
        }


    }
}
