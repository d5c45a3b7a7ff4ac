/*
 * Declares a factory whose make call returns a T, and which may throw reflection instantiation
 * exceptions.
 */
package com.ixriza.sdk.gamco.common.subscaleview.decoder;

public interface DecoderFactory<T> {
    T make() throws IllegalAccessException, InstantiationException;
}
