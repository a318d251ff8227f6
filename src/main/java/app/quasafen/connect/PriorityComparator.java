/*
 * Orders ZombieTaskManager.TaskEntry objects by their task's priority, lower values first;
 * elements of any other type fail with ClassCastException when cast.
 */
package app.quasafen.connect;

import com.dorvinia.cylavik.quasafen2.service.stn.ZombieTaskManager;

import java.util.Comparator;

public final class PriorityComparator<T> implements Comparator<T> {
    public static final PriorityComparator INSTANCE = new PriorityComparator();

    @Override
    public int compare(Object o1, Object o2) {
        ZombieTaskManager.TaskEntry first = (ZombieTaskManager.TaskEntry) o1;
        ZombieTaskManager.TaskEntry second = (ZombieTaskManager.TaskEntry) o2;
        int firstPriority = first.task.getPriority();
        int secondPriority = second.task.getPriority();
        return firstPriority - secondPriority;
    }
}
