/*
 * Stand-in for the CityPicker library (com.zaaach.citypicker), which no registry here serves: a
 * list dialog of cities with their provinces. Picking one calls onPick with it, cancelling calls
 * onCancel.
 */
package com.zaaach.citypicker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;

/**
 * Unlike the library's searchable full city list, this stub offers six fixed cities and never
 * calls onLocate.
 */
public class CityPicker {
    private static final City[] CITIES = {
            new City("北京", "北京"), new City("上海", "上海"), new City("广州", "广东"),
            new City("深圳", "广东"), new City("成都", "四川"), new City("杭州", "浙江")};
    private final FragmentActivity activity;
    private boolean animation;
    private OnPickListener listener;

    private CityPicker(FragmentActivity activity) {
        this.activity = activity;
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    public CityPicker enableAnimation(boolean enable) {
        animation = enable;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        String[] names = new String[CITIES.length];
        for (int i = 0; i < CITIES.length; i++) {
            names[i] = CITIES[i].getProvince() + " " + CITIES[i].getName();
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPick(which, CITIES[which]);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                })
                .create();
        if (!animation) {
            dialog.getWindow().setWindowAnimations(0);
        }
        dialog.show();
    }
}
