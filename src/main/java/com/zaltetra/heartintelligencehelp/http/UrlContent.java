/*
 * Second base address whose HOME path matches HttpBaseUrl.HOME.
 */
package com.zaltetra.heartintelligencehelp.http;

public class UrlContent {
    // 测试环境地址
    public static final String BASE_URL = "https://knowtest.example";

    public static final String HOME = "api/information/index";
}
