package no.selrilia.commonapp.bookmark;

import static no.selrilia.commonapp.bookmark.BookmarkService.Companion.$$INSTANCE;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;

import no.selrilia.commonapp.R;
import no.selrilia.commonapp.json.polarbearteaser.PolarbearTeaser;
import no.selrilia.commonapp.topic.ErrorResponse;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import p5.b_2;

import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit API for looking up article teaser info; the continuation makes it a suspend call
 * returning a b_2 wrapper of result or error.
 */
public interface BookmarkService {
    public final static String TAG = "BookmarkService";

    Companion Companion = $$INSTANCE;

    @GET(value = "/json")
    public Object getArticleInfo(@Query("teaser") String teaser, Continuation<? super b_2<PolarbearTeaser, ErrorResponse>> continuation);

    public final class Companion {
        public static final String TAG = "BookmarkService";

        /**
         * Process-wide cached instance shared by every caller of getInstance.
         */
        private static BookmarkService bookmarkService;

        static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }

        public final BookmarkService getBookmarkService() {
            return bookmarkService;
        }

        /**
         * Allows replacing the cached instance, which getInstance will then return instead of
         * building its own.
         */
        public final void setBookmarkService(BookmarkService bookmarkService) {
            this.bookmarkService = bookmarkService;
        }

        // Lazily builds the Retrofit service with body logging and 10 second timeouts.
        public final BookmarkService getInstance(Context context) {
            // The null check is unsynchronized, so concurrent first calls may each build a client;
            // the last assignment wins.
            if (bookmarkService == null) {
                String urlToSite = context.getString(R.string.urlToSite);
                // The built string is discarded, so nothing is logged.
                new StringBuilder().append("getInstance: urlToSite ").append(urlToSite);
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                loggingInterceptor.e(HttpLoggingInterceptor.Level.BODY);
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                clientBuilder.a(loggingInterceptor);
                TimeUnit unit = TimeUnit.SECONDS;
                // The three 10 second limits are applied to the client builder before build, so
                // changing them later has no effect on the cached service.
                clientBuilder.H(10L, unit);
                clientBuilder.L(10L, unit);
                clientBuilder.c(10L, unit);
                OkHttpClient client = clientBuilder.build();
                Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                // The base URL is read from resources again here; it must be a valid absolute URL
                // or Retrofit fails at build time.
                bookmarkService = retrofitBuilder.baseUrl(context.getString(R.string.urlToSite)).client(client).addConverterFactory(z7.a_2.f()).addCallAdapterFactory(new p5.d_2()).build().create(BookmarkService.class);
            }
            BookmarkService service = bookmarkService;
            return service;
        }


    }
}
