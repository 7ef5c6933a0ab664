/*
 * The ads' part of the stand-in server (data in data/ads/): the config server (the addresses of
 * a product's and its series' configs, from cfg_urls.json, then the config files under cfg/),
 * the app's own offers by country (offers/<country>.json, else offers/us.json) with their
 * images, and the offer shows and statistics the app sends (answered, and kept in requests()).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

final class AdsEndpoints {
    private static final String[] RECORDED = {
            "/user_retention_rates_statistics/get_sampling_user_retention_rates_data.php",
            "/user_retention_rates_statistics/get_user_retention_rates_data.php",
            "/offer_statistical/get_sampling_offer_statistical_data.php",
            "/offer_statistical/get_offer_statistical_data.php",
            "/offer/offer_show.php"};

    static void register(StandInServer server) {
        server.on("/cfg/get_new_cfg.php", AdsEndpoints::configUrls);
        File[] dirs = server.file("ads/cfg").listFiles();
        for (File dir : dirs != null ? dirs : new File[0]) {
            File[] files = dir.listFiles();
            for (File f : files != null ? files : new File[0]) {
                String name = dir.getName() + "/" + f.getName();
                server.on("/cfg/" + name, (s, ex) -> s.sendFile(ex, "ads/cfg/" + name, "text/plain"));
            }
        }
        server.on("/offer/get_offers.php", AdsEndpoints::offers);
        File[] images = server.file("ads/offers/images").listFiles();
        for (File f : images != null ? images : new File[0]) {
            server.on("/offer/images/" + f.getName(), (s, ex) -> s.sendFile(ex, "ads/offers/images/" + f.getName(), "image/png"));
        }
        for (String path : RECORDED) {
            server.on(path, (s, ex) -> StandInServer.send(ex, 200, "{\"result\":\"ok\"}"));
        }
    }

    /** series, product: the addresses of their configs, as cfg_urls.json spells them. */
    private static void configUrls(StandInServer s, HttpExchange ex) throws IOException {
        Map<String, String> q = StandInServer.query(ex);
        String urls = read(s.file("ads/cfg_urls.json"))
                .replace("{series}", q.getOrDefault("series", ""))
                .replace("{product}", q.getOrDefault("product", ""));
        StandInServer.send(ex, 200, urls);
    }

    /** country: the offers for it (else the US ones), with the country they are for. */
    private static void offers(StandInServer s, HttpExchange ex) throws IOException {
        String country = StandInServer.query(ex).getOrDefault("country", "");
        File file = s.file("ads/offers/" + country + ".json");
        if (country.isEmpty() || !file.isFile()) {
            country = "us";
            file = s.file("ads/offers/us.json");
        }
        StandInServer.send(ex, 200, "{\"country\":\"" + country + "\",\"offers\":" + read(file) + "}");
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }
}
