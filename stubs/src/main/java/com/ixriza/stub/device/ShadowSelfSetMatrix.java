/*
 * Stand-in for the device's graphics matrix (android.graphics.Matrix) under Robolectric's legacy
 * graphics. Robolectric's own legacy shadow clears a matrix that is set from itself (matrix.set(matrix)),
 * which the device leaves as it is; the uCrop image view does just that on every move and scale, so its
 * picture lost its place. A Robolectric shadow: set(itself) keeps the matrix, every other call is the
 * legacy shadow's. Used by tests (@Config(shadows = ...)) and by the start driver.
 */
package com.ixriza.stub.device;

import android.graphics.Matrix;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLegacyMatrix;

@Implements(Matrix.class)
public class ShadowSelfSetMatrix extends ShadowLegacyMatrix {

    @RealObject
    private Matrix realMatrix;

    @Implementation
    @Override
    protected void set(Matrix src) {
        if (src != realMatrix) {
            super.set(src);
        }
    }
}
