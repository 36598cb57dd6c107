/*
 * Task lifecycle hooks: before, background work, after, and failure.
 */
package com.weltavan.jdxw.task;

public interface IcallBack {
	public <T> void beforeTask(T... params);
	public <T> void doInBackGround(T... params);
	public <T> void afterTask(T... params);
	public void exceptionCallBack();
}
