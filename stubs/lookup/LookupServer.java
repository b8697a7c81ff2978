// Stand-in for the product look-up (Open Food Facts) and the book look-up (Google Books), which
// can't be had here: a small HTTP server on loopback that answers the two calls the app makes
// (app.api.ApiInterface, app.books.BooksApiInterface) from data files in each API's own list
// format, holding only the fields the app reads. Point the app at it with the system properties
// network.product.url / network.books.url (NetworkModule); setAsLookups() does that in a test.
//   products.json: an Open Food Facts search answer, {"count": n, "products": [{"code": ..., "product_name": ...}]}
//   books.json:    a Google Books volumes answer, {"totalItems": n, "items": [{"volumeInfo": {..., "industryIdentifiers": [...]}}]}
// Run alone: java -cp <classes>:<gson.jar> lookup.LookupServer [port] [products.json] [books.json]
package lookup;

import com.google.gson.JsonArray;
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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class LookupServer {
    private final HttpServer server;
    private final JsonObject products;
    private final JsonObject books;

    private LookupServer(HttpServer server, File productsFile, File booksFile) throws IOException {
        this.server = server;
        products = read(productsFile);
        books = read(booksFile);
        server.createContext("/api/v0/product/", this::answerProduct);
        server.createContext("/books/v1/volumes", this::answerBooks);
        server.start();
    }

    /** Starts the server on the loopback address (port 0: any free port). */
    public static LookupServer start(File productsFile, File booksFile, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        return new LookupServer(server, productsFile, booksFile);
    }

    public String productUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public String booksUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/books/";
    }

    /** Points the app's look-ups (NetworkModule's base URLs) at this server. */
    public void setAsLookups() {
        System.setProperty("network.product.url", productUrl());
        System.setProperty("network.books.url", booksUrl());
    }

    public void stop() {
        server.stop(0);
    }

    private static JsonObject read(File file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // GET v0/product/{code}.json: {"code", "product", "status": 1} or the not-found answer (status 0)
    private void answerProduct(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String code = path.substring(path.lastIndexOf('/') + 1).replace(".json", "");
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("status", 0);
        answer.addProperty("status_verbose", "product not found");
        for (JsonElement product : products.getAsJsonArray("products")) {
            if (code.equals(product.getAsJsonObject().get("code").getAsString())) {
                answer.add("product", product);
                answer.addProperty("status", 1);
                answer.addProperty("status_verbose", "product found");
            }
        }
        send(exchange, answer);
    }

    // GET v1/volumes?q=isbn:{isbn}: the volumes with that identifier; no "items" when none matches
    private void answerBooks(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String q = query == null ? "" : URLDecoder.decode(query.replaceFirst("^.*?q=", "").replaceFirst("&.*$", ""), "UTF-8");
        String isbn = q.startsWith("isbn:") ? q.substring(5) : q;
        JsonArray items = new JsonArray();
        for (JsonElement item : books.getAsJsonArray("items")) {
            JsonArray ids = item.getAsJsonObject().getAsJsonObject("volumeInfo").getAsJsonArray("industryIdentifiers");
            for (JsonElement id : ids) {
                if (isbn.equals(id.getAsJsonObject().get("identifier").getAsString())) {
                    items.add(item);
                    break;
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("kind", "books#volumes");
        answer.addProperty("totalItems", items.size());
        if (items.size() > 0) {
            answer.add("items", items);
        }
        send(exchange, answer);
    }

    private static void send(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dir = new File("stubs/lookup");
        LookupServer s = start(args.length > 1 ? new File(args[1]) : new File(dir, "products.json"),
                args.length > 2 ? new File(args[2]) : new File(dir, "books.json"), port);
        System.out.println("-Dnetwork.product.url=" + s.productUrl() + " -Dnetwork.books.url=" + s.booksUrl());
    }
}
