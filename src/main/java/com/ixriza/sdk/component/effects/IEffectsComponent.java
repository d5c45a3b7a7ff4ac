/*
 * Contract for a host that supplies an effects view and the container it is placed in.
 */
package com.ixriza.sdk.component.effects;

import android.view.ViewGroup;

import com.ixriza.sdk.component.effects.view.IEffectView;

public interface IEffectsComponent {

    IEffectView createEffectsView();

    ViewGroup getBaseContainer();
}
