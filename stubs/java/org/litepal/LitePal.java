/*
 * Stand-in for the LitePal library (org.litepal), which no registry here serves: only the members
 * the app calls, on Android's own SQLite. A table per model class, a column per field of type int,
 * String or byte[]; values are bound as parameters.
 */
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class LitePal {
    private static SQLiteDatabase database;

    public static void initialize(Context context) {
        database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
    }

    /**
     * Every saved row of the class, in the order saved.
     */
    public static <T> List<T> findAll(Class<T> modelClass) {
        List<T> rows = new ArrayList<>();
        Cursor cursor = table(modelClass).query(tableName(modelClass), null, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                T row = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : columns(modelClass)) {
                    int index = cursor.getColumnIndexOrThrow(field.getName());
                    if (field.getType() == int.class) {
                        field.setInt(row, cursor.getInt(index));
                    } else if (field.getType() == String.class) {
                        field.set(row, cursor.getString(index));
                    } else {
                        field.set(row, cursor.getBlob(index));
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    public static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /**
     * The database, with the model's table created if it is not there yet.
     */
    public static synchronized SQLiteDatabase table(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(modelClass))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            sql.append(", ").append(field.getName()).append(field.getType() == int.class ? " INTEGER"
                    : field.getType() == String.class ? " TEXT" : " BLOB");
        }
        database.execSQL(sql.append(')').toString());
        return database;
    }

    public static List<Field> columns(Class<?> modelClass) {
        List<Field> columns = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            Class<?> type = field.getType();
            if (!Modifier.isStatic(field.getModifiers())
                    && (type == int.class || type == String.class || type == byte[].class)) {
                field.setAccessible(true);
                columns.add(field);
            }
        }
        return columns;
    }
}
