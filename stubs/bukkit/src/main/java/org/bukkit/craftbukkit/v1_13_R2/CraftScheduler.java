// Stand-in for the server's scheduler: tasks run on the server thread when their tick comes,
// asynchronous ones on a thread pool.
package org.bukkit.craftbukkit.v1_13_R2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class CraftScheduler implements BukkitScheduler {

    private final Logger logger;
    private final List<Task> tasks = new ArrayList<>();
    private final List<Future<?>> asyncRuns = new ArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "Server async");
        thread.setDaemon(true);
        return thread;
    });
    private long currentTick;
    private int lastId;

    CraftScheduler(Logger logger) {
        this.logger = logger;
    }

    private final class Task implements BukkitTask {

        private final int id = ++lastId;
        private final Plugin owner;
        private final Runnable runnable;
        private final long period;
        private final boolean asynchronous;
        private long nextRun;
        private volatile boolean cancelled;

        Task(Plugin owner, Runnable runnable, long period, boolean asynchronous) {
            this.owner = owner;
            this.runnable = runnable;
            this.period = period;
            this.asynchronous = asynchronous;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }

        void run() {
            try {
                runnable.run();
            } catch (Throwable e) {
                logger.log(Level.WARNING, "Task #" + id + " for " + owner.getDescription().getName()
                        + " generated an exception", e);
            }
        }
    }

    /**
     * A delay of 0 runs the task on the next tick; a period of 0 repeats it every tick.
     */
    private synchronized Task add(Plugin plugin, Runnable runnable, long delay, long period, boolean asynchronous) {
        Task task = new Task(plugin, runnable, period, asynchronous);
        task.nextRun = currentTick + Math.max(0, delay);
        tasks.add(task);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return add(plugin, task, 0, -1, false);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        Task asyncTask = new Task(plugin, task, -1, true);
        submit(asyncTask);
        return asyncTask;
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // Any period below 1 becomes 1 here, so -1 repeats every tick; CraftBukkit turns 0 into 1
        // but keeps -1 and lower as run-once.
        return add(plugin, task, delay, Math.max(1, period), false);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        // Same period rule as runTaskTimer, so negative periods repeat here as well, unlike
        // CraftBukkit.
        return add(plugin, task, delay, Math.max(1, period), true);
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return add(plugin, task, delay, -1, false).getTaskId();
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return runTaskTimer(plugin, task, delay, period).getTaskId();
    }

    @Override
    public synchronized void cancelTasks(Plugin plugin) {
        tasks.stream().filter(task -> task.owner == plugin).forEach(Task::cancel);
    }

    private synchronized void submit(Task task) {
        if (!task.cancelled) {
            asyncRuns.add(async.submit(task::run));
        }
    }

    /**
     * One server tick: every task whose tick has come runs once.
     */
    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            tasks.removeIf(task -> task.cancelled);
            tasks.stream().filter(task -> task.nextRun <= currentTick).forEach(due::add);
        }
        for (Task task : due) {
            if (task.cancelled) {
                continue;
            }
            if (task.asynchronous) {
                submit(task);
            } else {
                task.run();
            }
            synchronized (this) {
                if (task.period > 0) {
                    task.nextRun = currentTick + task.period;
                } else {
                    tasks.remove(task);
                }
            }
        }
    }

    /**
     * Waits until every asynchronous task started so far has finished.
     */
    public void awaitAsync() {
        while (true) {
            Future<?> next;
            synchronized (this) {
                asyncRuns.removeIf(Future::isDone);
                if (asyncRuns.isEmpty()) {
                    return;
                }
                next = asyncRuns.get(0);
            }
            try {
                next.get();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            } catch (ExecutionException e) {
                // the task logged it
            }
        }
    }

    void shutdown() {
        async.shutdownNow();
    }
}
