/*
 * Stand-in for the CityPicker library's City (com.zaaach.citypicker): a city and its province.
 */
package com.zaaach.citypicker.model;

public class City {
    private final String name;
    private final String province;

    public City(String name, String province) {
        this.name = name;
        this.province = province;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }
}
