package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** steelInfo/*: steel stock (filtered and paged), its filter options, production schedules by date. */
class StockRoutes {

    static void register(final StandInServer s) {
        s.route("steelInfo/twStock", request -> {
            List<Object> rows = new ArrayList<Object>();
            for (Object o : s.table("stock")) {
                JSONObject row = (JSONObject) o;
                if (StandInServer.matches(request.get("steelTypes"), row.getString("steeltypename"))
                        && StandInServer.matches(request.get("steelMaterials"), row.getString("steelmaterial"))
                        && StandInServer.matches(request.get("steelTolerances"), row.getString("steeltoleranceinfo"))
                        && StandInServer.matches(request.get("steelStandards"), row.getString("widthRange"))) {
                    rows.add(row);
                }
            }
            return StandInServer.page(rows, request);
        });
        s.route("steelInfo/stockFilter", request -> {
            JSONObject answer = new JSONObject(true);
            answer.put("steelTypes", distinct(s.table("stock"), "steeltypename", "typeInfo"));
            answer.put("steelMaterials", distinct(s.table("stock"), "steelmaterial", "steelMaterial"));
            answer.put("steelTolerances", distinct(s.table("stock"), "steeltoleranceinfo", "toleranceName"));
            answer.put("steelStandards", distinct(s.table("stock"), "widthRange", "widthRange"));
            return answer;
        });
        s.route("steelInfo/selectScheduling", request -> {
            String date = request.get("currentDate");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            format.setLenient(false);
            try {
                if (date == null || !date.equals(format.format(format.parse(date)))) {
                    throw new ParseException(date, 0);
                }
            } catch (ParseException e) {
                throw new StandInServer.Failure(-1, "日期格式错误:" + date);
            }
            List<Object> rows = new ArrayList<Object>();
            for (Object o : s.table("schedules")) {
                JSONObject row = (JSONObject) o;
                if (row.getString("startdate").compareTo(date) <= 0 && row.getString("enddate").compareTo(date) >= 0) {
                    rows.add(row);
                }
            }
            return StandInServer.page(rows, request);
        });
    }

    /** The distinct values of one stock field, in seed order, each as {name: value}. */
    private static JSONArray distinct(JSONArray rows, String field, String name) {
        Set<String> values = new LinkedHashSet<String>();
        for (int i = 0; i < rows.size(); i++) {
            values.add(rows.getJSONObject(i).getString(field));
        }
        JSONArray answer = new JSONArray();
        for (String value : values) {
            JSONObject item = new JSONObject();
            item.put(name, value);
            answer.add(item);
        }
        return answer;
    }
}
