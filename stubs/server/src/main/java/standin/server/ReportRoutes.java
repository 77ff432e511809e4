package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * baobiao/*: finance tracking and transactions, worked out from the seeded "payOrders" and
 * "payments"; company/getCompanyInfoByType: partner companies.
 *
 * A pay order is a requirement (inquiryId null, the tower factory pays the trader) or an inquiry
 * under it (the trader pays the steel mill); its number is its inquiryId, else its requirementId.
 * A payment belongs to one order (orderNo), is paid when it has a paymentTime, and is due
 * dueDays days from the day the stand-in answers (negative: overdue).
 * Report type 2 (需求方, 应付) takes the orders the user's company pays, type 1 (报价方, 应收) those
 * it is paid for.
 */
class ReportRoutes {

    static void register(final StandInServer s) {
        s.route("baobiao/caiwugenzong", request -> summary(s, request));
        s.route("baobiao/caiwugenzong/kuanxianggenzong", request -> StandInServer.page(dueItems(s, request), request));
        s.route("baobiao/jiaoyimingxi", request -> StandInServer.page(transactions(s, request), request));
        s.route("baobiao/jiaoyixiangqing", request -> paidTimeline(s, request.get("id")));
        s.route("company/getCompanyInfoByType", request ->
                StandInServer.page(StandInServer.where(s.table("companies"), "companyTypeId", request.get("type")), request));
    }

    static String orderNo(JSONObject order) {
        return order.getString("inquiryId") != null ? order.getString("inquiryId") : order.getString("requirementId");
    }

    /** The orders of the user's company on one side: type 2 it pays, type 1 it is paid. */
    static List<JSONObject> ordersOfType(StandInServer s, JSONObject user, String type) throws StandInServer.Failure {
        String key = "2".equals(type) ? "payerCompanyId" : "1".equals(type) ? "payeeCompanyId" : null;
        if (key == null) {
            throw new StandInServer.Failure(-1, "type参数错误:" + type);
        }
        return StandInServer.where(s.table("payOrders"), key, user.getString("companyId"));
    }

    static List<JSONObject> paymentsOf(StandInServer s, String orderNo) {
        return StandInServer.where(s.table("payments"), "orderNo", orderNo);
    }

    static boolean paid(JSONObject payment) {
        return payment.getString("paymentTime") != null;
    }

    static JSONObject summary(StandInServer s, StandInServer.Request request) throws Exception {
        double total = 0, prepay = 0, paid = 0;
        double[] buckets = new double[5];
        for (JSONObject order : ordersOfType(s, request.user, request.get("type"))) {
            total += order.getDoubleValue("totalPrice");
            for (JSONObject payment : paymentsOf(s, orderNo(order))) {
                double amount = payment.getDoubleValue("amount");
                if ("1_YFK".equals(payment.getString("paymentCode"))) {
                    prepay += amount;
                }
                if (paid(payment)) {
                    paid += amount;
                } else {
                    int days = payment.getIntValue("dueDays");
                    buckets[days <= 0 ? 0 : days <= 7 ? 1 : days <= 14 ? 2 : days <= 30 ? 3 : 4] += amount;
                }
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("totalPrice", total);
        answer.put("yfPrice", prepay);
        answer.put("yfk", paid);
        answer.put("overdueAmount", buckets[0]);
        answer.put("less8DayAmount", buckets[1]);
        answer.put("from8To14DayAmount", buckets[2]);
        answer.put("from15To30DayAmount", buckets[3]);
        answer.put("large30DayAmount", buckets[4]);
        return answer;
    }

    /** Unpaid payments whose days to due lie in [rqQ, rqZ]; a bound not sent leaves that end open. */
    static List<JSONObject> dueItems(StandInServer s, StandInServer.Request request) throws Exception {
        int from = request.getInt("rqQ", Integer.MIN_VALUE);
        int to = request.getInt("rqZ", Integer.MAX_VALUE);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject order : ordersOfType(s, request.user, request.get("type"))) {
            for (JSONObject payment : paymentsOf(s, orderNo(order))) {
                int days = payment.getIntValue("dueDays");
                if (!paid(payment) && days >= from && days <= to) {
                    String due = LocalDate.now().plusDays(days).toString();
                    JSONObject row = new JSONObject(true);
                    row.put("id", payment.getString("id"));
                    row.put("inquiryId", order.getString("inquiryId"));
                    row.put("projectName", order.getString("projectName"));
                    row.put("orderDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(order.getLongValue("orderDate"))));
                    row.put("totalPrice", payment.getDoubleValue("amount"));
                    row.put("paymentCode", payment.getString("paymentCode"));
                    row.put("paymentDate", due);
                    row.put("settlementDate", due);
                    rows.add(row);
                }
            }
        }
        rows.sort((a, b) -> a.getString("paymentDate").compareTo(b.getString("paymentDate")));
        return rows;
    }

    /**
     * With requirementId: the inquiries under it that the user's company is party to. Without:
     * the orders the company pays (TC users and buyers) or is paid for (everyone else).
     */
    static List<JSONObject> transactions(StandInServer s, StandInServer.Request request) {
        JSONObject user = request.user;
        String requirementId = request.get("requirementId");
        String roles = user.getString("roles") == null ? "" : user.getString("roles");
        boolean payer = "TC".equals(user.getString("userType")) || roles.contains("pt_buyer") || roles.contains("tc_buyer");
        String company = user.getString("companyId");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object item : s.table("payOrders")) {
            JSONObject order = (JSONObject) item;
            boolean mine = requirementId != null
                    ? requirementId.equals(order.getString("requirementId")) && order.getString("inquiryId") != null
                    && (company.equals(order.getString("payerCompanyId")) || company.equals(order.getString("payeeCompanyId")))
                    : company.equals(order.getString(payer ? "payerCompanyId" : "payeeCompanyId"));
            if (!mine) {
                continue;
            }
            double prepay = 0, paid = 0;
            for (JSONObject payment : paymentsOf(s, orderNo(order))) {
                if ("1_YFK".equals(payment.getString("paymentCode"))) {
                    prepay += payment.getDoubleValue("amount");
                }
                if (paid(payment)) {
                    paid += payment.getDoubleValue("amount");
                }
            }
            JSONObject row = new JSONObject(true);
            row.put("id", orderNo(order));
            row.put("requirementId", order.getString("requirementId"));
            row.put("inquiryId", order.getString("inquiryId"));
            row.put("projectName", order.getString("projectName"));
            row.put("orderDate", order.getString("orderDate"));
            row.put("totalPrice", order.getDoubleValue("totalPrice"));
            row.put("yfk", prepay);
            row.put("yfAmount", paid);
            rows.add(row);
        }
        return rows;
    }

    /** The paid payments of one order, oldest first. */
    static JSONArray paidTimeline(StandInServer s, String orderNo) throws StandInServer.Failure {
        boolean known = false;
        for (Object order : s.table("payOrders")) {
            known |= orderNo != null && orderNo.equals(orderNo((JSONObject) order));
        }
        if (!known) {
            throw new StandInServer.Failure(-1, "交易不存在");
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject payment : paymentsOf(s, orderNo)) {
            if (paid(payment)) {
                JSONObject row = new JSONObject(true);
                row.put("id", payment.getString("id"));
                row.put("paymentCode", payment.getString("paymentCode"));
                row.put("paymentTime", payment.getString("paymentTime"));
                row.put("amount", payment.getDoubleValue("amount"));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> a.getString("paymentTime").compareTo(b.getString("paymentTime")));
        return new JSONArray(new ArrayList<Object>(rows));
    }
}
