package com.zaltetra.heartintelligencehelp.utils;

/**
 * Wraps an HTML fragment so that it fits the WebView width (pictures scaled down).
 */
public class HtmlFormat {

    public static String getNewContent(String html) {
        return "<html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width:100%;height:auto;}body{word-wrap:break-word;margin:8px;}</style>"
                + "</head><body>" + (html == null ? "" : html) + "</body></html>";
    }
}
