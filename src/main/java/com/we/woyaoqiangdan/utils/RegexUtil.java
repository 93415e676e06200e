/*
 * Validates input: mainland mobile numbers by pattern, and 18-digit ID numbers by pattern plus the
 * weighted check digit.
 */
package com.we.woyaoqiangdan.utils;

/**
 * 输入校验
 */
public class RegexUtil {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * 大陆 11 位手机号：1 开头，第二位 3-9
     */
    public static boolean isPhoneNum(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 18 位居民身份证号：出生日期合法，末位校验码正确
     */
    public static boolean isCertificationId(String id) {
        // Month 01-12 and day 01-31 are checked separately, so day 31 in a 30-day month still
        // passes here.
        if (id == null || !id.matches("[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The weighted sum mod 11 indexes ID_CHECK_CODES, e.g. remainder 2 expects X. A lowercase
        // x is accepted through toUpperCase.
        return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
