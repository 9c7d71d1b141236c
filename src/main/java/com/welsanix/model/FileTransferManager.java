/*
 * Shared counter that limits concurrent file transfers to two. getNewTransfer claims a slot if one
 * is free. releaseTransfer returns one unconditionally, so it must be called exactly once per true
 * from getNewTransfer, or the count goes wrong.
 */
package com.welsanix.model;

/**
 * 文件传输队列控制类
 *
 */
public class FileTransferManager {
	
	private static final int TOTAL_FILETRANSFER_COUNT = 2;  
	
	private static FileTransferManager fileTransferManager;
	
	private int currentThreadCount = 0;
	
	private FileTransferManager() {
	}

	public static FileTransferManager getInstance() {
		
		synchronized (FileTransferManager.class) {
			if (fileTransferManager==null) {
				fileTransferManager = new FileTransferManager();
			}
		}
		
		return fileTransferManager;
	}
	
	/**
	 * 尝试获取，是否可以传输文件，如果成功，则文件传输自动加1
	 * 
	 * @return  如果获得了传输的机会，则返回true
	 */
	public synchronized boolean getNewTransfer() {
		
		boolean transfer = false;
		
		if (currentThreadCount < TOTAL_FILETRANSFER_COUNT) {
			currentThreadCount++;
			transfer = true;
		}
		
		return transfer;
	}
	
	/**
	 * 传输完成后，尝试进入下一个队列,将传输文件减1
	 */
	public synchronized void releaseTransfer() {
		currentThreadCount--;
	}
	
	
}
