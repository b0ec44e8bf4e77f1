/*
 * Holds one weather condition entry, of which only the main value can be read.
 */
package com.app.honistone.Model;

public class WeatherItem {
    private String main, description;

    public String getMain() {
        return main;
    }
}
