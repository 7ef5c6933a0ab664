/*
 * The search page's servers (com.example.search; the sidebar reads the same news): the daily
 * sentence, hot words, top sites and news by country from the files in data/search, the server
 * time from the clock, and the search log, recorded in data/search/searches.log.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

final class SearchEndpoints {

    private static final String JSON = "application/json; charset=utf-8";

    static void register(StandInServer server) {
        // http://203.0.113.10:8002/sentence/sentence.txt: the sentence of the day, one per line of sentence.txt
        server.on("/sentence/sentence.txt", (s, exchange) -> {
            List<String> lines = Files.readAllLines(s.file("search/sentence.txt").toPath(), StandardCharsets.UTF_8);
            lines.removeIf(String::isBlank);
            LocalDate today = LocalDate.now();
            String line = lines.get((int) (today.toEpochDay() % lines.size())).trim();
            StandInServer.send(exchange, 200, "{\"date\":\"" + today + "\"," + line.substring(1));
        });
        // http://203.0.113.10:8002/hotword/hotword.php?country=cc
        server.on("/hotword/hotword.php", (s, exchange) ->
                s.sendFile(exchange, "search/hotword/" + country(s, exchange, "hotword") + ".json", JSON));
        // http://203.0.113.10:8002/hotsites/get_hotsites.php
        server.on("/hotsites/get_hotsites.php", (s, exchange) -> s.sendFile(exchange, "search/hotsites.json", JSON));
        // http://203.0.113.10:8002/news/news.php?country=cc: {"cc": news of cc (or of us), "us": news of us}
        server.on("/news/news.php", (s, exchange) -> {
            String cc = StandInServer.query(exchange).getOrDefault("country", "us");
            String us = read(s, "search/news/us.json");
            String json = "{\"us\":" + us;
            if (cc.matches("[a-z]{2}") && !cc.equals("us")) {
                json += ",\"" + cc + "\":" + read(s, "search/news/" + country(s, exchange, "news") + ".json");
            }
            StandInServer.send(exchange, 200, (json + "}").getBytes(StandardCharsets.UTF_8), JSON);
        });
        // http://203.0.113.10/api/get_server_timestamp.php
        server.on("/api/get_server_timestamp.php", (s, exchange) ->
                StandInServer.send(exchange, 200, "{\"server_date\":" + System.currentTimeMillis() + "}"));
        // http://203.0.113.20:8002/search/str.php?search_key=&gaid=&time=: one line per search
        server.on("/search/str.php", (s, exchange) -> {
            Map<String, String> q = StandInServer.query(exchange);
            String line = q.get("time") + "\t" + q.get("gaid") + "\t" + q.get("search_key") + "\n";
            synchronized (SearchEndpoints.class) {
                Files.write(s.file("search/searches.log").toPath(), line.getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            StandInServer.send(exchange, 200, "success");
        });
        // the pictures that the data files name: http://203.0.113.10:8002/images/<file>
        File[] images = server.file("search/images").listFiles();
        if (images != null) {
            for (File image : images) {
                server.on("/images/" + image.getName(), (s, exchange) ->
                        s.sendFile(exchange, "search/images/" + image.getName(), "image/png"));
            }
        }
    }

    /** The request's country when data/search/<folder> has a file for it, else us. */
    private static String country(StandInServer s, HttpExchange exchange, String folder) {
        String cc = StandInServer.query(exchange).getOrDefault("country", "");
        return cc.matches("[a-z]{2}") && s.file("search/" + folder + "/" + cc + ".json").isFile() ? cc : "us";
    }

    private static String read(StandInServer s, String name) throws IOException {
        return new String(Files.readAllBytes(s.file(name).toPath()), StandardCharsets.UTF_8).trim();
    }
}
