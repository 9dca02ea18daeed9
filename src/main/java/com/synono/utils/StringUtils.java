package com.synono.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 어플에서 자주 사용하는 문자열 관련 유틸 모음.
 *
 */
public class StringUtils {
    /**
     * 테스트용 URL 생성
     */
    public static String getTestUrl() {
        // Appending the timestamp makes the URL differ on each call.
        return "http://www.test-site.example?v=" + getTimeStamp();
    }

    public static String getTimeStamp() {
        // Formats local time as 17 digits, from the year down to milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        long time = System.currentTimeMillis();
        return sdf.format(new Date(time));
    }
}
