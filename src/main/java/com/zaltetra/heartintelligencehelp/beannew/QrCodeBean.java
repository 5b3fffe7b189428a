package com.zaltetra.heartintelligencehelp.beannew;

/**
 * Group QR code image of an offline course from api/activity/groupQrcode.
 */
public class QrCodeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String qr_code;

        public String getQr_code() {
            return qr_code;
        }
    }
}
