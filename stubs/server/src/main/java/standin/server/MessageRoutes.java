/*
 * Serves the logged-in user's messages, matched by receiverAccount. It gives the newest unread
 * message per type, the unread count per type (zero where all are read), one type newest first in
 * pages, and marks one message read by seq. users/updateappid stores a non-empty appId on the
 * request's user. Types keep first-seen order.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * message/*: the logged-in user's messages (table "messages", isread "0" = unread), and
 * users/updateappid, which keeps the push client id on the user.
 */
class MessageRoutes {

    static void register(final StandInServer s) {
        // 每种消息最新的一条未读
        s.route("message/getUnreadMessage", request -> {
            Map<String, JSONObject> latest = new LinkedHashMap<String, JSONObject>();
            for (JSONObject m : mine(s, request)) {
                JSONObject seen = latest.get(m.getString("messageType"));
                if ("0".equals(m.getString("isread")) && (seen == null || m.getLongValue("createTime") > seen.getLongValue("createTime"))) {
                    latest.put(m.getString("messageType"), m);
                }
            }
            JSONArray answer = new JSONArray();
            for (JSONObject m : latest.values()) {
                JSONObject row = new JSONObject(true);
                row.put("messageType", m.getString("messageType"));
                row.put("userAccount", m.getString("receiverAccount"));
                row.put("messageTitle", m.getString("messageTitle"));
                row.put("messageContent", m.getString("messageContent"));
                row.put("createTime", m.getString("createTime"));
                answer.add(row);
            }
            return answer;
        });
        // 每种消息的未读数
        s.route("message/getUnreadMessageCount", request -> {
            Map<String, JSONObject> counts = new LinkedHashMap<String, JSONObject>();
            for (JSONObject m : mine(s, request)) {
                JSONObject row = counts.get(m.getString("messageType"));
                if (row == null) {
                    row = new JSONObject(true);
                    row.put("messageType", m.getString("messageType"));
                    row.put("userAccount", m.getString("receiverAccount"));
                    row.put("count", 0);
                    counts.put(m.getString("messageType"), row);
                }
                if ("0".equals(m.getString("isread"))) {
                    row.put("count", row.getIntValue("count") + 1);
                }
            }
            return new JSONArray(new ArrayList<Object>(counts.values()));
        });
        // 某类消息,新的在前,分页
        s.route("message/getAllUnreadMessageInfosByType", request -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject m : mine(s, request)) {
                if (m.getString("messageType").equals(request.get("messageType"))) {
                    rows.add(m);
                }
            }
            rows.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
            return StandInServer.page(rows, request);
        });
        s.route("message/updateMessageInfoisread", request -> {
            for (JSONObject m : mine(s, request)) {
                if (m.getString("seq").equals(request.get("seq"))) {
                    m.put("isread", "1");
                    return null;
                }
            }
            throw new StandInServer.Failure(-1, "消息不存在");
        });
        s.route("users/updateappid", request -> {
            if (request.get("appId") == null || request.get("appId").isEmpty()) {
                throw new StandInServer.Failure(-1, "appId不能为空");
            }
            request.user.put("appId", request.get("appId"));
            return null;
        });
    }

    /** The messages sent to the logged-in user. */
    private static List<JSONObject> mine(StandInServer s, StandInServer.Request request) {
        return StandInServer.where(s.table("messages"), "receiverAccount", request.user.getString("userAccount"));
    }
}
