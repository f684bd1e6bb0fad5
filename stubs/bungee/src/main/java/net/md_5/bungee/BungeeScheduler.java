// Stand-in for the proxy's task scheduler: tasks run in the order of a clock that the proxy
// advances, in real time or, in tests, at once; asynchronous ones run on a thread pool.
package net.md_5.bungee;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class BungeeScheduler implements TaskScheduler {

    private final List<Task> tasks = new ArrayList<>();
    private final List<Future<?>> asyncRuns = new ArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "Proxy async");
        thread.setDaemon(true);
        return thread;
    });
    private long now;
    private int lastId;

    private final class Task implements ScheduledTask {

        private final int id = ++lastId;
        private final Plugin owner;
        private final Runnable runnable;
        private final long period;
        private long nextRun;
        private volatile boolean cancelled;

        Task(Plugin owner, Runnable runnable, long period) {
            this.owner = owner;
            this.runnable = runnable;
            this.period = period;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public Plugin getOwner() {
            return owner;
        }

        @Override
        public Runnable getTask() {
            return runnable;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }

        void run() {
            try {
                runnable.run();
            } catch (Throwable e) {
                ProxyServer.getInstance().getLogger().log(Level.WARNING, "Task " + id + " of "
                        + owner.getDescription().getName() + " generated an exception", e);
            }
        }
    }

    /**
     * BungeeCord runs scheduled tasks on its own threads once real time passes; here they run only
     * inside advance, on the caller's thread, by this clock.
     */
    private synchronized Task add(Plugin owner, Runnable runnable, long delay, long period) {
        Task task = new Task(owner, runnable, period);
        task.nextRun = now + Math.max(0, delay);
        tasks.add(task);
        return task;
    }

    @Override
    public ScheduledTask schedule(Plugin owner, Runnable task, long delay, TimeUnit unit) {
        return add(owner, task, unit.toMillis(delay), 0);
    }

    /**
     * A period of 0 runs the task once, as BungeeCord does.
     */
    @Override
    public ScheduledTask schedule(Plugin owner, Runnable task, long delay, long period, TimeUnit unit) {
        return add(owner, task, unit.toMillis(delay), unit.toMillis(period));
    }

    @Override
    public synchronized ScheduledTask runAsync(Plugin owner, Runnable task) {
        // Kept out of tasks, so cancelling by id or by plugin never reaches it and cancel cannot
        // stop its run; in BungeeCord runAsync is an ordinary schedule with no delay.
        Task asyncTask = new Task(owner, task, 0);
        asyncRuns.add(async.submit(asyncTask::run));
        return asyncTask;
    }

    @Override
    public synchronized void cancel(int id) {
        // An unknown id does nothing here; BungeeCord throws IllegalArgumentException.
        tasks.stream().filter(task -> task.id == id).forEach(Task::cancel);
    }

    @Override
    public void cancel(ScheduledTask task) {
        task.cancel();
    }

    @Override
    public synchronized int cancel(Plugin plugin) {
        List<Task> owned = new ArrayList<>();
        tasks.stream().filter(task -> task.owner == plugin && !task.cancelled).forEach(owned::add);
        owned.forEach(Task::cancel);
        return owned.size();
    }

    @Override
    public Unsafe unsafe() {
        throw new UnsupportedOperationException("unsafe() is not part of the stand-in proxy");
    }

    /**
     * Moves the clock on, running every task that falls due on the way in the order of its time.
     */
    public void advance(long millis) {
        long end = now + millis;
        while (true) {
            Task next;
            synchronized (this) {
                tasks.removeIf(task -> task.cancelled);
                next = tasks.stream().filter(task -> task.nextRun <= end)
                        .min(Comparator.comparingLong((Task task) -> task.nextRun).thenComparingInt(task -> task.id))
                        .orElse(null);
                if (next == null) {
                    now = end;
                    return;
                }
                now = Math.max(now, next.nextRun);
            }
            next.run();
            synchronized (this) {
                if (next.period > 0) {
                    next.nextRun += next.period;
                } else {
                    tasks.remove(next);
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
