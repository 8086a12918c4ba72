/*
 * Stand-in for the newspaper's site, which can't be had here: a small HTTP server with the site's
 * teaser feed and the article images the feed names. The articles come from site-articles.json,
 * and every image is the blank placeholder.png.
 *
 *   GET /json?teaser={articleId}  -> a PolarbearTeaser feed holding that article, or no items for
 *                                    an id the site doesn't know
 *   GET /images/{w980|w480}/{articleId}.png -> the article's image, in either width
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the article list and the placeholder bytes once, when it is built, and starts serving at
 * once, so start returns a running server until stop is called. The feed and image handlers both
 * look up articles by a linear scan of their ids, and the icon image is served without any
 * article.
 */
public final class SiteServer {
    private static final Pattern TEASER = Pattern.compile("(?:^|&)teaser=([^&]*)");
    private static final Pattern IMAGE = Pattern.compile("/images/w(?:980|480)/([^/]+)\\.png");

    private final String baseUrl;
    private final JsonArray articles;
    private final byte[] image;
    private final HttpServer server;

    private SiteServer(String baseUrl) throws IOException {
        this.baseUrl = baseUrl;
        try (InputStream data = SiteServer.class.getResourceAsStream("/site-articles.json");
             InputStream placeholder = SiteServer.class.getResourceAsStream("/placeholder.png")) {
            articles = new Gson().fromJson(new InputStreamReader(data, StandardCharsets.UTF_8), JsonArray.class);
            image = placeholder.readAllBytes();
        }
        server = HttpServer.create(new InetSocketAddress("localhost", URI.create(baseUrl).getPort()), 0);
        server.createContext("/json", this::teaser);
        server.createContext("/images/", this::image);
        server.start();
    }

    /** Starts the site on the port of baseUrl (the app's urlToSite), naming its pages under it. */
    public static SiteServer start(String baseUrl) throws IOException {
        return new SiteServer(baseUrl);
    }

    public void stop() {
        server.stop(0);
    }

    /** The address of an article's page, as the feed names it. */
    public String articleUrl(String articleId) {
        JsonObject article = article(articleId);
        return baseUrl + "i/" + articleId + "/" + article.get("slug").getAsString();
    }

    private JsonObject article(String articleId) {
        for (int i = 0; i < articles.size(); i++) {
            JsonObject article = articles.get(i).getAsJsonObject();
            if (article.get("id").getAsString().equals(articleId)) {
                return article;
            }
        }
        return null;
    }

    private void teaser(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        Matcher teaser = TEASER.matcher(query == null ? "" : query);
        JsonArray items = new JsonArray();
        JsonObject article = teaser.find() ? article(teaser.group(1)) : null;
        if (article != null) {
            items.add(item(article));
        }
        JsonObject feed = new JsonObject();
        feed.addProperty("version", "https://jsonfeed.org/version/1");
        feed.addProperty("title", "Teaser");
        feed.addProperty("description", "Teasers for the site's articles");
        feed.addProperty("home_page_url", baseUrl);
        feed.addProperty("feed_url", baseUrl + "json" + (query == null ? "" : "?" + query));
        feed.addProperty("icon", baseUrl + "images/w480/icon.png");
        feed.add("items", items);
        reply(exchange, 200, "application/json; charset=utf-8", feed.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject item(JsonObject article) {
        String id = article.get("id").getAsString();
        JsonObject extra = new JsonObject();
        extra.addProperty("breakingtitle", article.get("breakingtitle").getAsString());
        extra.addProperty("kicker", article.get("kicker").getAsString());
        extra.addProperty("paywall", article.get("paywall").getAsString());
        extra.addProperty("pub_id", id);
        extra.addProperty("pub_name", "commonapp");
        extra.addProperty("section", article.get("section").getAsString());
        JsonObject author = new JsonObject();
        author.addProperty("name", article.get("author").getAsString());
        JsonObject item = new JsonObject();
        item.add("_polaris_extra", extra);
        item.add("author", author);
        for (String field : new String[] {"content_text", "date_modified", "date_published", "kicker", "summary", "title"}) {
            item.add(field, article.get(field));
        }
        item.add("tags", article.get("tags"));
        item.addProperty("id", id);
        item.addProperty("image", baseUrl + "images/w980/" + id + ".png");
        item.addProperty("url", articleUrl(id));
        return item;
    }

    private void image(HttpExchange exchange) throws IOException {
        Matcher image = IMAGE.matcher(exchange.getRequestURI().getPath());
        if (image.matches() && (image.group(1).equals("icon") || article(image.group(1)) != null)) {
            reply(exchange, 200, "image/png", this.image);
        } else {
            reply(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
