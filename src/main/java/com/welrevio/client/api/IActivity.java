package com.welrevio.client.api;

import android.content.Context;

/**
 * Operations activities shown as web pages.
 */
public interface IActivity {

    void openWebActivity(Context context, String title, String url, String extendedParameter,
        String textField, String customParameterText);
}
