/*
 * Maps server code strings to Chinese display labels for payment terms, order state and transport
 * mode, and converts an amount into units of ten thousand as text. Null or unrecognised codes give
 * an empty string instead of an error.
 */
package com.vellenia.cmc.tttw.util;

public class BaseBeanUtil {
    public static String getPayMent(String type){
        String pm="";
        if(type==null)
            return pm;
        // A String switch throws NullPointerException on null, which is why the null check above
        // comes first; codes must match exactly, including case.
        switch (type){
            case "1_YFK":
                pm="预付款";
                break;
            case "2_FHQFK":
                pm="发货前付款";
                break;
            case "3_HDFK":
                pm="货到付款";
                break;
            case "4_YSRKFK":
                pm="验收入库付款";
                break;
            case "5_HDPDFK":
                pm="货到票到付款";
                break;
        }
        return pm;
    }

    public static String changeMoneyUnit(double money){
        String mo="0";
        try {
            // Divides by 10000 before rounding, e.g. 125000 is passed as 12.5 to
            // BaseUtils.roundOff; any exception leaves the default "0".
            mo=BaseUtils.roundOff(money / 10000)+"";
        }catch (Exception e){

        }
        return mo;
    }

    public static String getOrderState(String orderState){
        String state="";
        if(orderState==null)
            return state;
        switch (orderState){
            case "ZXZ":
                state="执行中";
                break;
            case "DQR":
                state="待确认";
                break;
            case "WJ":
                state="完结";
                break;
        }
        return state;
    }

    public static String trafficMode(String trafficMode){
        if(BaseUtils.isEmpty(trafficMode))
            return "";
        String tm="";

        switch (trafficMode){
            case "TY":
                tm="铁运";
                break;
            case "CY":
                tm="船运";
                break;
            case "QY":
                tm="汽运";
                break;
        }
        return tm;
    }
}
