// Stand-in for Realm (io.realm), the object database the app stores its desktop and taskbar in.
// Realm itself can't run on this JVM: its core is native Android code and its model classes are
// made by a Gradle-only bytecode step. This small store keeps only what the app calls: one file a
// configuration (default.realm unless named), under the app's files dir; rows of RealmObject
// classes keyed by their @PrimaryKey field; write transactions that save the file on commit; and
// queries by field equality whose results are live.
package io.realm;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import io.realm.annotations.PrimaryKey;

public class Realm {
    static final String DEFAULT_REALM_NAME = "default.realm";

    private static File sFilesDir;
    private static RealmConfiguration sDefaultConfiguration;
    private static final Map<String, Realm> sOpen = new HashMap<>();

    private final File file;
    private LinkedHashMap<String, LinkedHashMap<Object, RealmObject>> tables;
    private boolean inTransaction;
    private long nextKey;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(File file) {
        this.file = file;
        this.tables = read();
        if (!file.exists()) {
            write();
        }
    }

    public static synchronized void init(Context context) {
        sFilesDir = context.getFilesDir();
        sDefaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        sDefaultConfiguration = configuration;
    }

    /** Instances of one file share its rows, as Realm's do. */
    public static synchronized Realm getDefaultInstance() {
        if (sFilesDir == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        File file = new File(sFilesDir, sDefaultConfiguration.getName());
        Realm realm = sOpen.get(file.getAbsolutePath());
        if (realm == null) {
            realm = new Realm(file);
            sOpen.put(file.getAbsolutePath(), realm);
        }
        return realm;
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        write();
    }

    /** Runs the transaction and commits it; when it throws, its writes are undone and it rethrows. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            inTransaction = false;
            tables = read();
            throw e;
        }
        commitTransaction();
    }

    /** Stores a copy of the object; a row with the same primary key already stored is an error. */
    public void insert(RealmObject object) {
        checkInTransaction();
        Object key = key(object);
        if (table(object.getClass()).containsKey(key)) {
            throw new IllegalArgumentException("Primary key value already exists: " + key);
        }
        table(object.getClass()).put(key, copy(object));
    }

    /** Stores a copy of the object in place of the row with the same primary key, if any. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        E copy = copy(object);
        table(object.getClass()).put(key(object), copy);
        return copy;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    LinkedHashMap<Object, RealmObject> table(Class<?> clazz) {
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz.getName());
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(clazz.getName(), table);
        }
        return table;
    }

    boolean remove(RealmObject row) {
        return table(row.getClass()).values().remove(row);
    }

    private Object key(RealmObject object) {
        try {
            for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.isAnnotationPresent(PrimaryKey.class)) {
                        f.setAccessible(true);
                        return f.get(object);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return nextKey++;
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E copy(E object) {
        try {
            E copy = (E) object.getClass().getDeclaredConstructor().newInstance();
            for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        f.set(copy, f.get(object));
                    }
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private LinkedHashMap<String, LinkedHashMap<Object, RealmObject>> read() {
        if (!file.exists()) {
            return new LinkedHashMap<>();
        }
        try (ObjectInputStream in = new Input(new FileInputStream(file))) {
            LinkedHashMap<String, LinkedHashMap<Object, RealmObject>> read =
                    (LinkedHashMap<String, LinkedHashMap<Object, RealmObject>>) in.readObject();
            for (LinkedHashMap<Object, RealmObject> table : read.values()) {
                for (Object key : table.keySet()) {
                    if (key instanceof Long) {
                        nextKey = Math.max(nextKey, (Long) key + 1);
                    }
                }
            }
            return read;
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Can't read " + file, e);
        }
    }

    private void write() {
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(tables);
        } catch (IOException e) {
            throw new IllegalStateException("Can't write " + file, e);
        }
    }

    /** Resolves the row classes through the loader that holds the app's classes. */
    private static class Input extends ObjectInputStream {
        Input(InputStream in) throws IOException {
            super(in);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            try {
                return Class.forName(desc.getName(), false, Realm.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                return super.resolveClass(desc);
            }
        }
    }
}
