// Stand-in for the app's REST API server and its CDN (details in the class comment).
package stubs;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's REST API server: answers every endpoint of retrofit.ApiService with JSON
 * in the shape the app's models read, computed from a data document (by default the bundled
 * stubs/api-data.json). Release dates are kept there as days before now and sent as
 * "yyyy-MM-dd HH:mm:ss". Video files and thumbnails point at "&lt;base&gt;cdn"; of the CDN only the
 * thumbnails are served, each a plain PNG of one colour (never red, the app's error placeholder)
 * picked from its path.
 */
public class ApiServer {
    private static final String DATA_RESOURCE = "/stubs/api-data.json";
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The data document: the store's app info and the records below. */
    static class Data {
        JsonObject app;
        List<Item> categories = new ArrayList<>();
        List<Item> channels = new ArrayList<>();
        List<Item> series = new ArrayList<>();
        List<Media> videos = new ArrayList<>();
    }

    /** A category (id, name), channel (id, title) or series (id, title, channel). */
    static class Item {
        String id;
        String name;
        String title;
        String channel;
        int pid;
    }

    /** A video record. */
    static class Media {
        String entryId;
        String title;
        String description;
        String tags;
        String duration;
        String series;
        String category;
        String channel;
        int pid;
        int lang;
        double daysAgo;
        long views;
        boolean featured;
        int[] flavours = new int[0];
        boolean m3u8;
    }

    private final Data data;
    private final LocalDateTime now = LocalDateTime.now();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;

    private ApiServer(int port, String dataJson) throws IOException {
        data = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create().fromJson(dataJson, Data.class);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "ApiServer");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.start();
    }

    /** Starts a server on the port (0 = a free one) of 127.0.0.1 with the bundled data. */
    public static ApiServer start(int port) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream(DATA_RESOURCE)) {
            if (in == null) {
                throw new IOException(DATA_RESOURCE + " is not on the class path");
            }
            return start(port, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Starts a server on the port (0 = a free one) of 127.0.0.1 with the given data document. */
    public static ApiServer start(int port, String dataJson) throws IOException {
        return new ApiServer(port, dataJson);
    }

    /** "http://127.0.0.1:&lt;port&gt;/" */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Runs the server by itself: [port (default 8080)] [data file (default the bundled one)]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer server = args.length > 1
                ? start(port, new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8))
                : start(port);
        System.out.println("ApiServer listening on " + server.getBaseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/cdn/thumbnail/")) {
            BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
            int[] pixels = new int[160 * 90];
            Arrays.fill(pixels, Color.HSBtoRGB((1 + Math.floorMod(path.hashCode(), 10)) / 12f, 0.35f, 0.75f));
            image.setRGB(0, 0, 160, 90, pixels, 0, 160);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
            return;
        }
        int status = 200;
        String json;
        try {
            Object answer = answer(exchange.getRequestURI().getPath().substring(1),
                    query(exchange.getRequestURI().getRawQuery()));
            if (answer == null) {
                status = 404;
                json = "{\"error\":\"not found\"}";
            } else {
                json = gson.toJson(answer);
            }
        } catch (RuntimeException e) {
            status = 500;
            json = "{\"error\":" + gson.toJson(String.valueOf(e)) + "}";
        }
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** The answer to one endpoint, or null for an unknown one. */
    private Object answer(String endpoint, Map<String, String> q) {
        Comparator<Media> newest = Comparator.comparingDouble(m -> m.daysAgo);
        switch (endpoint) {
            case "userappversion":
                return data.app;
            case "categorybypublisher":
                return items(data.categories, q, i -> true, i -> map("id", i.id, "name", i.name));
            case "channellist":
                return items(data.channels, q, i -> true, i -> map("id", i.id, "title", i.title));
            case "serieslist":
                return items(data.series, q, i -> true, this::series);
            case "seriesbychannelid":
                return items(data.series, q, i -> eq(i.channel, q.get("channel_id")), this::series);
            case "featuredmedia":
                return videos(q, m -> m.featured, newest);
            case "medialist":
                return videos(q, m -> true, "asc".equalsIgnoreCase(q.get("order")) ? newest.reversed() : newest);
            case "mediabycategory":
                return videos(q, m -> eq(m.category, q.get("category_id")), newest);
            case "mediabyseriesid":
                return videos(q, m -> eq(m.series, q.get("series_id")), newest);
            case "popularvideos":
                return videos(q, m -> inInterval(m, q.get("interval")), Comparator.comparingLong((Media m) -> -m.views));
            case "mediabysearch":
                return videos(q, m -> matches(m, q.get("term")), newest);
            case "relatedvideosabstract": {
                Media media = find(q);
                if (media == null) {
                    return new ArrayList<>();
                }
                return videos(q, m -> m != media && m.lang == media.lang
                        && (eq(m.category, media.category) || eq(m.series, media.series)), newest);
            }
            case "mediapathbyid": {
                Media media = find(q);
                return media == null ? new ArrayList<>() : flavours(media);
            }
            case "mediadata":
            case "mediadatawithfl": {
                Media media = find(q);
                if (media == null) {
                    return new ArrayList<>();
                }
                Map<String, Object> metadata = map("vast_url", baseUrl + "vast?media_id=" + media.entryId);
                if (endpoint.equals("mediadatawithfl")) {
                    metadata.put("flavours", flavours(media));
                }
                List<Object> list = new ArrayList<>();
                list.add(metadata);
                return list;
            }
            default:
                return null;
        }
    }

    /** The records of the asked pid that pass the test, paged by "limit". */
    private List<Object> items(List<Item> items, Map<String, String> q, Predicate<Item> test, Function<Item, Object> json) {
        return page(items.stream().filter(i -> same(i.pid, q.get("pid")) && test.test(i)), q).map(json).collect(Collectors.toList());
    }

    /** The videos of the asked pid and lang_id that pass the test, in the given order, paged by "limit". */
    private List<Object> videos(Map<String, String> q, Predicate<Media> test, Comparator<Media> order) {
        Stream<Media> found = data.videos.stream()
                .filter(m -> same(m.pid, q.get("pid")) && same(m.lang, q.get("lang_id")) && test.test(m))
                .sorted(order.thenComparing(m -> m.entryId));
        return page(found, q).map(this::video).collect(Collectors.toList());
    }

    /** The video named by media_id, if it also has the asked pid and lang_id. */
    private Media find(Map<String, String> q) {
        return data.videos.stream().filter(m -> eq(m.entryId, q.get("media_id"))
                && same(m.pid, q.get("pid")) && same(m.lang, q.get("lang_id"))).findFirst().orElse(null);
    }

    /** True when both are given and equal. */
    private static boolean eq(String value, String other) {
        return value != null && value.equals(other);
    }

    /** True when the parameter is absent or names this value. */
    private static boolean same(int value, String param) {
        return param == null || String.valueOf(value).equals(param.trim());
    }

    /** Applies "offset,count" (a lone number is a count); a missing or malformed limit gives all. */
    private static <T> Stream<T> page(Stream<T> stream, Map<String, String> q) {
        String limit = q.get("limit");
        try {
            String[] parts = limit.split(",");
            long offset = parts.length == 2 ? Long.parseLong(parts[0].trim()) : 0;
            long count = Long.parseLong(parts[parts.length - 1].trim());
            if (parts.length <= 2 && offset >= 0 && count >= 0) {
                return stream.skip(offset).limit(count);
            }
        } catch (NullPointerException | NumberFormatException e) {
            // falls through to all records
        }
        return stream;
    }

    /** "week": last 7 days; "lastweek": 7 to 14 days ago; "month": last 30 days; anything else: all. */
    private static boolean inInterval(Media m, String interval) {
        switch (String.valueOf(interval)) {
            case "week":
                return m.daysAgo < 7;
            case "lastweek":
                return m.daysAgo >= 7 && m.daysAgo < 14;
            case "month":
                return m.daysAgo < 30;
            default:
                return true;
        }
    }

    /** Every word of the term occurs in the title, description or tags (ignoring case). */
    private static boolean matches(Media m, String term) {
        if (term == null || term.trim().isEmpty()) {
            return false;
        }
        String text = (m.title + " " + m.description + " " + m.tags).toLowerCase(Locale.ROOT);
        for (String word : term.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private Map<String, Object> series(Item s) {
        return map("id", s.id, "title", s.title, "thumbnail", baseUrl + "cdn/thumbnail/series/" + s.id);
    }

    private Map<String, Object> video(Media m) {
        String cdnUrl = baseUrl + "cdn";
        String seriesName = data.series.stream().filter(s -> eq(s.id, m.series)).map(s -> s.title).findFirst().orElse("");
        String best = m.flavours.length == 0 ? "" : "/entry/" + m.entryId + "/" + m.flavours[m.flavours.length - 1] + ".mp4";
        Map<String, Object> json = map("entry_id", m.entryId, "title", m.title, "description", m.description,
                "tags", m.tags, "thumbnail", cdnUrl + "/thumbnail/entry_id/" + m.entryId + "/width/480",
                "path", best, "duration", m.duration, "cdn_url", cdnUrl, "series_name", seriesName,
                "release_date", now.minusMinutes(Math.round(m.daysAgo * 24 * 60)).format(DATE_FORMAT));
        json.putAll(map("series_id", m.series, "category_id", m.category, "channel_id", m.channel, "views", m.views));
        return json;
    }

    private static List<Object> flavours(Media m) {
        List<Object> list = new ArrayList<>();
        for (int height : m.flavours) {
            list.add(map("flavour_name", height, "file_ext", "mp4", "path", "/entry/" + m.entryId + "/" + height + ".mp4"));
        }
        if (m.m3u8) {
            int top = m.flavours.length == 0 ? 0 : m.flavours[m.flavours.length - 1];
            list.add(map("flavour_name", top, "file_ext", "m3u8", "path", "/entry/" + m.entryId + "/index.m3u8"));
        }
        return list;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
