/*
 * Callback contract: each implementation receives events through performEvent.
 */
package com.welsanix.events;

/**
 * 凤信listener接口
 */
public interface FengxinListener {

	public void performEvent(FengxinEvent evt);
	
}
