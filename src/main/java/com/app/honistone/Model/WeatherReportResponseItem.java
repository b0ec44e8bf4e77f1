/*
 * Holds a weather report as Gson decodes it: a place name, a nested main block, a nested wind
 * block and a list of condition entries.
 */
package com.app.honistone.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Current weather as the weather service answers it; temperatures are in Kelvin.
 */
public class WeatherReportResponseItem {
    private String name;
    private Main main;
    private Wind wind;
    private List<WeatherItem> weather;

    public String getName() {
        return name;
    }

    public Main getMain() {
        return main;
    }

    public Wind getWind() {
        return wind;
    }

    public List<WeatherItem> getWeather() {
        return weather;
    }

    /**
     * Maps the nested main object; feels_like is bound to feelsLike, and humidity is a whole
     * number.
     */
    public static class Main {
        private double temp;
        @SerializedName("feels_like")
        private double feelsLike;
        private int humidity;

        public double getTemp() {
            return temp;
        }

        public double getFeelsLike() {
            return feelsLike;
        }

        public int getHumidity() {
            return humidity;
        }
    }

    /**
     * Maps the nested wind object, of which only speed is read.
     */
    public static class Wind {
        private double speed;

        public double getSpeed() {
            return speed;
        }
    }
}
