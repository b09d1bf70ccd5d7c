package com.welrevio.client.api.callback;

/**
 * Hears that the channel lets the game exit.
 */
public interface ExitCallBack {

    void onExit();
}
