package standin.server;

import com.alibaba.fastjson.JSONObject;

/** users/*: login with account and MD5 password, the user behind a token. */
class UserRoutes {

    static void register(final StandInServer s) {
        s.openRoute("users/login", request -> {
            JSONObject user = s.findUser(request.get("userAccount"));
            if (user == null || !user.getString("password").equalsIgnoreCase(request.get("password"))) {
                throw new StandInServer.Failure(-1, "账号或密码错误");
            }
            JSONObject answer = userInfo(s, user);
            answer.put("token", s.newToken(user.getString("userAccount")));
            return answer;
        });
        s.route("users/getUserInfoByToken", request -> userInfo(s, request.user));
    }

    /** The user as the app reads it: no password, with its company. */
    static JSONObject userInfo(StandInServer s, JSONObject user) {
        JSONObject info = new JSONObject(true);
        info.putAll(user);
        info.remove("password");
        info.put("companyInfo", StandInServer.find(s.table("companies"), "companyId", user.getString("companyId")));
        return info;
    }
}
