/*
 * Callback through which getWeather hands back the raw weather response text.
 */
package com.quavidex.dorosin.common.http;

public interface WeatherCallback {
    void callback(String res);
}
