/*
 * Keeps three FIFO queues of pending favourite changes: models to add, models to update, and ids
 * to delete. Each offer first removes an equal element, so an item offered twice appears once, at
 * the tail. Each poll returns null when its queue is empty.
 */
package com.welsanix.model;

import com.welsanix.database.model.FavirateModel;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 更新收藏联系人队列(新增，修改，删除)类
 * 
 *
 */
public class FavirateQueue {
	
	private Queue<FavirateModel> addedFavirateQueue = new LinkedList<FavirateModel>();
	
	private Queue<FavirateModel> updatedFavirateQueue = new LinkedList<FavirateModel>();
	
	private Queue<Long> deletededFavirateQueue = new LinkedList<Long>();
	
	public void clear() {
		addedFavirateQueue.clear();
		updatedFavirateQueue.clear();
		deletededFavirateQueue.clear();
	}
	
	public boolean offerAddFavirate(FavirateModel favirate) {
		
		// Equality here is decided by FavirateModel.equals.
		if (addedFavirateQueue.contains(favirate)) {
			addedFavirateQueue.remove(favirate);
		}
		
		return addedFavirateQueue.offer(favirate);
	}
	
	public FavirateModel pollAddFavirate() {
		return addedFavirateQueue.poll();
	}

	public boolean offerUpdatedFavirate(FavirateModel favirate) {
		
		if (updatedFavirateQueue.contains(favirate)) {
			updatedFavirateQueue.remove(favirate);
		}
		
		return updatedFavirateQueue.offer(favirate);
	}
	
	public FavirateModel pollUpdatedFavirate() {
		return updatedFavirateQueue.poll();
	}

	public boolean offerDeletedFavirate(long favirateId) {
		
		// favirateId is boxed to Long, so Queue.remove(Object) removes by value, not by position.
		if (deletededFavirateQueue.contains(favirateId)) {
			deletededFavirateQueue.remove(favirateId);
		}
		
		return deletededFavirateQueue.offer(favirateId);
	}
	
	public Long pollDeletedFavirate() {
		return deletededFavirateQueue.poll();
	}

}
