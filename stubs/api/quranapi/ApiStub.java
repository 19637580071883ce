// Stand-in for the app's web API (AppConfig.baseUrl), which can't be reached here. It serves on
// 127.0.0.1 with the JDK alone and searches the verses in verses.tsv beside it:
//   POST /api/ngsearchPhonetics and /api/ngsearchArabic  {"query": text} -> {"data": [verse, ...]}
//   GET  /api/nextayat/<s:v> and /api/prevayat/<s:v>     -> {"data": verse}
//   GET  /imgdata/<s>_<v>.png                              -> the verse's Arabic text drawn as a PNG
// A search with no hit, or an unknown verse, answers 404. Run from the project root:
//   java stubs/api/quranapi/ApiStub.java [port]
package quranapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ApiStub {

    static final List<Map<String, String>> verses = new ArrayList<>();

    /** Starts the server on the given port (0: any free one) and returns its base URL. */
    public static String start(int port) throws IOException {
        if (verses.isEmpty()) {
            List<String> lines = Files.readAllLines(Paths.get("stubs/api/quranapi/verses.tsv"));
            lines.removeIf(line -> line.startsWith("#"));
            String[] keys = lines.get(0).split("\t");
            for (String line : lines.subList(1, lines.size())) {
                String[] values = line.split("\t");
                Map<String, String> verse = new LinkedHashMap<>();
                for (int column = 0; column < keys.length; column++) {
                    verse.put(keys[column], values[column]);
                }
                verses.add(verse);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/ngsearchPhonetics", exchange -> search(exchange, "transliteration",
                text -> text.toLowerCase().replaceAll("[^\\p{L}\\p{N}]", "")));
        server.createContext("/api/ngsearchArabic", exchange -> search(exchange, "arabic",
                text -> text.replaceAll("[\\u064B-\\u065F\\u0670\\u06D6-\\u06ED\\u0640\\s]", "")));
        server.createContext("/api/nextayat/", exchange -> neighbour(exchange, 1));
        server.createContext("/api/prevayat/", exchange -> neighbour(exchange, -1));
        server.createContext("/imgdata/", ApiStub::image);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("API stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    static void search(HttpExchange exchange, String key, Function<String, String> normalize) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher query = Pattern.compile("\"query\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(body);
        String wanted = query.find() ? normalize.apply(unescape(query.group(1))) : "";
        List<String> hits = new ArrayList<>();
        for (Map<String, String> verse : verses) {
            if (!wanted.isEmpty() && normalize.apply(verse.get(key)).contains(wanted)) {
                hits.add(json(verse));
            }
        }
        if (hits.isEmpty()) {
            send(exchange, 404, "application/json", "{\"error\":\"no verse matches\"}".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json", ("{\"data\":[" + String.join(",", hits) + "]}").getBytes(StandardCharsets.UTF_8));
        }
    }

    static void neighbour(HttpExchange exchange, int step) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int index = indexOf(path.substring(path.lastIndexOf('/') + 1));
        int other = index + step;
        if (index < 0 || other < 0 || other >= verses.size()
                || !verses.get(other).get("SurahName").equals(verses.get(index).get("SurahName"))) {
            send(exchange, 404, "application/json", "{\"error\":\"no such verse\"}".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json", ("{\"data\":" + json(verses.get(other)) + "}").getBytes(StandardCharsets.UTF_8));
        }
    }

    static void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/imgdata/".length());
        int index = name.endsWith(".png") ? indexOf(name.substring(0, name.length() - 4).replace('_', ':')) : -1;
        if (index < 0) {
            send(exchange, 404, "text/plain", "no such verse".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String arabic = verses.get(index).get("arabic");
        Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 32);
        BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        int width = image.createGraphics().getFontMetrics(font).stringWidth(arabic) + 40;
        image = new BufferedImage(width, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, width, 64);
        graphics.setColor(Color.BLACK);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setFont(font);
        graphics.drawString(arabic, 20, 44);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    static int indexOf(String verseNumber) {
        for (int index = 0; index < verses.size(); index++) {
            if (verses.get(index).get("verse").equals(verseNumber)) {
                return index;
            }
        }
        return -1;
    }

    static String json(Map<String, String> verse) {
        List<String> fields = new ArrayList<>();
        verse.forEach((key, value) -> fields.add(quote(key) + ":" + quote(value)));
        return "{" + String.join(",", fields) + "}";
    }

    static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char ch : text.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                quoted.append('\\').append(ch);
            } else if (ch < 0x20) {
                quoted.append(String.format("\\u%04x", (int) ch));
            } else {
                quoted.append(ch);
            }
        }
        return quoted.append('"').toString();
    }

    static String unescape(String text) {
        StringBuilder plain = new StringBuilder();
        for (int at = 0; at < text.length(); at++) {
            char ch = text.charAt(at);
            if (ch != '\\') {
                plain.append(ch);
                continue;
            }
            char code = text.charAt(++at);
            switch (code) {
                case 'u': plain.append((char) Integer.parseInt(text.substring(at + 1, at + 5), 16)); at += 4; break;
                case 'n': plain.append('\n'); break;
                case 't': plain.append('\t'); break;
                case 'r': plain.append('\r'); break;
                case 'b': plain.append('\b'); break;
                case 'f': plain.append('\f'); break;
                default: plain.append(code);
            }
        }
        return plain.toString();
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=utf-8"));
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
