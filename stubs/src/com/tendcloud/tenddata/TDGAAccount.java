// Stand-in for the TalkingData game analytics SDK (not served as a usable jar): the player's
// account; it records and logs the id and game server it is given.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TDGAAccount {
    private static TDGAAccount account;
    public String accountId;
    public String gameServer;

    /** The current account (one without an id until setAccount). */
    public static synchronized TDGAAccount getTDGAccount(Context context) {
        if (account == null) {
            account = new TDGAAccount();
        }
        return account;
    }

    public static synchronized TDGAAccount setAccount(String accountId) {
        getTDGAccount(null).accountId = accountId;
        Log.i(TalkingDataGA.TAG, "setAccount " + accountId);
        return account;
    }

    public void setGameServer(String server) {
        gameServer = server;
        Log.i(TalkingDataGA.TAG, "setGameServer " + server);
    }
}
