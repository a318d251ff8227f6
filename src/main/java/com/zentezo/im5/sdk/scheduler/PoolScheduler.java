package com.zentezo.im5.sdk.scheduler;

import com.zentezo.im5.sdk.executor.Schedulers;

public class PoolScheduler implements Scheduler {

	@Override
	public void execute(Runnable command) {
		// execute lets exceptions from command reach the pool thread's uncaught exception handler.
		Schedulers.getIoExecutor().execute(command);
	}

}
