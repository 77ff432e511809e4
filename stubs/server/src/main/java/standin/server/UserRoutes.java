package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;



/**
 * users/*: login with account and MD5 password, the user behind a token, name and password changes,
 * password check, feedback and logout. The companies' licence images are kept in the image store.
 */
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
        s.route("users/updateUserName", request -> {
            request.user.put("userName", request.get("userName"));
            return null;
        });
        s.route("users/updateUserPwd", request -> {
            checkPassword(request, "oldPassword");
            request.user.put("password", request.get("newPassword").toLowerCase());
            return null;
        });
        // The app takes only reCode > 0 as a right password here.
        s.route("users/verifyOldPwd", request -> {
            checkPassword(request, "oldPassword");
            return new StandInServer.Answer(1, null);
        });
        s.route("users/sendFeedbackInfo", request -> {
            JSONObject feedback = new JSONObject(true);
            feedback.put("userAccount", request.user.getString("userAccount"));
            feedback.put("feedbackInfo", request.get("feedbackInfo"));
            feedback.put("createTime", System.currentTimeMillis());
            s.table("feedbacks").add(feedback);
            return null;
        });
        s.route("users/removeUserToken", request -> {
            s.dropToken(request.get("token"));
            return null;
        });
    }

    private static void checkPassword(StandInServer.Request request, String key) throws StandInServer.Failure {
        String password = request.get(key);
        if (password == null || !password.equalsIgnoreCase(request.user.getString("password"))) {
            throw new StandInServer.Failure(-1, "原密码错误");
        }
    }

    /** The user as the app reads it: no password, with its company. */
    static JSONObject userInfo(StandInServer s, JSONObject user) {
        JSONObject info = new JSONObject(true);
        info.putAll(user);
        info.remove("password");
        info.put("companyInfo", StandInServer.find(s.table("companies"), "companyId", user.getString("companyId")));
        return info;
    }

    /** Puts a small JPEG, drawn here, under each company's licence path. */
    static void seedImages(StandInServer s) {
        JSONArray companies = s.table("companies");
        for (int i = 0; companies != null && i < companies.size(); i++) {
            String path = companies.getJSONObject(i).getString("businessLicensePath");
            if (path != null && path.startsWith("/images/")) {
                s.images.put(path, StandInServer.jpeg(120, 80, 0xFF000000 | (0x3070C0 + 0x402000 * i)));
            }
        }
    }
}
