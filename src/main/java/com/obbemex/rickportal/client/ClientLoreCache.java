/*
 * Keeps the lore entry ids known to the client as static state, in insertion order and without
 * duplicates. set replaces the whole content, add appends one id, and readers get either a
 * snapshot list or a membership test.
 */
package com.obbemex.rickportal.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Клиентский кэш записей лора. */
public final class ClientLoreCache {

    /**
     * LinkedHashSet keeps first-insertion order and ignores duplicate ids.
     */
    private static final Set<String> ENTRIES = new LinkedHashSet<>();

    private ClientLoreCache() {}

    public static void set(List<String> entries) {
        ENTRIES.clear();
        // A null list leaves the cache empty.
        if (entries != null) {
            ENTRIES.addAll(entries);
        }
    }

    public static void add(String id) {
        // Null and empty ids are ignored.
        if (id != null && !id.isEmpty()) {
            ENTRIES.add(id);
        }
    }

    public static List<String> all() {
        // Copies and then wraps the entries, so callers get a read-only snapshot that later set or
        // add calls do not change.
        return Collections.unmodifiableList(new ArrayList<>(ENTRIES));
    }

    public static boolean has(String id) {
        return ENTRIES.contains(id);
    }
}
