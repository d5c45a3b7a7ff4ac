package com.ixriza.sdk.component.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Shrinker keep marker for Gson beans: the class keeps its field names. Nothing reads it at run
 * time.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface IgnoreMembers {
}
