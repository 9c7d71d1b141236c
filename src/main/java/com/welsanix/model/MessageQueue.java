/*
 * Buffers ConversationModel messages in memory: plain FIFOs for received and hint messages, and
 * two maps of per-favirate FIFOs for normal and postponed messages. putMessageQueue and
 * pollMessageQueue route by MessageQueueType. Per-id queues are created on the first put and
 * dropped when a poll or removeMessage empties them, so a present key means messages are waiting.
 * updateFavirateInfo moves messages queued under one id into the normal queue of another. None of
 * the methods synchronize.
 */
package com.welsanix.model;

import com.welsanix.database.model.ConversationModel;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * 消息队列
 * 
 *
 */
public class MessageQueue {
	
	// 普通信息用队列
	private Queue<ConversationModel> queue = new LinkedList<ConversationModel>();
	
	// 接受信息用队列
	private Queue<ConversationModel> receiveQueue = new LinkedList<ConversationModel>();
	
	// 普通信息用队列
	private Map<Long,Queue<ConversationModel>> normalQueue = new HashMap<Long,Queue<ConversationModel>>();

	// 新用户信息用队列
	private Map<Long,Queue<ConversationModel>> postponeQueue = new HashMap<Long,Queue<ConversationModel>>();
	
	// 提示信息用队列
	private Queue<ConversationModel> hintQueue = new LinkedList<ConversationModel>();
	
	public enum MessageQueueType {
		normal,postPone,hint
	}

	/**
	 * 清空所有队列
	 */
	public void clear() {
		queue.clear();
		receiveQueue.clear();
		normalQueue.clear();
		postponeQueue.clear();
		hintQueue.clear();
	}
	
	
	/**
	 * 按队列类型放入消息，普通和新用户队列按收藏Id分组
	 */
	public void putMessageQueue(ConversationModel conversation,MessageQueueType queueType) {
		
		// The id is read for every type, including hint, which does not use it.
		long favirateId = conversation.getFavirateId();
		if (MessageQueueType.normal == queueType) {
			Queue<ConversationModel> tempQueue = null;
			
			// The per-id queue is created lazily on the first message for that id.
			if (normalQueue.containsKey(favirateId)) {
				tempQueue = normalQueue.get(favirateId);
			} else {
				tempQueue = new LinkedList<ConversationModel>();
				normalQueue.put(favirateId, tempQueue);
			}
			
			tempQueue.offer(conversation);
			
		} else if (MessageQueueType.postPone == queueType) {
			Queue<ConversationModel> tempQueue = null;
			
			if (postponeQueue.containsKey(favirateId)) {
				tempQueue = postponeQueue.get(favirateId);
			} else {
				tempQueue = new LinkedList<ConversationModel>();
				postponeQueue.put(favirateId, tempQueue);
			}
			
			tempQueue.offer(conversation);
			
		} else if (MessageQueueType.hint == queueType) {
			hintQueue.offer(conversation);
		}
	}
	
	
	/**
	 * Returns null when the id has no queue; favirateId is ignored for hint.
	 */
	public ConversationModel pollMessageQueue(long favirateId,MessageQueueType queueType) {
		
		ConversationModel conversation = null;
		
		if (MessageQueueType.hint == queueType) {
			conversation = hintQueue.poll();
			
		} else {
			Map<Long,Queue<ConversationModel>> messageQueue = null;
			
			if (MessageQueueType.normal == queueType) {
				messageQueue = normalQueue;
			} else if (MessageQueueType.postPone == queueType) {
				messageQueue = postponeQueue;
			}
			
			if (messageQueue!= null && messageQueue.containsKey(favirateId)) {
				Queue<ConversationModel> tempQueue = messageQueue.get(favirateId);
				conversation = tempQueue.poll();
				
				// Removing the emptied queue keeps containsKey true only while messages are
				// pending.
				if (tempQueue.isEmpty()) {
					messageQueue.remove(favirateId);
				}
			} 
		}
			
		return conversation;
	}
	
	public void putReceiveMessage(ConversationModel conversation) {
		receiveQueue.offer(conversation);
	}
	
	public ConversationModel pollReceiveMessage() {
		return receiveQueue.poll();
	}
	
	public void removeMessage(long favirateId,MessageQueueType queueType) {
		// Hint messages are not grouped by id, so removal ignores them; for other types, every
		// pending message for the id is dropped at once.
		if (MessageQueueType.hint != queueType) {
			Map<Long,Queue<ConversationModel>> messageQueue = null;

			if (MessageQueueType.normal == queueType) {
				messageQueue = normalQueue;
			} else if (MessageQueueType.postPone == queueType){
				messageQueue = postponeQueue;
			}
			
			if (messageQueue != null) {
				messageQueue.remove(favirateId);
			}
		}
	}

	
	/**
	 * 联系人收藏数据发生变动时，更新已经广播成功批量
	 * 
	 * @param postPoneFavirateId
	 * @param normalFavirateId
	 */
	public void updateFavirateInfo(long postPoneFavirateId,long normalFavirateId) {
		// Example: postponed queue 5 holds m1 and m2, and normal queue 9 holds m3;
		// updateFavirateInfo(5,9) leaves normal 9 as m3, m1, m2, each with favirateId 9. The two
		// ids must differ: with equal ids, the second loop re-offers into the queue it drains and
		// never ends.
		Queue<ConversationModel> tempQueue = null;

		if (postponeQueue != null && postponeQueue.containsKey(postPoneFavirateId)) {
			tempQueue = postponeQueue.get(postPoneFavirateId);

			while (!tempQueue.isEmpty()) {
				ConversationModel conversation = tempQueue.poll();
				conversation.setFavirateId(normalFavirateId);
				this.putMessageQueue(conversation, MessageQueueType.normal);
			}
			
			if (tempQueue.isEmpty()) {
				postponeQueue.remove(postPoneFavirateId);
			}
		}
		
		if (normalQueue != null && normalQueue.containsKey(postPoneFavirateId)) {
			tempQueue = normalQueue.get(postPoneFavirateId);

			while (!tempQueue.isEmpty()) {
				ConversationModel conversation = tempQueue.poll();
				conversation.setFavirateId(normalFavirateId);
				this.putMessageQueue(conversation, MessageQueueType.normal);
			}
			
			if (tempQueue.isEmpty()) {
				normalQueue.remove(postPoneFavirateId);
			}
		}
	}

	/**
	 * Returns the live map, so a caller's changes alter this queue's state.
	 */
	public Map<Long, Queue<ConversationModel>> getNormalQueue() {
		return normalQueue;
	}

}
