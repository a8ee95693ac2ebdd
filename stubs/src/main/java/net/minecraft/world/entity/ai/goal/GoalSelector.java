// Stand-in for GoalSelector (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private static final class Entry {
        final int priority; final Goal goal; boolean running;
        Entry(int priority, Goal goal) { this.priority = priority; this.goal = goal; }
    }
    private final List<Entry> entries = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) { // addGoal
        entries.add(new Entry(priority, goal));
        // Keeps entries sorted by priority, so a lower number is tried first within a tick,
        // whereas the game keeps goals in insertion order and leaves priority to its replacement
        // check.
        entries.sort(Comparator.comparingInt(e -> e.priority));
    }

    public void m_25363_(Goal goal) { // removeGoal
        for (Entry e : entries) if (e.goal == goal && e.running) { e.running = false; goal.m_8041_(); }
        entries.removeIf(e -> e.goal == goal);
    }

    public List<Goal> runningGoals() {
        List<Goal> out = new ArrayList<>();
        for (Entry e : entries) if (e.running) out.add(e.goal);
        return Collections.unmodifiableList(out);
    }

    public void tick() {
        List<Entry> list = new ArrayList<>(entries);
        for (Entry e : list) if (e.running && !e.goal.m_8045_()) { e.running = false; e.goal.m_8041_(); }
        for (Entry e : list) {
            if (e.running || !canReplaceRunning(e, list) || !e.goal.m_8036_()) continue;
            for (Entry o : list) if (o.running && shareFlags(o, e)) { o.running = false; o.goal.m_8041_(); }
            e.running = true;
            e.goal.m_8056_();
        }
        for (Entry e : list) if (e.running) e.goal.m_8037_();
    }

    private static boolean shareFlags(Entry a, Entry b) {
        for (Goal.Flag f : a.goal.m_7684_()) if (b.goal.m_7684_().contains(f)) return true;
        return false;
    }

    private static boolean canReplaceRunning(Entry e, List<Entry> list) {
        for (Entry o : list)
            if (o.running && shareFlags(o, e) && (o.priority <= e.priority || !o.goal.m_6767_())) return false;
        return true;
    }
}
