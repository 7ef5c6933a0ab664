/*
 * The theme store's part of the stand-in server (data in data/theme/): the config URLs, the theme
 * config zip built from Themes_cfg_*.txt, the tag config, each theme's zip built from its folder
 * under themes/ (or a themes/NAME.zip file when one is there), the previews, and the likes and
 * unlikes the app sends (counted in memory, by the name voted for).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class ThemeEndpoints {
    private static final String BASE = "/theme_wallpaper/";

    static void register(StandInServer server) {
        Map<String, Integer> likes = new ConcurrentHashMap<>();
        server.on("/cfg/get_new_cfg_zip.php", (s, ex) -> s.sendFile(ex, "theme/cfg_urls.json", "application/json"));
        for (String cfg : new String[]{"Themes_cfg_foreign", "Themes_cfg_cn"}) {
            server.on(BASE + cfg + ".zip", (s, ex) -> sendConfigZip(s, ex, cfg));
        }
        server.on(BASE + "theme_tag_cfg.json", (s, ex) -> s.sendFile(ex, "theme/theme_tag_cfg.json", "application/json"));
        File[] previews = server.file("theme/previews").listFiles();
        for (File f : previews != null ? previews : new File[0]) {
            server.on(BASE + "previews/" + f.getName(), (s, ex) -> s.sendFile(ex, "theme/previews/" + f.getName(), "image/png"));
        }
        File[] themes = server.file("theme/themes").listFiles();
        for (File f : themes != null ? themes : new File[0]) {
            String name = f.getName().replaceFirst("\\.zip$", "");
            server.on(BASE + "themes/" + name + ".zip", (s, ex) -> sendThemeZip(s, ex, name));
        }
        server.on("/upvote/get_upvote.php", (s, ex) -> vote(ex, likes));
    }

    private static void sendConfigZip(StandInServer s, HttpExchange ex, String cfg) throws IOException {
        File txt = s.file("theme/" + cfg + ".txt");
        if (!txt.isFile()) {
            txt = s.file("theme/Themes_cfg_foreign.txt");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(cfg + ".txt"));
            zip.write(Files.readAllBytes(txt.toPath()));
        }
        StandInServer.send(ex, 200, bytes.toByteArray(), "application/zip");
    }

    private static void sendThemeZip(StandInServer s, HttpExchange ex, String name) throws IOException {
        File zipFile = s.file("theme/themes/" + name + ".zip");
        if (zipFile.isFile()) {
            s.sendFile(ex, "theme/themes/" + name + ".zip", "application/zip");
            return;
        }
        File dir = s.file("theme/themes/" + name);
        File[] files = dir.listFiles();
        if (files == null) {
            StandInServer.send(ex, 404, "no such theme: " + name);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File f : files) {
                zip.putNextEntry(new ZipEntry(f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
            }
        }
        StandInServer.send(ex, 200, bytes.toByteArray(), "application/zip");
    }

    /** gaid, class (theme / third_party_themes), name, vote (1 or -1): answers the new count. */
    private static void vote(HttpExchange ex, Map<String, Integer> likes) throws IOException {
        Map<String, String> q = StandInServer.query(ex);
        String name = q.get("name");
        if (name == null) {
            StandInServer.send(ex, 400, "name missing");
            return;
        }
        int vote = "-1".equals(q.get("vote")) ? -1 : 1;
        int count = likes.merge(name, vote, Integer::sum);
        StandInServer.send(ex, 200, "{\"name\":\"" + name + "\",\"like\":" + count + "}");
    }
}
