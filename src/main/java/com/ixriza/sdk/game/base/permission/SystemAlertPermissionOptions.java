/*
 * Immutable holder for the rationale text shown by SystemAlertPermission's dialog, created through
 * its Builder. build copies the builder's message, so later changes to the builder do not affect
 * options already built.
 */
package com.ixriza.sdk.game.base.permission;

public class SystemAlertPermissionOptions {

    private String rationalMessage;

    public String getRationalMessage(){
        return rationalMessage;
    }

    public static class Builder{

        String rationalMessage;

        public Builder setRationalMessage(String rationalMessage){
            this.rationalMessage = rationalMessage;
            return this;
        }

        public SystemAlertPermissionOptions build(){
            return new SystemAlertPermissionOptions(this);
        }
    }

    private SystemAlertPermissionOptions(Builder builder){
        this.rationalMessage = builder.rationalMessage;
    }
}
