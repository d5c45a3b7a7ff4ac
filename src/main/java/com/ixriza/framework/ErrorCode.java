/*
 * Two-value outcome code that separates a successful result from an error.
 */
package com.ixriza.framework;

public enum ErrorCode {
	SUCCESS,
	ERROR,
}
