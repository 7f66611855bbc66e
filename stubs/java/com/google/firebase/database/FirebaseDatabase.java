// Stand-in for the Firebase Realtime Database client: an in-memory tree; the real service can't be had here.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * One database: a tree of maps whose leaves are strings, booleans, longs and doubles, and the
 * value listeners on its paths.
 */
public class FirebaseDatabase {

    private static FirebaseDatabase instance = new FirebaseDatabase();
    private final List<Registration> registrations = new ArrayList<>();
    private Object root;

    public static synchronized FirebaseDatabase getInstance() {
        // Needs no setup, unlike the Firebase client, which throws when no default FirebaseApp has
        // been initialised.
        return instance;
    }

    /** Test hook: a fresh empty tree with no listeners; each Robolectric test's Application calls it. */
    public static synchronized void reset() {
        instance = new FirebaseDatabase();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Applies each write (null removes), then tells each listener whose value changed. */
    synchronized void write(Map<List<String>, Object> writes) {
        Map<Registration, Object> before = new HashMap<>();
        for (Registration registration : registrations) {
            before.put(registration, read(registration.path));
        }
        for (Map.Entry<List<String>, Object> write : writes.entrySet()) {
            root = put(root, write.getKey(), 0, toNode(write.getValue()));
        }
        for (Registration registration : registrations) {
            Object value = read(registration.path);
            if (!Objects.equals(before.get(registration), value)) {
                deliver(registration, value);
            }
        }
    }

    synchronized void addListener(List<String> path, ValueEventListener listener) {
        Registration registration = new Registration(path, listener);
        registrations.add(registration);
        deliver(registration, read(path));
    }

    synchronized void removeListener(List<String> path, ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.listener == listener && registration.path.equals(path)) {
                registrations.remove(i);
            }
        }
    }

    private void deliver(final Registration registration, Object value) {
        final DataSnapshot snapshot = new DataSnapshot(value);
        post(new Runnable() {
            @Override
            public void run() {
                synchronized (FirebaseDatabase.this) {
                    if (!registrations.contains(registration))
                        return;
                }
                registration.listener.onDataChange(snapshot);
            }
        });
    }

    private Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return copy(node);
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int index, Object value) {
        if (index == path.size())
            return value;
        if (!(node instanceof Map) && value == null)
            return node;
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new HashMap<String, Object>();
        String key = path.get(index);
        Object child = put(map.get(key), path, index + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    /** Turns a written value into tree form: whole numbers become Long, lists and objects maps. */
    private static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean)
            return value;
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            if ((value instanceof Double || value instanceof Float)
                    && (number != Math.rint(number) || Math.abs(number) > Long.MAX_VALUE))
                return number;
            return ((Number) value).longValue();
        }
        Map<String, Object> node = new HashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Any key is stored as its text form, where the Firebase client rejects a map
                // whose keys are not strings.
                node.put(String.valueOf(entry.getKey()), toNode(entry.getValue()));
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                node.put(String.valueOf(i), toNode(list.get(i)));
            }
        } else {
            try {
                // Reads only public fields, unlike the Firebase client, which also reads public
                // getters.
                for (Field field : value.getClass().getFields()) {
                    if (!Modifier.isStatic(field.getModifiers()))
                        node.put(field.getName(), toNode(field.get(value)));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
        }
        node.values().removeIf(Objects::isNull);
        return node.isEmpty() ? null : node;
    }

    /** A detached copy; a node whose keys are array indexes comes back as a List. */
    private static Object copy(Object node) {
        if (!(node instanceof Map))
            return node;
        Map<?, ?> map = (Map<?, ?>) node;
        int max = -1;
        for (Object key : map.keySet()) {
            String name = (String) key;
            if (!name.matches("0|[1-9][0-9]{0,8}")) {
                max = Integer.MAX_VALUE;
                break;
            }
            max = Math.max(max, Integer.parseInt(name));
        }
        if (max < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) {
                list.add(copy(map.get(String.valueOf(i))));
            }
            return list;
        }
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            result.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return result;
    }

    private static class Registration {
        final List<String> path;
        final ValueEventListener listener;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
