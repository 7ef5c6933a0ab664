/*
 * Static parsers that turn JSON response text into model objects: hot words, regional news (the
 * first ten items or a ten-item page), page counts, a set of sites and a single dated sentence.
 * Every method catches JSONException, prints it and returns what it had built so far. That can be
 * an empty or partial list, zero pages, or a partly filled object. The news methods look up their
 * array under regionCode(region).
 */
package com.example.search.utils;

import com.example.search.model.HotWordInfo;
import com.example.search.model.NewsArticle;
import com.example.search.model.OneWordInfo;
import com.example.search.model.SiteInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParser {

    /**
     * getString throws on a missing key, which ends the loop. Entries read before that are kept
     * and later ones are dropped.
     */
    public static List<HotWordInfo> parseHotWords(String json) {
        List<HotWordInfo> hotwords = new ArrayList<HotWordInfo>();
        try {
            JSONObject data = new JSONObject(json);
            JSONArray array = data.getJSONArray("hotword");
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject newsData = (JSONObject) array.get(i);
                HotWordInfo hotword = new HotWordInfo();
                hotword.setTitle(newsData.getString("title"));
                hotword.setTitleLink(newsData.getString("title_link"));
                hotword.setNewsDate(newsData.getString("news_date"));
                hotwords.add(hotword);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hotwords;
    }

    public static List<NewsArticle> parseNews(String json, String region) {
        List<NewsArticle> news = new ArrayList<NewsArticle>();
        try {
            JSONObject data = new JSONObject(json);
            JSONArray array = data.getJSONArray(regionCode(region));

            // Only the first ten entries are read, the same page size that parseNewsPage and
            // countPages use.
            for (int i = 0; i < array.length() && i < 10; i++) {

                JSONObject newsData = (JSONObject) array.get(i);

                NewsArticle article = new NewsArticle();
                article.setTitle(newsData.getString("title"));

                String source = newsData.getString("source");

                // The source is stored uppercased, so "daily post" becomes "DAILY POST".
                if (source != null)
                    article.setSource(source.toUpperCase());
                article.setUrl(newsData.getString("url"));
                article.setThumbImage(newsData.getString("thumb_image"));

                article.setOriImage(newsData.getString("ori_image"));

                article.setTime(newsData.getString("time"));

                news.add(article);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return news;
    }


    /**
     * Pages are 1-based with ten items each: page 2 reads indices 10 to 19, and a short last page
     * stops at the array end. Page 0 reads nothing. A negative page makes array.get throw, which
     * leaves an empty list. A null region throws out of this method, since only JSONException is
     * caught here.
     */
    public static List<NewsArticle> parseNewsPage(String json, String region, int page) {

        List<NewsArticle> news = new ArrayList<NewsArticle>();
        try {
            JSONObject data = new JSONObject(json);
            JSONArray array = data.getJSONArray(regionCode(region));
            for (int i = ( page- 1) * 10; i < page * 10 && i < array.length(); i++) {

                JSONObject newsData = (JSONObject) array.get(i);

                NewsArticle article = new NewsArticle();
                article.setTitle(newsData.getString("title"));

                String source = newsData.getString("source");

                if (source != null)
                    article.setSource(source.toUpperCase());
                article.setUrl(newsData.getString("url"));
                article.setThumbImage(newsData.getString("thumb_image"));

                article.setOriImage(newsData.getString("ori_image"));

                article.setTime(newsData.getString("time"));

                news.add(article);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return news;
    }

    public static List<SiteInfo> parseSites(String json) {
        List<SiteInfo> sites = new ArrayList<SiteInfo>();
        // The fixed key order sets the order of the returned list. The first missing key makes
        // getString throw and ends parsing, keeping only the sites before it.
        String[] names = new String[]{
                "facebook",
                "google",
                "twitter",
                "yeahoo",
                "youtube",
                "amazon",
                "booking",
                "cnn",
                "buzzfeed",
                "airbnb"
        };
        String jstr;
        String[] items;
        SiteInfo siteInfo;
        try {
            JSONObject data = new JSONObject(json);
            for (int i = 0; i < 10; i++) {
                jstr = data.getString(names[i]);
                if (jstr != null) {

                    siteInfo = new SiteInfo();
                    siteInfo.setName(names[i]);
                    // Each value is an object read back as text, such as
                    // {"icon":"http:\/\/h\/a.png","url":"http:\/\/h"}. Stripping the braces and
                    // splitting on commas leaves one "key":"value" piece per field.
                    jstr = jstr.replace("{", "").replace("}", "");
                    items = jstr.split(",");
                    for (int j = 0; j < items.length; j++) {
                        String itemName = items[j].replace("\"", "").split(":")[0];

                        // cut off the quoted key prefix and the closing quote of the value
                        if (itemName.equals("icon")) {

                            siteInfo.setIcon(items[j].substring(8, items[j].length() - 1).replace("\\/", "/"));
                        } else {
                            siteInfo.setUrl(items[j].substring(7, items[j].length() - 1).replace("\\/", "/"));
                        }
                    }

                    sites.add(siteInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sites;
    }


    /**
     * Rounds up at ten items per page: 25 entries give 2 + 1 = 3 pages and 20 give 2. Any error,
     * including a null region, leaves 0.
     */
    public static int countPages(String json, String region) {
        int pages = 0;
        try {
            JSONObject data = new JSONObject(json);
            JSONArray array = data.getJSONArray(regionCode(region));
            pages = array.length() / 10;
            if (array.length() % 10 > 0) {
                pages += 1;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        return pages;
    }

    /**
     * Keys are read in the order date, image, sentence. A missing key stops there, so the result
     * can come back with only its earlier fields set.
     */
    public static OneWordInfo parseOneWord(String json) {
        OneWordInfo result = new OneWordInfo();
        try {
            JSONObject data = new JSONObject(json);
            result.setDate(data.getString("date"));
            result.setImage(data.getString("image"));
            result.setSentence(data.getString("sentence"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only in, us and id are accepted as array keys, and any other region, such as "fr", falls
     * back to us. A null region throws NullPointerException from equals.
     */
    private static String regionCode(String region) {
        String[] lists = new String[]{"in", "us", "id"};

        int len = lists.length;
        for (int i = 0; i < len; i++) {
            if (region.equals(lists[i])) {
                return region;
            }
        }

        return "us";
    }


}
