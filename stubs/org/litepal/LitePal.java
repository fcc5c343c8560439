// Stand-in for LitePal's static API (org.litepal.LitePal) over Android SQLite: one table per bean class.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class LitePal {
    private static Context context;
    private static Helper helper;

    /**
     * Only keeps the context; unlike LitePal, which reads litepal.xml, no database opens until
     * use() gets a LitePalDB.
     */
    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void use(LitePalDB db) {
        if (helper != null) helper.close();
        helper = new Helper(context, db);
        helper.getWritableDatabase();
    }

    public static <T> List<T> findAll(Class<T> cls) {
        return read(cls, null, null, null);
    }

    public static Query where(String conditions, String... args) {
        return new Query(conditions, args);
    }

    public static class Query {
        private final String conditions;
        private final String[] args;

        Query(String conditions, String[] args) {
            this.conditions = conditions;
            this.args = args;
        }

        public <T> T findFirst(Class<T> cls) {
            List<T> rows = read(cls, conditions, args, "1");
            return rows.isEmpty() ? null : rows.get(0);
        }
    }

    /**
     * LitePal saves through the bean's save(), which also sets its id; this static insert writes
     * the row and leaves the bean's baseObjId unset.
     */
    public static long insert(LitePalSupport bean) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(bean.getClass())) {
                Object v = f.get(bean);
                if (v == null) values.putNull(f.getName().toLowerCase());
                else if (v instanceof Boolean) values.put(f.getName().toLowerCase(), (Boolean) v ? 1 : 0);
                else values.put(f.getName().toLowerCase(), v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return helper.getWritableDatabase().insert(table(bean.getClass()), null, values);
    }

    private static <T> List<T> read(Class<T> cls, String where, String[] args, String limit) {
        List<T> out = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().query(table(cls), null, where, args, null, null, "id", limit)) {
            List<Field> fields = columns(cls);
            while (c.moveToNext()) {
                T bean = cls.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName().toLowerCase());
                    if (c.isNull(i)) continue;
                    Class<?> t = f.getType();
                    if (t == int.class || t == Integer.class) f.set(bean, c.getInt(i));
                    else if (t == long.class || t == Long.class) f.set(bean, c.getLong(i));
                    else if (t == short.class || t == Short.class) f.set(bean, c.getShort(i));
                    else if (t == boolean.class || t == Boolean.class) f.set(bean, c.getInt(i) != 0);
                    else if (t == float.class || t == Float.class) f.set(bean, c.getFloat(i));
                    else if (t == double.class || t == Double.class) f.set(bean, c.getDouble(i));
                    else f.set(bean, c.getString(i));
                }
                // Only baseObjId gets the row id; a field named id is skipped by columns() and
                // stays unset, whereas LitePal fills it.
                if (bean instanceof LitePalSupport) setId((LitePalSupport) bean, c.getLong(c.getColumnIndex("id")));
                out.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return out;
    }

    private static void setId(LitePalSupport bean, long id) throws ReflectiveOperationException {
        Field f = LitePalSupport.class.getDeclaredField("baseObjId");
        f.setAccessible(true);
        f.setLong(bean, id);
    }

    static String table(Class<?> cls) {
        return cls.getSimpleName().toLowerCase();
    }

    // Non-static, non-transient fields of a supported type, from the bean up to LitePalSupport.
    static List<Field> columns(Class<?> cls) {
        List<Field> out = new ArrayList<>();
        for (Class<?> k = cls; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || sqlType(f.getType()) == null
                        || f.getName().equalsIgnoreCase("id")) continue;
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    /**
     * Date, char and byte[] fields give null here, so they are neither stored nor read, though
     * LitePal persists them.
     */
    static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == String.class) return "TEXT";
        return null;
    }

    private static class Helper extends SQLiteOpenHelper {
        private final List<Class<?>> classes = new ArrayList<>();

        Helper(Context ctx, LitePalDB db) {
            super(ctx, db.name + ".db", null, db.version);
            try {
                for (String n : db.classNames) classes.add(Class.forName(n));
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (Class<?> cls : classes) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table(cls)
                        + "\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field f : columns(cls))
                    sql.append(", \"").append(f.getName().toLowerCase()).append("\" ").append(sqlType(f.getType()));
                db.execSQL(sql.append(")").toString());
            }
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            onCreate(db); // tables of classes registered after the file was made
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops every registered table with its rows, whereas LitePal's
            // upgrade keeps existing data.
            for (Class<?> cls : classes) db.execSQL("DROP TABLE IF EXISTS \"" + table(cls) + "\"");
            onCreate(db);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onUpgrade(db, oldVersion, newVersion);
        }
    }
}
