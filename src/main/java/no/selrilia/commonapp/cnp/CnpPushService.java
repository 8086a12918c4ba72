package no.selrilia.commonapp.cnp;

import a8.o_2;
import a8.p_2;
import a8.s_2;

import android.content.Context;

import i7.b0_2;

import java.util.concurrent.TimeUnit;

import no.selrilia.commonapp.R;
import no.selrilia.commonapp.topic.ErrorResponse;
import no.selrilia.commonapp.topic.TopicList;

import y7.c0_2;

/**
 * Suspending endpoints for topic subscriptions; each result carries either the decoded body or an
 * ErrorResponse.
 */
public interface CnpPushService {

    static final String TAG = "CnpPushWebservice";
    static final Companion Companion = new Companion();

    @o_2("/v2/topics/list")
    Object listAvailableTopics(@a8.a_2 TopicList body,
            h6.d_2<? super p5.b_2<TopicList, ErrorResponse>> continuation);

    /**
     * The device token is part of the path, so one token maps to one subscription resource that
     * this call replaces or that the delete call removes.
     */
    @p_2("/v2/topics/subscribed/{deviceToken}")
    Object updateSubscribedTopics(@s_2("deviceToken") String deviceToken, @a8.a_2 TopicList body,
            h6.d_2<? super p5.b_2<TopicList, ErrorResponse>> continuation);

    @a8.b_2("/v2/topics/subscribed/{deviceToken}")
    Object deleteSubscription(@s_2("deviceToken") String deviceToken,
            h6.d_2<? super p5.b_2<String, ErrorResponse>> continuation);

    // Singelton instance
    public static final class Companion {
        public static final String TAG = "CnpPushWebservice";
        private static CnpPushService cnpPushService;
        
        private Companion() {
            super();
        }
        
        /**
         * Lazily built singleton without synchronization, so two threads arriving first can each
         * build a client; the last assignment wins.
         */
        public final CnpPushService getInstance(Context context) {
            if (cnpPushService == null) {
                v7.a_2 logging = new v7.a_2(null, 1, null);
                // Logs full request and response bodies, including the device token in the path.
                logging.e(v7.a_2.a_3.BODY);
                b0_2.a_2 builder = new b0_2.a_2();
                builder.a(logging);
                TimeUnit unit = TimeUnit.SECONDS;
                // Read, write and connect timeouts are each 10 seconds, so a stalled call can take
                // about 10 s in each phase before failing.
                builder.H(10L, unit);
                builder.L(10L, unit);
                builder.c(10L, unit);
                b0_2 client = builder.b();
                // The base URL comes from string resources, so it only changes when the resource
                // value changes; the first caller's context fixes it for the life of the process.
                cnpPushService = new c0_2.b_2().d(context.getString(R.string.cnp_baseurl)).g(client)
                        .b(z7.a_2.f()).a(new p5.d_2()).e().b(CnpPushService.class);
            }
            return cnpPushService;
        }
        
        /**
         * Replaces the cached instance, for example with a stub; passing null forces the next
         * getInstance call to rebuild.
         */
        public final void setCnpPushService(CnpPushService dCnpPushService) {
            cnpPushService = dCnpPushService;
        }
        
        public final CnpPushService getCnpPushService() {
            return cnpPushService;
        }
    }
}
