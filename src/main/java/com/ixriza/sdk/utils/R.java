package com.ixriza.sdk.utils;

public final class R {
}
