/*
 * Registers the consignment routes on s. They list the consignments not yet received (status other
 * than YJH), return one consignment through view, move receipt from YSZ to YJH, read, submit and
 * reset a line's exception, and give a consignment's lines as goods rows. view builds each answer
 * from a clone: each line takes its orderGoods fields by requirementDetailId, then its own fields
 * over them, with the batch number falling back to the consignment's; weight and count are summed,
 * and track points run newest first. Submitting needs non-negative counts and at least one image.
 * The weights split the line weight evenly per piece, so 10 over 4 pieces with 3 arrived gives
 * 7.500. Exceptions are refused once the consignment is received, and reset leaves the consignment
 * YC while any line still is.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;


/**
 * shouhuozhongxin/*: consignments to receive, scan, receipt (YSZ to YJH), a line's surface
 * exception (YC) and its reset (ZC), the track; ptOrder/selectGoodsByConsignmentId: a
 * consignment's lines as goods. Data: the "consignments" table (as OrderRoutes keeps it: one batch
 * number per consignment, lines with their weight and count, naming their goods by
 * requirementDetailId in "orderGoods" or carrying the goods fields themselves), track points in
 * "transportLocations".
 */
class LogisticsRoutes {

    private static final String[] GOODS = {"steelType", "steelTypeName", "steelStandard", "steelLength", "steelToleranceInfo", "steelMaterial"};

