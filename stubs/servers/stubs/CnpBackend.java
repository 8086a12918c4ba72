/*
 * Stand-in for the CNP push topic backend, which can't be had here: a small HTTP server that keeps
 * in memory which topics each device is subscribed to. The topics each application offers, and
 * whether a device starts out subscribed to them, come from cnp-topics.json.
 *
 *   POST   /v2/topics/list                     TopicList {applicationId} -> the application's topics
 *   PUT    /v2/topics/subscribed/{deviceToken} TopicList {applicationId, topics} -> records the
 *          subscribe flags sent and answers the application's topics with the device's flags
 *   DELETE /v2/topics/subscribed/{deviceToken} -> forgets the device
 *
 * An unknown application, an unknown device on DELETE or a body that isn't a TopicList gets an
 * error status with an ErrorResponse body {code, message}.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CnpBackend {
    /** One topic as the backend sends and takes it. */
    public static final class Topic {
        public String id;
        public Boolean subscribe;
        public String title;
        public String description;

        Topic copy(Boolean subscribe) {
            Topic topic = new Topic();
            topic.id = id;
            topic.subscribe = subscribe;
            topic.title = title;
            topic.description = description;
            return topic;
        }
    }

    static final class TopicList {
        String applicationId;
        String platform;
        List<Topic> topics;
    }

    private static final String SUBSCRIBED = "/v2/topics/subscribed/";

    private final Gson gson = new Gson();
    private final Map<String, List<Topic>> topicsByApplication;
    /** deviceToken -> topic id -> subscribe, for the devices that sent a subscription. */
    private final Map<String, Map<String, Boolean>> devices = new LinkedHashMap<>();
    private final HttpServer server;

    private CnpBackend(int port) throws IOException {
        try (InputStream data = CnpBackend.class.getResourceAsStream("/cnp-topics.json")) {
            topicsByApplication = gson.fromJson(new InputStreamReader(data, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, List<Topic>>>() { }.getType());
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/v2/topics/", this::handle);
        server.start();
    }

    /** Starts the backend on the port of baseUrl (the app's cnp_baseurl). */
    public static CnpBackend start(String baseUrl) throws IOException {
        return new CnpBackend(URI.create(baseUrl).getPort());
    }

    public void stop() {
        server.stop(0);
    }

    /** The subscribe flags a device has sent, by topic id, or null for a device the backend doesn't know. */
    public synchronized Map<String, Boolean> subscriptions(String deviceToken) {
        Map<String, Boolean> subscriptions = devices.get(deviceToken);
        return subscriptions == null ? null : new LinkedHashMap<>(subscriptions);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        try {
            if (method.equals("POST") && path.equals("/v2/topics/list")) {
                TopicList request = readTopicList(exchange);
                reply(exchange, 200, answer(request.applicationId, topicsOf(request.applicationId), null));
            } else if (method.equals("PUT") && path.startsWith(SUBSCRIBED)) {
                TopicList request = readTopicList(exchange);
                List<Topic> offered = topicsOf(request.applicationId);
                Map<String, Boolean> device = devices.computeIfAbsent(path.substring(SUBSCRIBED.length()), token -> new LinkedHashMap<>());
                if (request.topics != null) {
                    for (Topic topic : request.topics) {
                        if (topic.id != null && topic.subscribe != null) {
                            device.put(topic.id, topic.subscribe);
                        }
                    }
                }
                reply(exchange, 200, answer(request.applicationId, offered, device));
            } else if (method.equals("DELETE") && path.startsWith(SUBSCRIBED)) {
                if (devices.remove(path.substring(SUBSCRIBED.length())) == null) {
                    throw new Failure(404, "unknown_device", "No subscription for this device");
                }
                reply(exchange, 200, "\"deleted\"");
            } else {
                throw new Failure(404, "not_found", method + " " + path);
            }
        } catch (Failure failure) {
            JsonObject error = new JsonObject();
            error.addProperty("code", failure.code);
            error.addProperty("message", failure.getMessage());
            reply(exchange, failure.status, error.toString());
        }
    }

    private TopicList readTopicList(HttpExchange exchange) throws IOException, Failure {
        TopicList list;
        try (InputStreamReader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            list = gson.fromJson(body, TopicList.class);
        } catch (JsonParseException e) {
            list = null;
        }
        if (list == null || list.applicationId == null) {
            throw new Failure(400, "bad_request", "The body is not a TopicList");
        }
        return list;
    }

    private List<Topic> topicsOf(String applicationId) throws Failure {
        List<Topic> topics = topicsByApplication.get(applicationId);
        if (topics == null) {
            throw new Failure(404, "unknown_application", "Unknown application " + applicationId);
        }
        return topics;
    }

    /** The application's topics, with the device's subscribe flags where it sent one. */
    private String answer(String applicationId, List<Topic> offered, Map<String, Boolean> device) {
        List<Topic> topics = new ArrayList<>();
        for (Topic topic : offered) {
            topics.add(topic.copy(device != null && device.containsKey(topic.id) ? device.get(topic.id) : topic.subscribe));
        }
        TopicList answer = new TopicList();
        answer.applicationId = applicationId;
        answer.platform = "android";
        answer.topics = topics;
        return gson.toJson(answer);
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final class Failure extends Exception {
        final int status;
        final String code;

        Failure(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }
}
