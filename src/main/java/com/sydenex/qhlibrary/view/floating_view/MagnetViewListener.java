/*
 * Reports the floating button's removal and taps to whoever set it.
 */
package com.sydenex.qhlibrary.view.floating_view;

public interface MagnetViewListener {
    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);
}
