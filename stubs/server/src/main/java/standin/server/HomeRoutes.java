package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Home hub: steelTradePrice/selectSteelPrice (guide prices of every steel type in date order),
 * chihu/version/checkVersion (the request's version against the newest seeded one) and the
 * newest version's package under /download/.
 */
class HomeRoutes {

    /** The package served for a version: the app's own package as aapt builds it (not signed). */
    static final File APK = new File("target/resources.ap_");

    static void register(final StandInServer s) {
        s.route("steelTradePrice/selectSteelPrice", request -> {
            List<Object> prices = new ArrayList<Object>(s.table("steelPrices"));
            prices.sort(Comparator.comparingLong(row -> ((JSONObject) row).getLongValue("tradeDate")));
            return prices;
        });
        s.openRoute("chihu/version/checkVersion", request -> {
            String current = request.get("version");
            JSONObject newest = null;
            boolean mustUpgrade = false;
            for (Object row : s.table("versions")) {
                JSONObject version = (JSONObject) row;
                if (!version.getString("appName").equals(request.get("appName"))
                        || !version.getString("deviceType").equals(request.get("deviceType"))) {
                    continue;
                }
                if (newest == null || compare(version.getString("version"), newest.getString("version")) > 0) {
                    newest = version;
                }
                // a skipped forced version forces this update too
                if (compare(version.getString("version"), current) > 0 && version.getBooleanValue("mustUpgrade")) {
                    mustUpgrade = true;
                }
            }
            JSONObject answer = new JSONObject(true);
            answer.put("isUpdate", newest != null && compare(newest.getString("version"), current) > 0);
            answer.put("mustUpgrade", mustUpgrade);
            if (answer.getBooleanValue("isUpdate")) {
                answer.put("title", newest.getString("title"));
                answer.put("changelog", newest.getString("changelog"));
                answer.put("url", "http://" + request.host + "/download/" + newest.getString("file"));
            }
            return answer;
        });
        s.download("/download/", request -> {
            JSONObject version = StandInServer.find(s.table("versions"), "file", request.get("file"));
            return version == null || !APK.isFile() ? null : Files.readAllBytes(APK.toPath());
        });
    }

    /** Compares dotted version names part by part as numbers: 1.10 is newer than 1.9. */
    static int compare(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = part(x, i) - part(y, i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
