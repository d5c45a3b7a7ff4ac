package com.ixriza.sdk.gamecore;

public final class R {

}
