package com.welvadex.lumymon.util;

import com.welvadex.lumymon.LumyMon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

/**
 * Runs summon steps a number of server ticks later. Counting happens at the end of each server
 * tick, on the server thread, so tasks may touch the world directly.
 */
public class SummonScheduler {
    private static final List<ScheduledTask> TASKS = new ArrayList<>();

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> tick());
    }

    /**
     * Runs the task once, at the end of the given server tick from now: 1 is the end of the coming
     * tick, and 0 counts as 1.
     */
    public static void scheduleTask(Runnable task, int ticks) {
        TASKS.add(new ScheduledTask(task, ticks));
    }

    private static void tick() {
        // Due tasks are taken out before any of them runs, so a task scheduled by a running one
        // starts counting on the next tick.
        List<Runnable> due = new ArrayList<>();
        for (Iterator<ScheduledTask> it = TASKS.iterator(); it.hasNext(); ) {
            ScheduledTask task = it.next();
            if (--task.ticksLeft <= 0) {
                due.add(task.task);
                it.remove();
            }
        }
        for (Runnable task : due) {
            try {
                task.run();
            } catch (RuntimeException e) {
                LumyMon.LOGGER.error("A scheduled summon task failed", e);
            }
        }
    }

    private static class ScheduledTask {
        private final Runnable task;
        private int ticksLeft;

        private ScheduledTask(Runnable task, int ticksLeft) {
            this.task = task;
            this.ticksLeft = ticksLeft;
        }
    }
}
