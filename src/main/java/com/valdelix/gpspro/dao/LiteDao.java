/*
 * Static wrapper around one LiteOrm cascade instance backed by the database file vs_gps_pro.db.
 * init must run before any other method, because each method calls the shared liteOrm field
 * directly.
 */
package com.valdelix.gpspro.dao;

import android.content.Context;

import com.litesuits.orm.LiteOrm;

import java.util.List;

public class LiteDao {

    private static LiteOrm liteOrm;

    /**
     * Creates the instance only on the first call. Later calls keep that instance and change only
     * its debug flag.
     */
    public static void init(Context ctx, boolean isDebug) {
        if (liteOrm == null) {
            liteOrm = LiteOrm.newCascadeInstance(ctx, "vs_gps_pro.db");
        }
        liteOrm.setDebugged(isDebug); // open the log
    }

    public static <T> void save(T t) {
        liteOrm.save(t);
    }

    public static <T> T getAllById(long id, Class<T> cla) {
        return liteOrm.queryById(id, cla);
    }

    public static <T> List<T> getAll(Class<T> cla) {
        return liteOrm.query(cla);
    }

    public static <T> void deleteAll(Class<T> cla) {
        liteOrm.deleteAll(cla);
    }

    public static <T> void delete(Class<T> cla) {
        liteOrm.delete(cla);
    }

}
