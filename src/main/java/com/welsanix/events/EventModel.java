package com.welsanix.events;

/**
 * 事件返回model数据
 */
public class EventModel {
	/**
	 * 返回码
	 */
	public int errorCode;

	/**
	 * 返回结果Object对象
	 */
	public Object resultObj;
}
