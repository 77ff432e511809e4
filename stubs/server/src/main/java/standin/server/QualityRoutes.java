package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * zhijianzhongxin/*: QA batches (qaBatches, one per consignment and heat number, status DJC/JCWC) and
 * their specs (qaSpecs, analysisStatus WJC/HG/BHG with the failure image); ptOrder/selectConsignmentException*:
 * a consignment's delivery exceptions, as the receiving screens keep them on its lines (LogisticsRoutes).
 */
class QualityRoutes {

    private static final Pattern RANGE = Pattern.compile("(\\d+)-(\\d+)天");
    private static final Pattern ABOVE = Pattern.compile("(\\d+)天以上");

    static void register(final StandInServer s) {
        s.route("zhijianzhongxin/getAcceptabilityByStatus", request -> {
            String status = request.get("analysisStatus");
            String heatNo = request.get("steelBatchno");
            String age = request.get("deliveryDate");
            List<Object> rows = new ArrayList<Object>();
            for (Object o : s.table("qaBatches")) {
                JSONObject batch = (JSONObject) o;
                if ((status == null || status.equals(batch.getString("status")))
                        && (heatNo == null || batch.getString("steelBatchno").contains(heatNo))
                        && (age == null || inAge(batch.getString("deliveryDate"), age))) {
                    rows.add(batch);
                }
            }
            return StandInServer.page(rows, request);
        });
        s.route("zhijianzhongxin/selectAcceptabilityDetail",
                request -> StandInServer.page(specs(s, request.get("consignmentId"), request.get("steelBatchno")), request));
        s.route("zhijianzhongxin/updateAcceptability", request -> {
            JSONObject batch = batch(s, request);
            JSONObject spec = null;
            for (JSONObject row : specs(s, request.get("consignmentId"), request.get("steelBatchno"))) {
                if (row.getString("consignmentDetailId").equals(request.get("consignmentDetailId"))) {
                    spec = row;
                }
            }
            if (spec == null) {
                throw new StandInServer.Failure(-1, "规格不存在");
            }
            if ("JCWC".equals(batch.getString("status"))) {
                throw new StandInServer.Failure(-1, "该炉批号已完成质检,不能修改");
            }
            String status = request.get("analysisStatus");
            String path = "";
            if ("BHG".equals(status)) {
                if (request.files.isEmpty()) {
                    throw new StandInServer.Failure(-1, "请上传不合格图片");
                }
                path = s.storeImage(request.files.get(0));
            } else if (!"HG".equals(status)) {
                throw new StandInServer.Failure(-1, "质检状态不正确");
            }
            spec.put("analysisStatus", status);
            spec.put("resultPath", path);
            spec.put("analysisDate", String.valueOf(System.currentTimeMillis()));
            JSONObject answer = new JSONObject();
            answer.put("resultPath", path);
            return answer;
        });
        s.route("zhijianzhongxin/confirmAcceptabilityResult", request -> {
            JSONObject batch = batch(s, request);
            for (JSONObject spec : specs(s, request.get("consignmentId"), request.get("steelBatchno"))) {
                String status = spec.getString("analysisStatus");
                if (status == null || status.isEmpty() || "WJC".equals(status)) {
                    throw new StandInServer.Failure(-1, "还有未质检的规格,不能完成质检");
                }
            }
            batch.put("status", "JCWC");
            batch.put("analysisDate", String.valueOf(System.currentTimeMillis()));
            return batch;
        });
        // 该炉批号历次质检(各货运单)中合格与不合格的规格数
        s.route("zhijianzhongxin/getAcceptabilityInfo", request -> {
            int qualified = 0;
            int unQualified = 0;
            for (Object o : s.table("qaSpecs")) {
                JSONObject spec = (JSONObject) o;
                if (spec.getString("steelBatchno").equals(request.get("steelBatchno"))) {
                    qualified += "HG".equals(spec.getString("analysisStatus")) ? 1 : 0;
                    unQualified += "BHG".equals(spec.getString("analysisStatus")) ? 1 : 0;
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("qualifiedCount", qualified);
            answer.put("unQualifiedCount", unQualified);
            return answer;
        });
        s.route("ptOrder/selectConsignmentExceptionDetail", request -> exceptions(s, request.get("consignmentId")));
        // 旧接口:每张异常图片一条
        s.route("ptOrder/selectConsignmentExceptions", request -> {
            JSONArray images = new JSONArray();
            for (JSONObject line : exceptions(s, request.get("consignmentId"))) {
                for (String path : line.getJSONObject("consignmentExceptionDetail").getString("imagePath").split(",")) {
                    if (!path.isEmpty()) {
                        JSONObject image = new JSONObject();
                        image.put("imagePath", path);
                        images.add(image);
                    }
                }
            }
            return images;
        });
    }

    /** The seeded specs' failure photos, served under their resultPath. */
    static void seedImages(StandInServer s) {
        for (Object o : s.table("qaSpecs")) {
            String path = ((JSONObject) o).getString("resultPath");
            if (path != null && path.startsWith("/images/")) {
                s.images.put(path, StandInServer.jpeg(120, 90, 0xFFB22222));
            }
        }
    }

    /** The batch named by consignmentId and steelBatchno. */
    private static JSONObject batch(StandInServer s, StandInServer.Request request) throws StandInServer.Failure {
        for (Object o : s.table("qaBatches")) {
            JSONObject batch = (JSONObject) o;
            if (batch.getString("consignmentId").equals(request.get("consignmentId"))
                    && batch.getString("steelBatchno").equals(request.get("steelBatchno"))) {
                return batch;
            }
        }
        throw new StandInServer.Failure(-1, "质检批次不存在");
    }

    private static List<JSONObject> specs(StandInServer s, String consignmentId, String steelBatchno) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object o : s.table("qaSpecs")) {
            JSONObject spec = (JSONObject) o;
            if (spec.getString("consignmentId").equals(consignmentId) && spec.getString("steelBatchno").equals(steelBatchno)) {
                rows.add(spec);
            }
        }
        return rows;
    }

    /** The consignment's lines (with their goods) that the receiving screens marked with a surface exception. */
    private static List<JSONObject> exceptions(StandInServer s, String consignmentId) throws StandInServer.Failure {
        JSONObject c = StandInServer.find(s.table("consignments"), "consignmentId", consignmentId);
        if (c == null) {
            throw new StandInServer.Failure(-1, "运单不存在");
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object o : LogisticsRoutes.view(s, c).getJSONArray("consignmentDetails")) {
            if (((JSONObject) o).getJSONObject("consignmentExceptionDetail") != null) {
                rows.add((JSONObject) o);
            }
        }
        return rows;
    }

    /** Whether the days since delivery fall in the app's label: "0-7天" (both ends in) or "25天以上". */
    static boolean inAge(String deliveryDate, String label) {
        long days = ChronoUnit.DAYS.between(LocalDate.parse(deliveryDate.substring(0, 10)), LocalDate.now());
        Matcher range = RANGE.matcher(label);
        if (range.matches()) {
            return days >= Long.parseLong(range.group(1)) && days <= Long.parseLong(range.group(2));
        }
        Matcher above = ABOVE.matcher(label);
        return above.matches() && days > Long.parseLong(above.group(1));
    }
}
