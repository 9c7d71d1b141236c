package com.welsanix.events;

/**
 * 收到消息的回调接口
 */
public class OnMessageReceiveListener implements FengxinListener {

	/**
	 * 收到消息事件
	 * 
	 * @param e
	 *            收到的事件对象
	 */
	@Override
	public void performEvent(FengxinEvent e) {

	}
}
