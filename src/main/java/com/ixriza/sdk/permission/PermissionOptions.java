/*
 * Carries one permission request's names and the texts of its reason and denied dialogs. The
 * nested Builder fills a single instance and the getters read it. RuntimePermission stores it
 * under a request id and checks its permissions before any dialog is involved. Any field whose
 * setter is never called stays null.
 */
package com.ixriza.sdk.permission;

/**
 * The permissions of one request and the texts of its reason dialog and its denied dialog.
 * Instances are created only through Builder.
 */
public class PermissionOptions {

    /**
     * The varargs array itself is stored, and getPermissions returns that same array, so a
     * caller's later changes to it show through.
     */
    private String[] permissions;
    private String requestReason;
    private String requestReasonBtn;
    private String deniedMessage;
    private String deniedCloseBtn;
    private String deniedSettingBtn;
    private String retryBtn;

    public String[] getPermissions() {
        return permissions;
    }

    public String getRequestReason() {
        return requestReason;
    }

    public String getRequestReasonBtn() {
        return requestReasonBtn;
    }

    public String getDeniedMessage() {
        return deniedMessage;
    }

    public String getDeniedCloseBtn() {
        return deniedCloseBtn;
    }

    public String getDeniedSettingBtn() {
        return deniedSettingBtn;
    }

    public String getRetryBtn() {
        return retryBtn;
    }

    public static class Builder {

        /**
         * Every setter writes into this one instance and build returns it. Calling build twice
         * therefore gives the same object, and setters called after build still change the options
         * already handed out.
         */
        private final PermissionOptions options = new PermissionOptions();

        public Builder setPermissions(String... permissions) {
            options.permissions = permissions;
            return this;
        }

        public Builder setRequestReason(String requestReason) {
            options.requestReason = requestReason;
            return this;
        }

        public Builder setRequestReasonBtn(String requestReasonBtn) {
            options.requestReasonBtn = requestReasonBtn;
            return this;
        }

        public Builder setDeniedMessage(String deniedMessage) {
            options.deniedMessage = deniedMessage;
            return this;
        }

        public Builder setDeniedCloseBtn(String deniedCloseBtn) {
            options.deniedCloseBtn = deniedCloseBtn;
            return this;
        }

        public Builder setDeniedSettingBtn(String deniedSettingBtn) {
            options.deniedSettingBtn = deniedSettingBtn;
            return this;
        }

        public Builder setRetryBtn(String retryBtn) {
            options.retryBtn = retryBtn;
            return this;
        }

        public PermissionOptions build() {
            return options;
        }
    }

    /**
     * Private, so Builder is the only way to get an instance.
     */
    private PermissionOptions() {
    }
}
