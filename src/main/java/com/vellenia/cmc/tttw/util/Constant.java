/*
 * Holds integer codes shared across the app: result codes, update and progress message codes,
 * quality-check outcomes, and request codes for photo selection and filters. FAIL, DOWN_ERROR and
 * QAError all equal -1, so they cannot be told apart by value alone.
 */
package com.vellenia.cmc.tttw.util;

public class Constant {

    public static final int NO_LOGIN = -2;
    public static final int FAIL = -1;
    public static final int DOWN_ERROR = -1;
    public static final int GET_UNDATAINFO_ERROR = 2;
    public static final int SET_MAX = 3;
    public static final int SET_PROGRESS = 4;
    public static final int UPDATA_CLIENT = 1;
    //质检结果
    public static final int QANormal = 1;
    public static final int QAError = -1;
    //图片选择
    public static final int selectLocalPhoto = 100;
    public static final int selectTakePhoto = 101;

    public static final int Filter=102;
    public static final int QAFilter=103;

}
