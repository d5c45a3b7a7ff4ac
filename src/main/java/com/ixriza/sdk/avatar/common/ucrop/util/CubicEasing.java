package com.ixriza.sdk.avatar.common.ucrop.util;

/**
 * Stateless easing class.
 * <p>
 * Easing equation functions for a cubic (t^3) easing.
 *
 * @param t        Current time in seconds.
 * @param b        Starting value.
 * @param c        Final value.
 * @param d        Duration of animation.
 * @return The correct value.
 */
public final class CubicEasing {

	/**
	 * Decelerating curve: t=0 gives b and t=d gives b+c. The parameter t is reused to hold t/d-1.
	 */
	public static float easeOut(float t, float b, float c, float d) {
		return c * ((t = t / d - 1) * t * t + 1) + b;
	}

	public static float easeIn(float t, float b, float c, float d) {
		return c * (t /= d) * t * t + b;
	}

	/**
	 * Accelerates over the first half and decelerates over the second. For example, t=d/2 gives
	 * b+c/2.
	 */
	public static float easeInOut(float t, float b, float c, float d) {
		if ((t /= d / 2) < 1)
			return c / 2 * t * t * t + b;
		return c / 2 * ((t -= 2) * t * t + 2) + b;
	}

}
