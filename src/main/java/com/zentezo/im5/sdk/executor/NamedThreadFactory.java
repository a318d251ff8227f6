/*
 * Creates threads named from a fixed prefix plus a counter starting at 1, so "IM5IOScheduler"
 * yields IM5IOScheduler-1, IM5IOScheduler-2 and so on. Each thread is non-daemon, at normal
 * priority.
 */
package com.zentezo.im5.sdk.executor;

import com.zentezo.im5.mlog.Logs;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    public final ThreadGroup group;

    public final AtomicInteger threadNumber = new AtomicInteger(1);

    public final String namePrefix;

    public NamedThreadFactory(String prefix) {
        SecurityManager s = System.getSecurityManager();
        // Uses the security manager's thread group when one is installed, otherwise the
        // constructing thread's group.
        group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
        namePrefix = prefix + "-";
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
        Logs.d("IM5ThreadFactory", new StringBuilder().append("newThread(): ").append(t.getName()).toString());
        // New threads inherit daemon status and priority from their creator, so both are reset
        // here; 5 is Thread.NORM_PRIORITY.
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        if (t.getPriority() != 5) {
            t.setPriority(5);
        }

        return t;
    }
}
