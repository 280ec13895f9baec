package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/** Stand-in for Minecraft's DataTracker: entries by id, each with its default, its value and a dirty flag. */
public class class_2945 {
    private final Map<Integer, Entry> entries = new TreeMap<>();

    public record class_7834<T>(int id, T value) {}

    private static final class Entry {
        final Object initial;
        Object value;
        boolean dirty;

        Entry(Object initial) { this.initial = value = initial; }
    }

    /**
     * A repeated id replaces the entry here; the real tracker rejects a duplicate id.
     */
    public void track(int id, Object initial) { entries.put(id, new Entry(initial)); }
    public Object get(int id) { return entries.get(id).value; }

    public void set(int id, Object value) {
        Entry entry = entries.get(id);
        if (!Objects.equals(entry.value, value)) {
            entry.value = value;
            entry.dirty = true;
        }
    }

    /** The dirty entries, whose flags this clears; null when none. */
    public List<class_7834<?>> method_12781() { return collect(true); }

    /** The entries that differ from their default; null when none. */
    public List<class_7834<?>> method_46357() { return collect(false); }

    private List<class_7834<?>> collect(boolean dirtyOnly) {
        List<class_7834<?>> found = new ArrayList<>();
        entries.forEach((id, entry) -> {
            if (dirtyOnly ? entry.dirty : !Objects.equals(entry.value, entry.initial)) found.add(new class_7834<>(id, entry.value));
            if (dirtyOnly) entry.dirty = false;
        });
        return found.isEmpty() ? null : found;
    }
}
