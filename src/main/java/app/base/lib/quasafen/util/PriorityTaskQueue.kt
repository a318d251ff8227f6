package app.base.lib.quasafen.util

import java.util.AbstractQueue
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A queue kept in [comparator] order that iterates in that order. Readers iterate over a
 * snapshot, so the queue may change while it is iterated; changes are made under the queue's
 * lock. [capacity] is the initial room only.
 */
class PriorityTaskQueue<T>(capacity: Int, private val comparator: Comparator<in T>) : AbstractQueue<T>() {

    private val items = CopyOnWriteArrayList<T>(ArrayList<T>(capacity))

    override val size: Int
        get() = items.size

    override fun iterator(): MutableIterator<T> = items.iterator()

    @Synchronized
    override fun offer(e: T): Boolean {
        var index = items.size
        // Equal elements keep their arrival order.
        while (index > 0 && comparator.compare(items[index - 1], e) > 0) {
            index--
        }
        items.add(index, e)
        return true
    }

    @Synchronized
    override fun poll(): T? = if (items.isEmpty()) null else items.removeAt(0)

    override fun peek(): T? = items.firstOrNull()

    @Synchronized
    override fun remove(element: T): Boolean = items.remove(element)

    @Synchronized
    override fun removeAll(elements: Collection<T>): Boolean = items.removeAll(elements.toSet())

    @Synchronized
    override fun clear() {
        items.clear()
    }
}
