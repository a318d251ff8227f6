package com.zentezo.im5.fileduallane.base;

import com.zentezo.im5.fileduallane.upload.FileTask;

/**
 * An event of one upload task.
 */
public class CommEvent {

    public enum EventType {
        /** The file is uploaded and the task is over. */
        TYPE_UPLOAD_COMPLETE
    }

    private final EventType type;
    private final FileTask task;

    public CommEvent(EventType type, FileTask task) {
        this.type = type;
        this.task = task;
    }

    public EventType getType() {
        return type;
    }

    public FileTask getTask() {
        return task;
    }
}
