/*
 * Stand-in for the CityPicker library's OnPickListener (com.zaaach.citypicker).
 */
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {
    void onPick(int position, City data);

    void onCancel();

    void onLocate();
}
