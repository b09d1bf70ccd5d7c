package com.fenredor.data.client.whalesdk;

import android.content.Context;

/**
 * The data client: sends events to the data server.
 */
public interface IWhaleSDK {
    void init(Context context);

    void onEvent(EventInfo eventInfo);

    void onDeviceConnect();
}
