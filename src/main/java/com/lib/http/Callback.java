package com.lib.http;

/**
 * 异步任务完成回调
 * 
 */
public interface Callback {
	
	/**
	 * 异步任务完成回调
	 * 
	 */
	public void onComplete();

}
