package com.galrizo.utils;

public class StringUtil {
    /**
     * Whether the text is a mainland mobile number: 11 digits, the first 1, the second 3 to 9.
     */
    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
    }
}
