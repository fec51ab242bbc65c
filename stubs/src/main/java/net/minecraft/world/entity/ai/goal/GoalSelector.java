// Stand-in for net.minecraft.world.entity.ai.goal.GoalSelector. Runs goals by priority (lower number first).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoalSelector {
    private final List<Entry> entries = new ArrayList<>();

    /** addGoal. Goals of equal priority keep the order they were added in. */
    public void m_25352_(int priority, Goal goal) {
        int i = 0;
        while (i < this.entries.size() && this.entries.get(i).priority <= priority) i++;
        this.entries.add(i, new Entry(priority, goal));
    }

    /**
     * One AI tick: stops running goals that may not continue, starts usable goals whose controls are
     * free or held only by lower-priority goals (those are stopped), then ticks the running ones.
     */
    public void tick() {
        for (Entry e : this.entries) {
            if (e.running && !e.goal.canContinueToUse()) {
                e.running = false;
                e.goal.stop();
            }
        }
        for (Entry e : this.entries) {
            if (e.running || !this.controlsFreeFor(e) || !e.goal.canUse()) continue;
            for (Entry other : this.entries) {
                if (other != e && other.running && !Collections.disjoint(other.goal.getFlags(), e.goal.getFlags())) {
                    other.running = false;
                    other.goal.stop();
                }
            }
            e.running = true;
            e.goal.start();
        }
        for (Entry e : this.entries) {
            if (e.running) e.goal.tick();
        }
    }

    private boolean controlsFreeFor(Entry candidate) {
        for (Entry other : this.entries) {
            if (other != candidate && other.running && other.priority <= candidate.priority
                    && !Collections.disjoint(other.goal.getFlags(), candidate.goal.getFlags())) {
                return false;
            }
        }
        return true;
    }

    /** The goals running now, in priority order. */
    public List<Goal> getRunningGoals() {
        List<Goal> running = new ArrayList<>();
        for (Entry e : this.entries) if (e.running) running.add(e.goal);
        return running;
    }

    /** Every goal added, in priority order. */
    public List<Goal> getAllGoals() {
        List<Goal> all = new ArrayList<>();
        for (Entry e : this.entries) all.add(e.goal);
        return all;
    }

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
