/*
 * Collects the app's string constants: server base addresses taken from system properties with
 * fallbacks, the client app key, SharedPreferences key names, server status codes, role names,
 * user-facing messages and the page size. The property-based addresses are read once, when the
 * class loads, so changing the property afterwards has no effect.
 */
package com.vellenia.cmc.tttw.util;

/**
 * <p>Description:常量</p>
 */
public class ContentUtil {
    //服务器地址,可由系统属性 tttw.host.url 指定
    public static final String HOST_URL=System.getProperty("tttw.host.url","https://www.app-server.example/app/");
    public static final String IMAGE_URL=System.getProperty("tttw.image.url","https://www.app-server.example");
    //客户端应用标识
    public static final String APPKEY="TTTW_ANDROID";
    //缓存用户设备地址
    public static final String DeviceId_Pref="deviceId";
    //缓存登录用户凭证
    public static final String Token_Pref="token";
    //缓存用户账号
    public static final String Account_Pref="account";
    //缓存单点推送ID
    public static final String Gpush_Pref="clientid";
    //用户手势密码
    public static final String LockPwd="lockPwd";
    //用户类型
    public static final String UserType_Pref="userType";
    //用户所属角色
    public static final String RoleId_Pref="roleId";

    //服务器返回状态标识码
    public static final String QAWithOut = "WJC";//未质检
    public static final String QAWait = "DJC";//待质检
    public static final String QAComplete = "JCWC";//质检完成

    public static final String GoodsReceiveState_Normal = "ZC";//正常签收
    public static final String GoodsReceiveState_UnNormal = "YC";//异常签收
    public static final String Consignment_status_ing="YSZ";//正在运送中
    public static final String Consignment_status_wait="DTH";//待提货
    public static final String Consignment_status_end="YJH";//已卸货

    /**
     * These share their names with the integer QANormal and QAError in Constant but hold string
     * server codes, so the class qualifier decides which one is used.
     */
    public static final String QANormal = "HG";//合格
    public static final String QAError = "BHG";//不合格
    public static final String QAALL = "ALL";//全部
    public static final String PT = "PT";//普通
    public static final String TC = "TC";//托菜
    public static final String GC = "GC";//港菜
    //托菜用户
    public static final String TcAdmin = "tc_admin";
    public static final String TcZjy = "tc_zjy";
    public static final String TcBuyer = "tc_buyer";
    public static final String TcBuyerManager = "tc_buyer_manager";
    public static final String TcShy = "tc_shy";
    //托天用户
    public static final String PtAdmin = "pt_admin";
    public static final String PtLeader = "pt_leader";
    public static final String PtBuyer_manager = "pt_buyer_manager";
    public static final String PtBuyer = "pt_buyer";
    public static final String PtSales = "pt_sales";
    public static final String PtSales_manager = "pt_sales_manager";
    //港菜用户
    public static final String GcSalesManager = "gc_sales_manager";
    public static final String GcAdmin = "gc_admin";
    public static final String GcSales = "gc_sales";
    //物流用户
    public static final String WlAdmin = "wl_admin";



    //服务器状态码
    public static final String Order="Order";//正常订单
    public static final String OrderChild="OrderChild";//子单
    public static final String LOCK="LOCK";//锁屏状态
    public static final String OPEN="OPEN";//开屏状态
    //手势密码错误次数
    public static final String ErrorCount="count";

    //服务器返回信息
    public static final String No_Net = "没有网络连接,请打开网络连接";
    public static final String Connect_Fail = "无法连接服务器,请稍后重试";
    public static final String No_Login = "登录信息过期,请重新登录";
    public static final String NO_DATA = "没有数据";
    public static final String NO_MORE = "已经到底了";
    public static final String EMPTY_ERROR = "不能为空";
    public static final String NOSAME_PWD = "两次密码不相同";
    public static final String PARAM_ERROR = "参数异常";
    public static final String Consignment_status_warn="只能对运行中的运单收货";
    public static final String Consignment_No_Img="请上传异常图片";
    public static final String UPDATE_PWD_SUCCESS="修改密码成功";

    public static final int PageSize = 10;

}
