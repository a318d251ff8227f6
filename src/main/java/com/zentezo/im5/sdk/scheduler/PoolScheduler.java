package com.zentezo.im5.sdk.scheduler;

import com.zentezo.im5.sdk.executor.Schedulers;

public class PoolScheduler implements Scheduler {

	@Override
	public void execute(Runnable command) {
		// submit captures exceptions from command in the discarded Future, so they go unreported.
		Schedulers.getIoExecutor().submit(command);
	}

}
