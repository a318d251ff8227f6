package app.event.config;

import app.event.log.LogEntry;
import app.store.logfile.entry.LogFlusher;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Writes log entries to one file a day under config.mainDir, named by the time of the day's start
 * in ms, on a thread of its own and in the order they come. Opening a new day's file deletes the
 * files older than config.maxAgeMs, then the oldest past config.maxCount.
 */
public class LogWriter {

    public static volatile LogWriter instance;

    public final WriterConfig config;
    /**
     * Entries and actions still to run; writing is true while one runs.
     */
    public final ConcurrentLinkedQueue<Object> queue = new ConcurrentLinkedQueue<>();
    public volatile boolean writing;
    public final LogFlusher flusher;
    public long currentDay;
    private final Object lock = new Object();

    public LogWriter(WriterConfig config) {
        this.config = config;
        flusher = new LogFlusher(config);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, "LoganWriterThread");
        thread.setDaemon(true);
        thread.start();
    }

    public void write(LogEntry entry) {
        enqueue(entry);
    }

    /**
     * Runs the action on the writer thread after the entries already queued.
     */
    public void post(Runnable action) {
        enqueue(action);
    }

    /**
     * Today's file once a line has been written today, else null.
     */
    public File currentFile() {
        return currentDay == 0 ? null : new File(config.mainDir, String.valueOf(currentDay));
    }

    private void enqueue(Object item) {
        synchronized (lock) {
            queue.add(item);
            lock.notify();
        }
    }

    private void loop() {
        while (true) {
            Object item;
            synchronized (lock) {
                while (queue.isEmpty()) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                // Set before the poll, so the queue never looks empty and idle while an item runs.
                writing = true;
                item = queue.poll();
            }
            try {
                if (item instanceof LogEntry) {
                    append((LogEntry) item);
                } else if (item instanceof Runnable) {
                    ((Runnable) item).run();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                writing = false;
            }
        }
    }

    private void append(LogEntry entry) {
        if (!flusher.ready) {
            return;
        }
        long day = dayStart(System.currentTimeMillis());
        if (day != currentDay) {
            currentDay = day;
            flusher.open(String.valueOf(day));
            deleteOldFiles(day);
        }
        flusher.write(entry);
    }

    private void deleteOldFiles(long today) {
        File[] files = new File(config.mainDir).listFiles();
        if (files == null) {
            return;
        }
        List<Long> days = new ArrayList<>();
        for (File file : files) {
            long day;
            try {
                day = Long.parseLong(file.getName());
            } catch (NumberFormatException e) {
                continue;
            }
            if (day != today && config.maxAgeMs > 0 && day < today - config.maxAgeMs) {
                file.delete();
            } else {
                days.add(day);
            }
        }
        Collections.sort(days);
        for (int i = 0; config.maxCount > 0 && days.size() - i > config.maxCount; i++) {
            if (days.get(i) != today) {
                new File(config.mainDir, String.valueOf(days.get(i))).delete();
            }
        }
    }

    private static long dayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
