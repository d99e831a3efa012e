/*
 * Shared keys for the app's screens: request and result codes for startActivityForResult, string
 * keys for Intent extras, and filter values. Each result code is its request code plus one, so a
 * screen can check both values as a pair in onActivityResult.
 */
package com.elrivo.six.client.app;

public class Constants {
    /**
     * 272 * 16 = 4352, so the matching result code is 4353.
     */
    public static final int REQUEST_LOCATE = 272 * 16;
    public static final int RESULT_LOCATE = 272 * 16 + 1;

    /**
     * Choose-screen codes sit in one block based at 34*256 = 8704, with a step of 16 per screen:
     * subject 8704, address 8720, store 8736, time 8752. Each result code is one above its request
     * code.
     */
    public static final int REQUEST_CHOOSE_SUBJECT = 34*16*16;
    public static final int RESULT_CHOOSE_SUBJECT = 34*16*16 +1;
    public static final int REQUEST_CHOOSE_ADDRESS = 34*16*16 + 1*16;
    public static final int RESULT_CHOOSE_ADDRESS = 34*16*16 + 1*16 + 1;
    public static final int REQUEST_CHOOSE_STORE = 34*16*16 + 2*16;
    public static final int RESULT_CHOOSE_STORE = 34*16*16 + 2*16 + 1;
    public static final int REQUEST_CHOOSE_TIME = 34*16*16 + 3*16;
    public static final int RESULT_CHOOSE_TIME = 34*16*16 + 3*16 + 1;
    /**
     * The two personal screens use their own bases: 49*256 = 12544 and 50*256 = 12800.
     */
    public static final int REQUEST_PERSONAL_MAIN = 49*16*16;
    public static final int RESULT_PERSONAL_MAIN = 49*16*16 +1;
    public static final int REQUEST_PERSONAL_SETTINGS = 50*16*16;
    public static final int RESULT_PERSONAL_SETTINGS = 50*16*16 +1;

    /**
     * Keys for Intent extras, shared by the screen that writes each extra and the screen that
     * reads it. Both sides must use the same key.
     */
    public static String TEACHER = "teacher";
    public static String WORK_NUMBER = "work_number";
    public static String GRADE_INDEX = "grade_index";
    public static String GRADE_ID = "grade_id";
    public static String GRADE_NAME = "grade_name";
    public static String SUBJECT_INDEX = "subject_index";
    public static String SUBJECT_ID = "subject_id";
    public static String SUBJECT_NAME = "subject_name";
    public static String SHOP_CODE = "shop_code";
    public static String SHOP_NAME = "shop_name";
    public static String SHOP_ADDRESS = "shop_address";
    public static String CITY_CODE = "city_code";
    public static String CITY_NAME = "city_name";
    public static String DISTRICT_CODE = "district_code";
    public static String DISTRICT_NAME = "district_name";
    public static String CLASS_TYPE = "class_type";
    public static String CLASS_NUMBER = "class_number";
    public static String DISTRICT_INDEX = "district_index";
    public static String TEACH_ADDRESS = "teach_address";
    public static String TIME_STR = "time_str";
    public static String CLASS_METHOD = "class_method";
    public static String PRICE = "price";
    public static String TOTAL_PRICE = "total_price";
    public static String INDENT = "indent";
    public static String INDENT_CODE = "indent_code";
    public static String INDENT_PRICE = "indent_price";
    public static String URL = "url";

    public static final int INDENT_FILTER_ALL = 0;
    public static final int INDENT_FILTER_ING = 1;
    public static final int INDENT_FILTER_WAIT = 2;
}