    static void register(final StandInServer s) {
        s.route("shouhuozhongxin/huoyunxinxi", request -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            JSONArray all = s.table("consignments");
            for (int i = 0; i < all.size(); i++) {
                if (!"YJH".equals(all.getJSONObject(i).getString("consignmentStatus"))) {
                    rows.add(view(s, all.getJSONObject(i)));
                }
            }
            return StandInServer.page(rows, request);
        });
        s.route("shouhuozhongxin/scan", request -> view(s, consignment(s, request)));
        s.route("shouhuozhongxin/wuliuxinxi", request -> view(s, consignment(s, request)));
        s.route("shouhuozhongxin/confirmDelivery", request -> {
            JSONObject c = consignment(s, request);
            if (!"YSZ".equals(c.getString("consignmentStatus"))) {
                throw new StandInServer.Failure(-1, "只能对运行中的运单收货");
            }
            c.put("consignmentStatus", "YJH");
            c.put("modifyTime", String.valueOf(System.currentTimeMillis()));
            return null;
        });
        s.route("shouhuozhongxin/consignmentExceptionDetail", request -> {
            JSONObject c = consignment(s, request);
            JSONObject line = line(c, request);
            String batchNo = request.get("steelBatchno");
            if (batchNo != null && !batchNo.equals(batchNo(c, line))) {
                throw new StandInServer.Failure(-1, "批号与明细不符");
            }
            JSONObject detail = line.getJSONObject("consignmentExceptionDetail");
            if (detail == null) {
                detail = new JSONObject(true);
                detail.put("consignmentDetailId", line.getString("consignmentDetailId"));
            }
            return detail;
        });
        s.route("shouhuozhongxin/submitConsignmentExceptionDetail", request -> {
            JSONObject c = open(consignment(s, request));
            JSONObject line = line(c, request);
            int arrive = count(request, "arriveCount", "实际到货数量");
            int surface = count(request, "surfaceExceptionCount", "外观异常数量");
            if (request.files.isEmpty()) {
                throw new StandInServer.Failure(-1, "异常图片不能为空");
            }
            StringBuilder paths = new StringBuilder();
            for (byte[] file : request.files) {
                paths.append(paths.length() == 0 ? "" : ",").append(s.storeImage(file));
            }
            BigDecimal each = line.getBigDecimal("steelWeight")
                    .divide(BigDecimal.valueOf(Math.max(1, line.getIntValue("steelCount"))), 10, RoundingMode.HALF_UP);
            JSONObject detail = new JSONObject(true);
            detail.put("consignmentDetailId", line.getString("consignmentDetailId"));
            detail.put("arriveCount", String.valueOf(arrive));
            detail.put("arriveWeight", each.multiply(BigDecimal.valueOf(arrive)).setScale(3, RoundingMode.HALF_UP).toPlainString());
            detail.put("surfaceExceptionCount", String.valueOf(surface));
            detail.put("surfaceExceptionWeight", each.multiply(BigDecimal.valueOf(surface)).setScale(3, RoundingMode.HALF_UP).toPlainString());
            detail.put("remark", request.get("remark") == null ? "" : request.get("remark"));
            detail.put("imagePath", paths.toString());
            line.put("consignmentExceptionDetail", detail);
            line.put("exceptionStatus", "YC");
            c.put("consignmentDetailStatus", "YC");
            return null;
        });
        s.route("shouhuozhongxin/reset", request -> {
            JSONObject c = open(consignment(s, request));
            JSONObject line = line(c, request);
            line.remove("consignmentExceptionDetail");
            line.put("exceptionStatus", "ZC");
            String status = "ZC";
            JSONArray lines = c.getJSONArray("consignmentDetails");
            for (int i = 0; i < lines.size(); i++) {
                if ("YC".equals(lines.getJSONObject(i).getString("exceptionStatus"))) {
                    status = "YC";
                }
            }
            c.put("consignmentDetailStatus", status);
            return null;
        });
        s.route("ptOrder/selectGoodsByConsignmentId", request -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            JSONArray lines = view(s, consignment(s, request)).getJSONArray("consignmentDetails");
            for (int i = 0; i < lines.size(); i++) {
                JSONObject line = lines.getJSONObject(i);
                JSONObject goods = new JSONObject(true);
                for (String key : GOODS) {
                    goods.put(key, line.get(key));
                }
                goods.put("steelweight", line.getString("steelWeight"));
                goods.put("steelbatchno", line.getString("steelBatchno"));
                goods.put("steelcount", line.getString("steelCount"));
                rows.add(goods);
            }
            return StandInServer.page(rows, request);
        });
    }

    /**
     * The consignment as the app reads it: weight and count summed from its lines, each line with
     * its goods, batch number and exception status, the track newest first, the current location
     * and project where the consignment names none.
     */
    static JSONObject view(StandInServer s, JSONObject c) {
        JSONObject view = (JSONObject) c.clone();
        BigDecimal weight = BigDecimal.ZERO;
        int count = 0;
        JSONArray lines = new JSONArray();
        JSONArray stored = c.getJSONArray("consignmentDetails");
        for (int i = 0; i < stored.size(); i++) {
            JSONObject line = stored.getJSONObject(i);
            JSONObject goods = StandInServer.find(s.table("orderGoods"), "requirementDetailId", line.getString("requirementDetailId"));
            JSONObject row = new JSONObject(true);
            for (String key : goods == null ? new String[0] : GOODS) {
                row.put(key, goods.get(key));
            }
            row.putAll(line);
            row.put("consignmentId", c.getString("consignmentId"));
            row.put("steelBatchno", batchNo(c, line));
            row.put("steelMaterials", row.getString("steelMaterial"));
            row.put("toleranceInfo", row.getString("steelToleranceInfo"));
            row.put("exceptionStatus", line.getString("exceptionStatus") == null ? "ZC" : line.getString("exceptionStatus"));
            lines.add(row);
            weight = weight.add(line.getBigDecimal("steelWeight"));
            count += line.getIntValue("steelCount");
        }
        view.put("consignmentDetails", lines);
        view.put("consignmentWeight", weight.doubleValue());
        view.put("consignmentCount", count);
        JSONArray points = new JSONArray();
        JSONArray track = s.table("transportLocations");
        for (int i = 0; track != null && i < track.size(); i++) {
            if (c.getString("consignmentId").equals(track.getJSONObject(i).getString("consignmentId"))) {
                points.add(track.getJSONObject(i));
            }
        }
        points.sort((a, b) -> ((JSONObject) b).getString("createTime").compareTo(((JSONObject) a).getString("createTime")));
        view.put("transportLocationInfos", points);
        if (view.getString("currentLocation") == null && !points.isEmpty()) {
            view.put("currentLocation", points.getJSONObject(0).getString("trafficLocationInfo"));
        }
        if (view.getString("projectName") == null) {
            JSONObject order = StandInServer.find(s.table("orders"), "requirementid", c.getString("requirementId"));
            view.put("projectName", order == null ? null : order.getString("projectname"));
        }
        return view;
    }

    private static String batchNo(JSONObject c, JSONObject line) {
        return line.getString("steelBatchno") == null ? c.getString("steelBatchno") : line.getString("steelBatchno");
    }

    /** The photos of the seeded exceptions, as plain rust-coloured pictures under their paths. */
    static void seedImages(StandInServer s) {
        JSONArray all = s.table("consignments");
        for (int i = 0; all != null && i < all.size(); i++) {
            JSONArray lines = all.getJSONObject(i).getJSONArray("consignmentDetails");
            for (int j = 0; j < lines.size(); j++) {
                JSONObject detail = lines.getJSONObject(j).getJSONObject("consignmentExceptionDetail");
                for (String path : detail == null ? new String[0] : detail.getString("imagePath").split(",")) {
                    if (path.startsWith("/images/")) {
                        s.images.put(path, StandInServer.jpeg(120, 90, 0xFF8B4513));
                    }
                }
            }
        }
    }

    private static JSONObject consignment(StandInServer s, StandInServer.Request request) throws StandInServer.Failure {
        JSONObject c = StandInServer.find(s.table("consignments"), "consignmentId", request.get("consignmentId"));
        if (c == null) {
            throw new StandInServer.Failure(-1, "运单不存在");
        }
        return c;
    }

    private static JSONObject line(JSONObject c, StandInServer.Request request) throws StandInServer.Failure {
        JSONObject line = StandInServer.find(c.getJSONArray("consignmentDetails"), "consignmentDetailId", request.get("consignmentDetailId"));
        if (line == null) {
            throw new StandInServer.Failure(-1, "运单明细不存在");
        }
        return line;
    }

    /** A received consignment's exceptions can no longer change. */
    private static JSONObject open(JSONObject c) throws StandInServer.Failure {
        if ("YJH".equals(c.getString("consignmentStatus"))) {
            throw new StandInServer.Failure(-1, "运单已收货,不能修改异常");
        }
        return c;
    }

    private static int count(StandInServer.Request request, String key, String label) throws StandInServer.Failure {
        int value = request.getInt(key, -1);
        if (value < 0) {
            throw new StandInServer.Failure(-1, label + "不正确");
        }
        return value;
    }
}
