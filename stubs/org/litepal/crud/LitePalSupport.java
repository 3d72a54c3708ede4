// Stand-in for the LitePal library (not served here): only the members this app calls.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import org.litepal.LitePal;
import org.litepal.annotation.Column;
import org.litepal.crud.async.SaveExecutor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of a stored entity. Its table is named after the class and has an id column plus one
 * column per field of a simple type (numbers, booleans, chars, Strings); static, transient and
 * {@code @Column(ignore = true)} fields are left out.
 */
public class LitePalSupport {
    protected long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    /** Inserts this object as a new row; false when the insert failed. */
    public boolean save() {
        synchronized (LitePalSupport.class) {
            try {
                String table = ensureTable(getClass());
                ContentValues values = new ContentValues();
                for (Field field : columnFields(getClass())) {
                    Object value = field.get(this);
                    String name = field.getName();
                    if (value == null) {
                        values.putNull(name);
                    } else if (value instanceof Boolean) {
                        values.put(name, (Boolean) value ? 1 : 0);
                    } else if (value instanceof Float || value instanceof Double) {
                        values.put(name, ((Number) value).doubleValue());
                    } else if (value instanceof Number) {
                        values.put(name, ((Number) value).longValue());
                    } else {
                        values.put(name, String.valueOf(value));
                    }
                }
                // Every call inserts a new row and takes a new id, even when baseObjId is already
                // set from an earlier save; LitePal's own save() updates the existing row of an
                // object that has been saved before.
                long id = LitePal.getDatabase().insert(table, null, values);
                if (id == -1) {
                    return false;
                }
                baseObjId = id;
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /** Saves on a background thread; the SaveCallback given to listen() hears the result on the main thread. */
    public SaveExecutor saveAsync() {
        final SaveExecutor[] executor = new SaveExecutor[1];
        executor[0] = new SaveExecutor(() -> {
            final boolean success = save();
            if (executor[0].getListener() != null) {
                new Handler(Looper.getMainLooper()).post(() -> executor[0].getListener().onFinish(success));
            }
        });
        return executor[0];
    }

    /** Creates the class's table if it is missing and returns its name. */
    public static String ensureTable(Class<?> modelClass) {
        String table = modelClass.getSimpleName().toLowerCase();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columnFields(modelClass)) {
            Class<?> type = field.getType();
            String sqlType = type == String.class || type == char.class || type == Character.class ? "TEXT"
                    : type == float.class || type == double.class || type == Float.class || type == Double.class
                    ? "REAL" : "INTEGER";
            sql.append(", ").append(field.getName()).append(' ').append(sqlType);
        }
        synchronized (LitePalSupport.class) {
            LitePal.getDatabase().execSQL(sql.append(")").toString());
        }
        return table;
    }

    /** A new instance of the class (it needs a no-argument constructor) filled from the cursor's row. */
    public static <T extends LitePalSupport> T fromCursor(Class<T> modelClass, Cursor cursor) {
        try {
            T model = modelClass.newInstance();
            model.baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            for (Field field : columnFields(modelClass)) {
                int index = cursor.getColumnIndex(field.getName());
                if (index == -1 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (type == char.class || type == Character.class) {
                    String s = cursor.getString(index);
                    if (!s.isEmpty()) {
                        field.set(model, s.charAt(0));
                    }
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(model, cursor.getInt(index) != 0);
                } else if (type == int.class || type == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else if (type == short.class || type == Short.class) {
                    field.set(model, cursor.getShort(index));
                } else if (type == byte.class || type == Byte.class) {
                    field.set(model, (byte) cursor.getInt(index));
                } else if (type == float.class || type == Float.class) {
                    field.set(model, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(model, cursor.getDouble(index));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + modelClass.getName() + " from the database", e);
        }
    }

    private static List<Field> columnFields(Class<?> modelClass) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                Column column = field.getAnnotation(Column.class);
                Class<?> type = field.getType();
                boolean simple = type.isPrimitive() || type == String.class || type == Character.class
                        || type == Boolean.class || Number.class.isAssignableFrom(type) && type.getName().startsWith("java.lang.");
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || (column != null && column.ignore()) || !simple) {
                    continue;
                }
                field.setAccessible(true);
                result.add(field);
            }
        }
        return result;
    }
}
