/*
 * A repeating timer. A single-thread scheduled executor calls the listener's OnTimerExecute with a
 * fixed delay between runs. Each run posts a pre and a post message to a Handler built in
 * startTimer, so OnPreTimer and OnPostTimer run on that thread's Looper, and startTimer must be
 * called on a thread that has one. allTime is a counter in the timer's unit, advanced by each pre
 * message. Once it passes a non-zero end time, the post message stops the timer.
 */
package com.yl.signature.UI.egg;

import android.os.Handler;
import android.os.Message;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SuperTimer {
	private static int MSG_PRE_TIMER = 1;
	private static int MSG_POST_TIMER = 2;
	private Handler mHandler = null;
	private OnTimerListener mListener = null;
	private ScheduledExecutorService scheduledExecutor = null;
	private String taskId = null;
	private long mTaskBeginTime = 0;
	private long mTaskEndTime = 0;
	private long mInterval = 0;
	private long allTime = 0;
	/**
	 * Marks whether allTime has been seeded with the begin time since the last startTimer.
	 */
	private boolean mCounting = false;
	Runnable task = null;
	private TimeUnit mTimeUnit;

	public SuperTimer(long interval, TimeUnit timeUnit, OnTimerListener listener) {
		mInterval = interval;
		mListener = listener;
		mTimeUnit = timeUnit;
		taskId = UUID.randomUUID().toString();
	}

	public SuperTimer(String taskId, long interval, TimeUnit timeUnit, OnTimerListener listener) {
		mInterval = interval;
		mListener = listener;
		this.taskId = taskId;
		mTimeUnit = timeUnit;
	}

	public void startTimer() {
		allTime = 0;
		mCounting = false;
		// The Handler binds to the Looper of the thread calling startTimer, and sendMessage relies
		// on it being set here first.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dealMessage(msg);
				super.handleMessage(msg);
			}
		};
		// Any earlier executor is shut down so that a second start does not leave two schedules
		// running.
		if (scheduledExecutor != null) {
			scheduledExecutor.shutdownNow();
		}
		scheduledExecutor = null;
		initExecutorService();
		initTask();
		executeService();
	}

	private void dealMessage(Message msg) {
		int msgId = msg.what;
		if (mListener != null) {
			if (msgId == MSG_POST_TIMER) {
				mListener.OnPostTimer(taskId, msg.obj);
				// With begin 0, interval 1 and end 3, the pre messages set allTime to 0, 1, 2, 3
				// and then 4, and the fifth post message stops the timer. An end time of 0 means
				// the timer runs until stopTimer is called.
				if (allTime > mTaskEndTime && mTaskEndTime != 0) {
					// 超过结束时间则关闭定时器
					stopTimer();
				}
			} else if (msgId == MSG_PRE_TIMER) {
				mListener.OnPreTimer(taskId);
				if (!mCounting) {
					mCounting = true;
					allTime = mTaskBeginTime;
				} else {
					allTime += mInterval;
				}
			}

		}
	}

	private void sendMessage(int msgId, Object obj) {
		Message msg = new Message();
		msg.what = msgId;
		if (obj != null) {
			msg.obj = obj;
		}
		mHandler.sendMessage(msg);

	}

	public void stopTimer() {
		if (scheduledExecutor != null) {
			scheduledExecutor.shutdownNow();
		}
		task = null;
		scheduledExecutor = null;
	}

	/**
	 * Counts as running only while an executor exists and has been neither shut down nor
	 * terminated.
	 */
	public boolean isRunging() {
		return (scheduledExecutor != null && (!scheduledExecutor.isShutdown() && !scheduledExecutor
				.isTerminated()));
	}

	public OnTimerListener getListener() {
		return mListener;
	}

	public void setListener(OnTimerListener mListener) {
		this.mListener = null;
		this.mListener = mListener;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public long getTaskBeginTime() {
		return mTaskBeginTime;
	}

	public void setTaskBeginTime(long mTaskBeginTime) {
		this.mTaskBeginTime = mTaskBeginTime;
	}

	public long getTaskEndTime() {
		return mTaskEndTime;
	}

	public void setTaskEndTime(long mTaskEndTime) {
		this.mTaskEndTime = mTaskEndTime;
	}

	public long getInterval() {
		return mInterval;
	}

	public void setInterval(long mInterval) {
		this.mInterval = mInterval;
	}

	public void restartTimer() {
		if (isRunging()) {
			scheduledExecutor.shutdownNow();
			// 等待到成功立即结束
			while (!scheduledExecutor.isTerminated() || !scheduledExecutor.isShutdown()) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			scheduledExecutor = null;
		} 
		startTimer();
	}

	private void executeService() {
		// mTaskBeginTime is the delay before the first run, and mInterval is the gap between the
		// end of one run and the start of the next, both in mTimeUnit.
		scheduledExecutor.scheduleWithFixedDelay(task, mTaskBeginTime, mInterval, mTimeUnit);
	}

	private void initExecutorService() {
		scheduledExecutor = Executors.newScheduledThreadPool(1);
	}

	private void initTask() {
		task = null;
		task = new Runnable() {
			@Override
			public void run() {
				sendMessage(MSG_PRE_TIMER, null);
				Object obj = null;
				if (mListener != null) {
					// OnTimerExecute runs on the executor thread, and its return value reaches
					// OnPostTimer as msg.obj.
					obj = mListener.OnTimerExecute(taskId);
				}
				sendMessage(MSG_POST_TIMER, obj);
			}
		};

	}

	/**
	 * OnTimerExecute runs in the background; the pre and post callbacks run on the Handler's
	 * thread. Each receives the timer's taskId.
	 */
	public interface OnTimerListener {
		public Object OnTimerExecute(String taskId);

		public void OnPreTimer(String taskId);

		public void OnPostTimer(String taskId, Object result);
	}

}
