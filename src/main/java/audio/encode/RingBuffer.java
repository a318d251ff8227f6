/*
 * A fixed-size circular queue of 16-bit samples with all-or-nothing transfers: read and write move
 * exactly len values or none, and return the count moved. readPos and writePos wrap at capacity,
 * and available tracks how many values are queued.
 */
package audio.encode;

public class RingBuffer {
    public int capacity = 0;
    public int readPos = 0;
    public int writePos = 0;
    public int available = 0;
    public short[] buffer = null;

    /**
     * A non-positive capacity leaves buffer null, so every read and write returns 0.
     */
    public RingBuffer(int cap) {
        if (cap <= 0) {
            return;
        }
        capacity = cap;
        buffer = new short[cap];
        writePos = 0;
        readPos = 0;
        available = 0;
    }

    public int  read(short[] data, int len) {
        if (len <= 0 || available < len) {
            return 0;
        }
        if (buffer == null) {
            return 0;
        }
        // With capacity 10, readPos 7 and len 5, three values come from 7–9, two from 0–1, and
        // readPos becomes 2; reading exactly to the end takes the wrap branch with an empty second
        // copy and leaves readPos at 0.
        if (readPos + len < capacity) {
            System.arraycopy(buffer, readPos, data, 0, len);
            readPos += len;
        } else {

            System.arraycopy(buffer, readPos, data, 0, capacity - readPos);
            System.arraycopy(buffer, 0, data, capacity - readPos, len - (capacity - readPos));
            readPos += len - capacity;
        }

        available -= len;
        return len;
    }

    /**
     * Drops the array and capacity too, so after clear every read and write returns 0.
     */
    public void clear() {
        if (buffer == null) {
            return ;
        }
        capacity = 0;
        writePos = 0;
        readPos = 0;
        available = 0;
        buffer = null;
    }

    public int write(short[] data, int len) {
        // The strict test keeps one slot free: with capacity 8 and 7 values queued, writing 1 more
        // returns 0.
        if (len <= 0 || available + len >= capacity) {
            return 0;
        }
        if (buffer == null) {
            return 0;
        }
        if (writePos + len < capacity) {
            System.arraycopy(data, 0, buffer, writePos, len);
            writePos += len;
        } else {
            System.arraycopy(data, 0, buffer, writePos, capacity - writePos);
            System.arraycopy(data, capacity - writePos, buffer, 0, len - (capacity - writePos));
            writePos += len - capacity;
        }

        available += len;
        return  len;
    }
}
