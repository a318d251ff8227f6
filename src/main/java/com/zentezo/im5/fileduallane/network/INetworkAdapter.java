package com.zentezo.im5.fileduallane.network;

import com.zentezo.im5.fileduallane.base.CommEvent;
import com.zentezo.im5.fileduallane.base.EventObserver;
import com.zentezo.im5.fileduallane.upload.FileTask;

/**
 * Carries out one upload task and reports its events to the observer.
 */
public interface INetworkAdapter {

    void dispatch(FileTask task, EventObserver<CommEvent> observer);
}
