package com.ixriza.sdk.router;

public final class R {
}
