/*
 * Fixed-size circular store of 16-bit samples: write overwrites the oldest once full, and read
 * copies out the newest as doubles in time order. Both methods lock the instance.
 */
package com.raltevik.stumusic.view.ksong;

public class ShortRingBuffer {
    private int capacity, writeIndex, size;
    private short[] buffer;

    public ShortRingBuffer(int capacity) {
        this.capacity = capacity;
        buffer = new short[this.capacity];
        writeIndex = 0;
        size = 0;
    }

    /**
     * Fills target backwards from the last written slot. Example: capacity 4 after writing 1 to 5
     * holds [5,2,3,4] with writeIndex 1, and reading 3 gives 3, 4, 5.
     */
    public synchronized int read(double[] target, int offset, int length) {
        int numRead = Math.min(length, size);
        int readIndex = writeIndex - 1;

        for (int i = offset + numRead - 1; i >= offset; --i) {
            if (readIndex < 0) {
                readIndex += capacity;
            }
            target[i] = buffer[readIndex];
            --readIndex;
        }

        return numRead;
    }

    public synchronized void write(short value) {
        buffer[writeIndex++] = value;
        if (writeIndex >= capacity) {
            writeIndex -= capacity;
        }

        size = Math.min(size + 1, capacity);
    }
}
