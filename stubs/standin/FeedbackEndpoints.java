/*
 * The feedback chat's server (com.example.feedback_client). The code names no address for it, so the
 * app reaches it at the address of its other servers: http://203.0.113.10:8002/feedback/feedback.php?type=N
 * with the request's JSON as the body, whose "uid" names the user.
 * type=1, a message: appended, one JSON a line, to data/feedback/<uid>.messages.
 * type=2, a request for replies: the lines of data/feedback/<uid>.replies (each a reply
 * {"content":...,"source":"1","time":"<epoch ms>"}, written there by an operator or a test) whose
 * time is after the request's "time", as a JSON array.
 * http://203.0.113.10:8002/feedback/faq.html: the FAQ page, data/feedback/faq.html.
 */
package standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class FeedbackEndpoints {

    static void register(StandInServer server) {
        server.on("/feedback/feedback.php", (s, exchange) -> {
            String type = StandInServer.query(exchange).get("type");
            String json = StandInServer.body(exchange);
            String uid = field(json, "uid");
            if (!uid.matches("\\d+")) {
                StandInServer.send(exchange, 400, "no uid");
            } else if ("1".equals(type)) {
                synchronized (FeedbackEndpoints.class) {
                    Files.write(s.file("feedback/" + uid + ".messages").toPath(), (json + "\n").getBytes(StandardCharsets.UTF_8),
                            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                }
                StandInServer.send(exchange, 200, "success");
            } else if ("2".equals(type)) {
                File replies = s.file("feedback/" + uid + ".replies");
                long since = Long.parseLong("0" + field(json, "time"));
                List<String> later = new ArrayList<>();
                for (String line : replies.isFile() ? Files.readAllLines(replies.toPath(), StandardCharsets.UTF_8) : List.<String>of()) {
                    if (!line.isBlank() && Long.parseLong(field(line, "time")) > since) {
                        later.add(line.trim());
                    }
                }
                StandInServer.send(exchange, 200, "[" + String.join(",", later) + "]");
            } else {
                StandInServer.send(exchange, 400, "unknown type: " + type);
            }
        });
        server.on("/feedback/faq.html", (s, exchange) -> s.sendFile(exchange, "feedback/faq.html", "text/html; charset=utf-8"));
    }

    /** The value of a top-level string or number field of a flat JSON object ("" when absent). */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?(\\d*)").matcher(json);
        return m.find() ? m.group(1) : "";
    }
}
