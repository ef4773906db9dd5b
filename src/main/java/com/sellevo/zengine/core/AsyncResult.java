/*
 * Base for results produced elsewhere: status starts pending, and subclasses call OnStatusUpdated
 * to set it and notify the listener.
 */
package com.sellevo.zengine.core;

import com.sellevo.zengine.utils.TimeUtils;

public abstract class AsyncResult<T> {

	public static final int STATUS_READY = 0;
	public static final int STATUS_READYWITHWARNINGS = 1;
	public static final int STATUS_ERROR = 2;
	public static final int STATUS_PENDING = 3;
	private IResultUpdateCallback onUpdateListener;
	private volatile int status = STATUS_PENDING;

	public AsyncResult(IResultUpdateCallback onUpdateListener) {
		this.onUpdateListener = onUpdateListener;
	}

	public int getStatus() {
		return status;
	}

	public abstract T getResult();

	public abstract String getError();

	/**
	 * Polls status in a tight loop until it leaves pending or the timeout passes, returning in
	 * either case, so the outcome must be read from getStatus.
	 */
	public void await(long timedOutMillis) {
		long now = TimeUtils.millis();
		while (status == STATUS_PENDING
				&& (TimeUtils.millis() - now) < timedOutMillis);
	}

	protected void OnStatusUpdated(int status) {
		this.status = status;
		if (onUpdateListener != null) {
			onUpdateListener.onUpdate(this);
		}
	}

	public interface IResultUpdateCallback {
		void onUpdate(AsyncResult result);
	}
}
