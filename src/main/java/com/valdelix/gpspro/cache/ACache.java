/*
 * Singleton file store. get binds one instance to the application's cache directory, put
 * serializes a value into a file named by the key, and getAsObject deserializes it back. Both
 * methods are synchronized on that single instance, so within the process a read never sees a file
 * that another put is still writing.
 */
package com.valdelix.gpspro.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Small file-backed cache: each key is one file in <cache dir>/ACache holding a serialized object.
 * Values survive restarts until the system clears the app's cache.
 */
public class ACache {

    private static ACache sInstance;

    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
    }

    public static synchronized ACache get(Context context) {
        if (sInstance == null) {
            // The application context is used so that the singleton, which lives as long as the
            // process, does not hold on to an Activity.
            sInstance = new ACache(new File(context.getApplicationContext().getCacheDir(), "ACache"));
        }
        return sInstance;
    }

    /**
     * Stores value under key, replacing any earlier value. A write error is printed, and the key
     * then reads as missing.
     */
    public synchronized void put(String key, Serializable value) {
        // Called on every put because the system may have deleted the directory along with the
        // rest of the cache since the last write.
        mDir.mkdirs();
        File file = new File(mDir, key);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the partly written file so that a later read finds no file and returns the
            // default, rather than hitting a truncated stream.
            file.delete();
        }
    }

    /**
     * The value stored under key, or defaultValue when there is none or it cannot be read (for
     * example after its class changed).
     */
    public synchronized Object getAsObject(String key, Object defaultValue) {
        File file = new File(mDir, key);
        if (!file.exists()) {
            return defaultValue;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Returns a new object on every call, so changing the result does not alter the stored
            // value until put is called again.
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return defaultValue;
        }
    }
}
