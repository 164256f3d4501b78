// Stand-in for LiteOrm (com.litesuits.orm): keeps annotated objects in an SQLite database, together
// with their @Mapping(OneToMany) lists (cascade).
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A class is stored in one table with a column per field (String, number or boolean fields; others
 * must be @Ignore). Its @PrimaryKey is an INTEGER key the database assigns. A @Mapping list is kept
 * as rows of its element class plus a link table "<owner table>_<field name>" (owner, child).
 * Values always go to SQLite as parameters.
 */
public class LiteOrm {

    private static final String TAG = "LiteOrm";

    private final SQLiteDatabase mDb;
    private final Map<Class<?>, Entity> mEntities = new HashMap<>();
    private boolean mDebugged;

    private LiteOrm(SQLiteDatabase db) {
        mDb = db;
    }

    /**
     * Opens, or creates, the database of this name in the app's database folder. Tables are
     * created when a class is first used.
     */
    public static LiteOrm newCascadeInstance(Context context, String dbName) {
        return new LiteOrm(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    /** Logs each statement when true. */
    public void setDebugged(boolean debugged) {
        mDebugged = debugged;
    }

    /**
     * Inserts the object, or replaces the row with its key when the key is not 0, and sets the key
     * field. Its mapped lists replace those saved with it before. Returns the key, or -1 on failure.
     */
    public synchronized long save(Object object) {
        mDb.beginTransaction();
        try {
            long id = insert(object);
            mDb.setTransactionSuccessful();
            return id;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            mDb.endTransaction();
        }
    }

    /** All stored objects of this class in key order, with their mapped lists. */
    public synchronized <T> ArrayList<T> query(Class<T> type) {
        return load(type, null, null);
    }

    /** The object with this key, or null. */
    public synchronized <T> T queryById(long id, Class<T> type) {
        ArrayList<T> list = load(type, entity(type).keyColumn() + "=?", new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    /** Deletes every object of this class and the objects of its mapped lists; returns how many. */
    public synchronized <T> int deleteAll(Class<T> type) {
        Entity entity = entity(type);
        mDb.beginTransaction();
        try {
            for (Field field : entity.mappings) {
                deleteChildren(entity, field, "", new Object[0]);
            }
            log("DELETE FROM", entity.table);
            int count = mDb.delete(entity.table, null, null);
            mDb.setTransactionSuccessful();
            return count;
        } finally {
            mDb.endTransaction();
        }
    }

    /** Same as deleteAll: without an object or condition, every object of the class goes. */
    public synchronized <T> int delete(Class<T> type) {
        return deleteAll(type);
    }

    private long insert(Object object) throws ReflectiveOperationException {
        Entity entity = entity(object.getClass());
        ContentValues values = new ContentValues();
        for (Field field : entity.columns) {
            Object value = field.get(object);
            if (field == entity.key && (value == null || ((Number) value).longValue() == 0)) {
                continue; // the database assigns it
            }
            put(values, columnName(field), value);
        }
        log("INSERT OR REPLACE INTO", entity.table, values);
        long id = mDb.insertWithOnConflict(entity.table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (id == -1 || entity.key == null) {
            return id;
        }
        Class<?> keyType = entity.key.getType();
        entity.key.set(object, keyType == long.class || keyType == Long.class ? (Object) id : (Object) (int) id);
        for (Field field : entity.mappings) {
            Object[] owner = {id};
            deleteChildren(entity, field, " WHERE owner=?", owner);
            Collection<?> children = (Collection<?>) field.get(object);
            if (children != null) {
                for (Object child : children) {
                    ContentValues link = new ContentValues();
                    link.put("owner", id);
                    link.put("child", insert(child));
                    mDb.insert(linkTable(entity, field), null, link);
                }
            }
        }
        return id;
    }

    private <T> ArrayList<T> load(Class<T> type, String where, String[] args) {
        Entity entity = entity(type);
        log("SELECT FROM", entity.table, where, args == null ? null : Arrays.toString(args));
        ArrayList<T> list = new ArrayList<>();
        try (Cursor cursor = mDb.query(entity.table, null, where, args, null, null,
                entity.key == null ? null : entity.keyColumn())) {
            while (cursor.moveToNext()) {
                Constructor<T> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                T object = constructor.newInstance();
                for (Field field : entity.columns) {
                    int index = cursor.getColumnIndexOrThrow(columnName(field));
                    if (!cursor.isNull(index)) {
                        field.set(object, read(cursor, index, field.getType()));
                    }
                }
                for (Field field : entity.mappings) {
                    Class<?> childType = elementType(field);
                    field.set(object, load(childType, entity(childType).keyColumn() + " IN (SELECT child FROM "
                            + linkTable(entity, field) + " WHERE owner=?)",
                            new String[]{String.valueOf(entity.key.get(object))}));
                }
                list.add(object);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /** Deletes the linked children (not their own lists) and the links, for the owners selected. */
    private void deleteChildren(Entity entity, Field field, String ownerWhere, Object[] args) {
        Entity child = entity(elementType(field));
        String links = linkTable(entity, field);
        exec("DELETE FROM " + child.table + " WHERE " + child.keyColumn() + " IN (SELECT child FROM " + links + ownerWhere + ")", args);
        exec("DELETE FROM " + links + ownerWhere, args);
    }

    private void exec(String sql, Object[] args) {
        log(sql, Arrays.toString(args));
        mDb.execSQL(sql, args);
    }

    /** The table layout of a class; its tables are created on first use. */
    private Entity entity(Class<?> type) {
        Entity entity = mEntities.get(type);
        if (entity != null) {
            return entity;
        }
        Table table = type.getAnnotation(Table.class);
        entity = new Entity(table != null ? table.value() : type.getSimpleName());
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(entity.table).append(" (");
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                    || field.isAnnotationPresent(Ignore.class)) {
                continue;
            }
            field.setAccessible(true);
            if (field.isAnnotationPresent(Mapping.class)) {
                // The Relation given to @Mapping is never read, so every mapping is handled as a
                // list of child rows behind a link table; LiteOrm also accepts OneToOne and
                // ManyToOne mappings on a field holding a single object, which elementType here
                // cannot read.
                entity.mappings.add(field);
                continue;
            }
            if (!entity.columns.isEmpty()) {
                sql.append(", ");
            }
            sql.append(columnName(field)).append(' ').append(sqlType(field.getType()));
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                entity.key = field;
                // The AssignType given to @PrimaryKey is never read: the key is always
                // AUTOINCREMENT and a key of 0 or null is left to the database, whereas LiteOrm
                // keeps a caller-set key as given when the type is BY_MYSELF.
                sql.append(" PRIMARY KEY AUTOINCREMENT");
            }
            entity.columns.add(field);
        }
        if (!entity.mappings.isEmpty() && entity.key == null) {
            throw new IllegalArgumentException(type + " has a @Mapping but no @PrimaryKey");
        }
        exec(sql.append(')').toString(), new Object[0]);
        for (Field field : entity.mappings) {
            exec("CREATE TABLE IF NOT EXISTS " + linkTable(entity, field) + " (owner INTEGER, child INTEGER)", new Object[0]);
        }
        mEntities.put(type, entity);
        return entity;
    }

    private void log(Object... parts) {
        if (mDebugged) {
            Log.d(TAG, Arrays.toString(parts));
        }
    }

    private static String columnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column != null ? column.value() : field.getName();
    }

    private static String linkTable(Entity entity, Field field) {
        return entity.table + "_" + field.getName();
    }

    private static Class<?> elementType(Field field) {
        return (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        // Any other field type is refused here, while LiteOrm also stores types such as byte
        // arrays and Serializable objects.
        throw new IllegalArgumentException("cannot store a field of " + type);
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else {
            values.put(column, ((Number) value).longValue());
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        return cursor.getInt(index);
    }

    private static class Entity {
        final String table;
        final List<Field> columns = new ArrayList<>();
        final List<Field> mappings = new ArrayList<>();
        Field key;

        Entity(String table) {
            this.table = table;
        }

        String keyColumn() {
            return columnName(key);
        }
    }
}
