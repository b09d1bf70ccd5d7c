package com.velberia.shiyou.adworks;

/**
 * Told on the main thread whether AdWorks started: true once the selected platform's preload
 * has begun, false when no strategy or platform could be had.
 */
public interface IAdworksInitializeCallback {
    void onInitializeCallback(boolean status);
}
