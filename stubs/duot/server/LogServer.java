// Stand-in for the DUOT log server (not to be had here): a small HTTP server on this machine.
// POST /upload stores each file of a multipart/form-data upload in its folder and answers with the
// names it stored; POST /report and /log take {"data": <encoded JSON>}, keep the decoded JSON and
// answer {"data": <encoded {"received": <records>}>}; a body that isn't that JSON gets 400.
package duot.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sdk.core.common.base.util.JsonCodec;

public class LogServer {
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"/\\\\]+)\"");
    public final HttpServer server;
    public final File folder;
    /** The decoded JSON bodies that /report and /log received. */
    public final List<String> received = new ArrayList<>();

    /** Starts on the given port of this machine (0: a free one), storing uploads in folder. */
    public static LogServer start(int port, File folder) throws IOException {
        return new LogServer(port, folder);
    }

    private LogServer(int port, File folder) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/upload", this::upload);
        server.createContext("/report", this::json);
        server.createContext("/log", this::json);
        server.start();
    }

    public String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            answer(exchange, 400, "not multipart/form-data");
            return;
        }
        // ISO-8859-1 keeps every byte as one char, so the parts are written back byte for byte.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        List<String> stored = new ArrayList<>();
        for (String part : body.split("--" + type.substring(at + 9))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = FILE_NAME.matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) continue;
            String content = part.substring(head + 4, part.length() - 2);
            Files.write(new File(folder, name.group(1)).toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
            stored.add(name.group(1));
        }
        answer(exchange, 200, new Gson().toJson(Collections.singletonMap("stored", stored)));
    }

    private void json(HttpExchange exchange) throws IOException {
        String decoded;
        JsonElement json;
        try {
            JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            decoded = JsonCodec.decode(body.get("data").getAsString());
            json = JsonParser.parseString(decoded);
        } catch (RuntimeException e) {
            answer(exchange, 400, "body is not {\"data\": <encoded JSON>}");
            return;
        }
        synchronized (received) {
            received.add(decoded);
        }
        JsonObject result = new JsonObject();
        result.addProperty("received", records(json));
        JsonObject reply = new JsonObject();
        reply.addProperty("data", JsonCodec.encode(result.toString()));
        answer(exchange, 200, reply.toString());
    }

    /** A list, or an object holding a list under "data", counts its items; anything else is one. */
    private static int records(JsonElement json) {
        if (json.isJsonArray()) return json.getAsJsonArray().size();
        JsonElement data = json.isJsonObject() ? json.getAsJsonObject().get("data") : null;
        return data != null && data.isJsonArray() ? data.getAsJsonArray().size() : 1;
    }

    private static void answer(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8689;
        LogServer server = start(port, new File(args.length > 1 ? args[1] : "duot-logs"));
        System.out.println("DUOT log server stand-in on " + server.url("/"));
    }
}
