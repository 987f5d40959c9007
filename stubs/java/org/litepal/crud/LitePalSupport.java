/*
 * Stand-in for LitePal's model base class (org.litepal.crud.LitePalSupport): save() and saveAsync().
 */
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;
import org.litepal.crud.async.SaveExecutor;

import java.lang.reflect.Field;

public class LitePalSupport {

    /**
     * Stores this object as a new row; false when the database refused it.
     */
    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : LitePal.columns(getClass())) {
                Object value = field.get(this);
                if (value instanceof Integer) {
                    values.put(field.getName(), (Integer) value);
                } else if (value instanceof String) {
                    values.put(field.getName(), (String) value);
                } else if (value != null) {
                    values.put(field.getName(), (byte[]) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return LitePal.table(getClass()).insert(LitePal.tableName(getClass()), null, values) != -1;
    }

    /**
     * Saves on a thread of its own; the result reaches the listener on the main thread.
     */
    public SaveExecutor saveAsync() {
        final SaveExecutor executor = new SaveExecutor();
        new Thread(new Runnable() {
            @Override
            public void run() {
                executor.finish(save());
            }
        }).start();
        return executor;
    }
}
