/*
 * Queues image loads by list position and releases only those in the visible range, so scrolling
 * does not spend the pool on rows that have already gone.
 */
package com.weltavan.jdxw.activity.magic;

import android.util.SparseArray;

import com.weltavan.jdxw.utils.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds image loads by row position while a list scrolls. executeTask(start, end) hands the ones
 * of positions start..end to the thread pool when scrolling stops and drops the others, whose
 * rows are off screen and ask again when they are shown.
 */
public class ImageTaskManager {

	private ThreadPoolManager mThreadPoolManager;
	private SparseArray<List<Runnable>> mTasks = new SparseArray<List<Runnable>>();

	public ImageTaskManager(ThreadPoolManager threadPoolManager) {
		mThreadPoolManager = threadPoolManager;
	}

	public void addTask(int position, Runnable task) {
		List<Runnable> tasks = mTasks.get(position);
		if (tasks == null) {
			tasks = new ArrayList<Runnable>();
			mTasks.put(position, tasks);
		}
		tasks.add(task);
	}

	public void executeTask(int start, int end) {
		// SparseArray keeps its keys sorted; for example, start 3 and end 7 run positions 3 to 7
		// inclusive and drop positions 0 and 12.
		for (int i = 0; i < mTasks.size(); i++) {
			int position = mTasks.keyAt(i);
			if (position >= start && position <= end) {
				for (Runnable task : mTasks.valueAt(i)) {
					mThreadPoolManager.executeTask(task, false);
				}
			}
		}
		// Cleared after every call, so a task runs at most once and a position must be added again
		// to load later.
		mTasks.clear();
	}
}
