/*
 * The wallpapers' part of the stand-in server (data in data/wallpaper/): the wallpaper config zip
 * (the "wallpaper_cfg" address of theme/cfg_urls.json) built from Wallpaper_cfg_*.txt, and the
 * wallpapers and their thumbnails, the files under wallpapers/.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class WallpaperEndpoints {
    private static final String BASE = "/theme_wallpaper/";

    static void register(StandInServer server) {
        for (String cfg : new String[]{"Wallpaper_cfg_foreign", "Wallpaper_cfg_cn"}) {
            server.on(BASE + cfg + ".zip", (s, ex) -> sendConfigZip(s, ex, cfg));
        }
        registerFiles(server, "wallpapers/");
    }

    private static void registerFiles(StandInServer server, String dir) {
        File[] files = server.file("wallpaper/" + dir).listFiles();
        for (File f : files != null ? files : new File[0]) {
            String name = dir + f.getName();
            if (f.isDirectory()) {
                registerFiles(server, name + "/");
            } else {
                String type = name.endsWith(".png") ? "image/png" : "image/jpeg";
                server.on(BASE + name, (s, ex) -> s.sendFile(ex, "wallpaper/" + name, type));
            }
        }
    }

    private static void sendConfigZip(StandInServer s, HttpExchange ex, String cfg) throws IOException {
        File txt = s.file("wallpaper/" + cfg + ".txt");
        if (!txt.isFile()) {
            txt = s.file("wallpaper/Wallpaper_cfg_foreign.txt");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(cfg + ".txt"));
            zip.write(Files.readAllBytes(txt.toPath()));
        }
        StandInServer.send(ex, 200, bytes.toByteArray(), "application/zip");
    }
}
