/*
 * Limits concurrent work on one shared pool sized to the processor count plus two. executeTask
 * runs a task at once while the counter allows and queues it otherwise. completeTask lowers the
 * counter and starts the next queued task. Each running task must be followed by exactly one
 * completeTask call, or the counter never falls and queued tasks keep waiting.
 */
package com.weltavan.jdxw.utils;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
	private static ExecutorService service;
	public boolean mIsWorking = false;
	private int taskNum = 0;
	private LinkedList<Runnable> mImportTask;
	private LinkedList<Runnable> mNormalTask;
	private int maxNum = 0;
	private ThreadPoolManager() {
		int num = Runtime.getRuntime().availableProcessors();
		maxNum = num + 2;
		service = Executors.newScheduledThreadPool(maxNum);

		mNormalTask = new LinkedList<Runnable>();
		mImportTask = new LinkedList<Runnable>();

	}

	String TAG = "[ThreadPoolManager]";

	/**
	 * Up to six tasks run directly, since taskNum values 0 through 5 pass the check. Later tasks
	 * go to the front of their queue, so the newest runs first, and entries pushed past the fifth
	 * slot are dropped without running.
	 */
	public synchronized void executeTask(Runnable run, boolean importantVaidate) {
		if (taskNum > 5) {
			if (importantVaidate) {
				mImportTask.addFirst(run);
				if (mImportTask.size() > 5) {
					for (int i = 5; i < mImportTask.size(); i++) {
						mImportTask.remove(i);
					}

				}
				Logger.i(TAG, "executeTask add a import task, taskNum:" + taskNum);
			} else {
				mNormalTask.addFirst(run);
				for (int i = 5; i < mNormalTask.size(); i++) {
					mNormalTask.remove(i);
				}
				Logger.i(TAG, "executeTask add a normal task, taskNum:" + taskNum);
			}
		} else {
			service.execute(run);
			taskNum++;
			Logger.i(TAG, "executeTask taskNum:" + taskNum);
		}
	}
 

	private static ThreadPoolManager mThrad = null;


	public static ThreadPoolManager getInstance() {
		if (mThrad == null) {
			mThrad = new ThreadPoolManager();
		}
		return mThrad;
	}

	/**
	 * Important tasks are taken before normal ones, and starting a replacement leaves taskNum
	 * unchanged.
	 */
	public synchronized void completeTask() {
		taskNum--;
		Runnable run = null;
		if (!UtilFuncs.arrayIsNullOrEmpty(mImportTask)) {
			run = mImportTask.removeFirst();
		} else if (!UtilFuncs.arrayIsNullOrEmpty(mNormalTask)) {
			run = mNormalTask.removeFirst();
		}
		if (run != null) {
			service.execute(run);
			taskNum++;
		}
		Logger.i(TAG, "executeTask taskNum:" + taskNum);
	}

}
