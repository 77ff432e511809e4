package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * ptOrder/*: orders (requirements), their child orders (one inquiry per steel mill), the goods lines
 * of each child order, the consignments that ship them and their transport points. Weights, prices
 * and rates are worked out from the goods and consignments: arrived = lines of YJH consignments,
 * in transit = YSZ, not arrived = the rest; unqualified batches = consignments analysed BHG.
 * An order is seen by its platform company and its requirement company; a child order also by the
 * steel mill that offers it.
 */
class OrderRoutes {

    static void register(final StandInServer s) {
        s.route("ptOrder/order", r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject order : rows(s, "orders")) {
                if (seesOrder(order, r.user) && status(r, order.getString("orderstatus"))) {
                    JSONObject row = figures(s, new JSONObject(true), children(s, order.getString("requirementid")));
                    row.putAll(order);
                    row.put("orderstatusname", statusName(order.getString("orderstatus")));
                    rows.add(row);
                }
            }
            return StandInServer.page(rows, r);
        });
        s.route("ptOrder/orderChild", r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject child : scope(s, r)) {
                if (status(r, child.getString("orderChildStatus"))) {
                    List<JSONObject> one = new ArrayList<JSONObject>();
                    one.add(child);
                    JSONObject row = figures(s, new JSONObject(true), one);
                    row.putAll(child);
                    JSONObject order = StandInServer.find(s.table("orders"), "requirementid", child.getString("requirementId"));
                    row.put("projectname", order.getString("projectname"));
                    row.put("orderstatusname", statusName(child.getString("orderChildStatus")));
                    rows.add(row);
                }
            }
            return StandInServer.page(rows, r);
        });
        s.route("ptOrder/goodsPercent", r -> {
            List<JSONObject> scope = scope(s, r);
            double total = 0, ing = 0, arrived = 0;
            for (JSONObject line : lines(s, scope)) {
                total += line.getDoubleValue("totalWeight");
                ing += shipped(s, line, "YSZ");
                arrived += shipped(s, line, "YJH");
            }
            JSONObject percent = new JSONObject(true);
            percent.put("noArriveGoodsPercent", total == 0 ? 0 : round((total - ing - arrived) / total, 4));
            percent.put("ingGoodsPercent", total == 0 ? 0 : round(ing / total, 4));
            percent.put("arriveGoodsPercent", total == 0 ? 0 : round(arrived / total, 4));
            percent.put("unqualifiedNum", unqualified(s, scope).size());
            return percent;
        });
        s.route("ptOrder/orderGoods", r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject line : lines(s, scope(s, r))) {
                JSONObject child = StandInServer.find(s.table("orderChildren"), "inquiryId", line.getString("inquiryId"));
                JSONObject row = new JSONObject(true);
                row.put("requirementDetailId", line.getString("requirementDetailId"));
                row.put("requirementId", child.getString("requirementId"));
                row.put("inquiryId", child.getString("inquiryId"));
                row.put("offerCompanyName", child.getString("offerCompanyName"));
                row.put("requirementDetail", line);
                row.put("totalWeight", line.getDoubleValue("totalWeight"));
                row.put("totalGetWeight", shipped(s, line, "YJH"));
                row.put("offerPrice", line.getDoubleValue("offerPrice"));
                row.put("totalPrice", round(line.getDoubleValue("totalWeight") * line.getDoubleValue("offerPrice"), 2));
                rows.add(row);
            }
            return StandInServer.page(rows, r);
        });
        s.route("ptOrder/waitOrderGoods", r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject line : lines(s, scope(s, r))) {
                double waiting = round(line.getDoubleValue("totalWeight") - shipped(s, line, "YSZ") - shipped(s, line, "YJH"), 3);
                if (waiting > 0) {
                    JSONObject row = new JSONObject(true);
                    row.putAll(line);
                    row.put("whfweight", waiting);
                    rows.add(row);
                }
            }
            return StandInServer.page(rows, r);
        });
        s.route("ptOrder/orderGoodsByState", r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject consignment : consignments(s, scope(s, r))) {
                if (!consignment.getString("consignmentStatus").equals(r.get("consignmentStatus"))) {
                    continue;
                }
                for (JSONObject detail : consignment.getJSONArray("consignmentDetails").toJavaList(JSONObject.class)) {
                    JSONObject row = new JSONObject(true);
                    row.putAll(StandInServer.find(s.table("orderGoods"), "requirementDetailId", detail.getString("requirementDetailId")));
                    row.put("steelbatchno", consignment.getString("steelBatchno"));
                    row.put("steelweight", detail.getString("steelWeight"));
                    row.put("steelcount", detail.getString("steelCount"));
                    rows.add(row);
                }
            }
            return StandInServer.page(rows, r);
        });
        s.route("ptOrder/unAcceptabilityGoods", r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject consignment : unqualified(s, scope(s, r))) {
                JSONObject row = new JSONObject(true);
                for (String key : new String[]{"consignmentId", "steelBatchno", "deliveryDate", "analysisDate", "analysisResult", "requirementId", "inquiryId"}) {
                    row.put(key, consignment.get(key));
                }
                JSONObject order = StandInServer.find(s.table("orders"), "requirementid", consignment.getString("requirementId"));
                row.put("projectName", order.getString("projectname"));
                row.put("requirementCompanyId", order.getString("inquirycompanyid"));
                row.put("status", consignment.getString("consignmentStatus"));
                rows.add(row);
            }
            return StandInServer.page(rows, r);
        });
        s.route("ptOrder/orderTransportLocation", r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject consignment : consignments(s, scope(s, r))) {
                JSONObject row = new JSONObject(true);
                row.putAll(consignment);
                double weight = 0;
                for (JSONObject detail : consignment.getJSONArray("consignmentDetails").toJavaList(JSONObject.class)) {
                    weight += detail.getDoubleValue("steelWeight");
                }
                row.put("consignmentWeight", round(weight, 3));
                JSONObject child = StandInServer.find(s.table("orderChildren"), "inquiryId", consignment.getString("inquiryId"));
                row.put("offerCompanyId", child.getString("offerCompanyId"));
                row.put("offerCompanyName", child.getString("offerCompanyName"));
                JSONArray points = new JSONArray();
                for (JSONObject point : rows(s, "transportLocations")) {
                    if (point.getString("consignmentId").equals(consignment.getString("consignmentId"))) {
                        points.add(point);
                    }
                }
                row.put("transportLocationInfos", points);
                rows.add(row);
            }
            return StandInServer.page(rows, r);
        });
    }

    static List<JSONObject> rows(StandInServer s, String table) {
        return s.table(table).toJavaList(JSONObject.class);
    }

    static boolean seesOrder(JSONObject order, JSONObject user) {
        String company = user.getString("companyId");
        return company.equals(order.getString("companyId")) || company.equals(order.getString("inquirycompanyid"));
    }

    /** The child orders the user sees, narrowed by the requirementId / inquiryId the app sends. */
    static List<JSONObject> scope(StandInServer s, StandInServer.Request r) {
        List<JSONObject> scope = new ArrayList<JSONObject>();
        for (JSONObject child : rows(s, "orderChildren")) {
            JSONObject order = StandInServer.find(s.table("orders"), "requirementid", child.getString("requirementId"));
            boolean sees = seesOrder(order, r.user) || r.user.getString("companyId").equals(child.getString("offerCompanyId"));
            if (sees && StandInServer.matches(r.get("requirementId"), child.getString("requirementId"))
                    && StandInServer.matches(r.get("inquiryId"), child.getString("inquiryId"))) {
                scope.add(child);
            }
        }
        return scope;
    }

    static List<JSONObject> children(StandInServer s, String requirementId) {
        return StandInServer.where(s.table("orderChildren"), "requirementId", requirementId);
    }

    static List<JSONObject> lines(StandInServer s, List<JSONObject> scope) {
        List<JSONObject> lines = new ArrayList<JSONObject>();
        for (JSONObject line : rows(s, "orderGoods")) {
            if (inScope(scope, line)) {
                lines.add(line);
            }
        }
        return lines;
    }

    static List<JSONObject> consignments(StandInServer s, List<JSONObject> scope) {
        List<JSONObject> consignments = new ArrayList<JSONObject>();
        for (JSONObject consignment : rows(s, "consignments")) {
            if (inScope(scope, consignment)) {
                consignments.add(consignment);
            }
        }
        return consignments;
    }

    static List<JSONObject> unqualified(StandInServer s, List<JSONObject> scope) {
        List<JSONObject> unqualified = new ArrayList<JSONObject>();
        for (JSONObject consignment : consignments(s, scope)) {
            if ("BHG".equals(consignment.getString("analysisResult"))) {
                unqualified.add(consignment);
            }
        }
        return unqualified;
    }

    static boolean inScope(List<JSONObject> scope, JSONObject row) {
        for (JSONObject child : scope) {
            if (child.getString("inquiryId").equals(row.getString("inquiryId"))) {
                return true;
            }
        }
        return false;
    }

    /** Weight of a goods line carried by consignments in this state. */
    static double shipped(StandInServer s, JSONObject line, String consignmentStatus) {
        double weight = 0;
        for (JSONObject consignment : rows(s, "consignments")) {
            if (consignmentStatus.equals(consignment.getString("consignmentStatus"))) {
                for (JSONObject detail : consignment.getJSONArray("consignmentDetails").toJavaList(JSONObject.class)) {
                    if (line.getString("requirementDetailId").equals(detail.getString("requirementDetailId"))) {
                        weight += detail.getDoubleValue("steelWeight");
                    }
                }
            }
        }
        return round(weight, 3);
    }

    /** Totals of an order or child order as OrderBean reads them; rates in percent. */
    static JSONObject figures(StandInServer s, JSONObject row, List<JSONObject> scope) {
        double total = 0, arrived = 0, price = 0;
        for (JSONObject line : lines(s, scope)) {
            total += line.getDoubleValue("totalWeight");
            arrived += shipped(s, line, "YJH");
            price += line.getDoubleValue("totalWeight") * line.getDoubleValue("offerPrice");
        }
        int analysed = 0;
        for (JSONObject consignment : consignments(s, scope)) {
            if (consignment.getString("analysisResult") != null) {
                analysed++;
            }
        }
        row.put("totalweight", round(total, 3));
        row.put("totalgetweight", round(arrived, 3));
        row.put("totalprice", round(price, 2));
        row.put("compliancerate", total == 0 ? 0 : round(arrived * 100 / total, 2));
        row.put("passrate", analysed == 0 ? 0 : round((analysed - unqualified(s, scope).size()) * 100.0 / analysed, 2));
        return row;
    }

    static boolean status(StandInServer.Request r, String status) {
        return StandInServer.matches(r.get("orderStatus"), status);
    }

    static String statusName(String status) {
        return "WJ".equals(status) ? "完结" : "ZXZ".equals(status) ? "执行中" : status;
    }

    static double round(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
