/*
 * Models the update server's answer: a status code plus a DataBean with the text, colours and
 * addresses for the update screen. There are only getters, so these objects are read-only once
 * filled.
 */
package com.galrizo.update;

/**
 * The update server's answer to checkAppVersion.
 */
public class UpdateBean {
    /**
     * The status number of the answer. What each value means is set by the server.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Except for app_channel_status, the field names match the intent extra keys that
     * UpdateActivity.jump writes. app_channel_status is not passed to jump.
     */
    public static class DataBean {
        private String title;
        private String description;
        private String app_download_url;
        private String color;
        private String background_image;
        private String app_channel_status;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getApp_download_url() {
            return app_download_url;
        }

        public String getColor() {
            return color;
        }

        public String getBackground_image() {
            return background_image;
        }

        public String getApp_channel_status() {
            return app_channel_status;
        }
    }
}
