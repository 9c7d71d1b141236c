/*
 * Contract for running an operation now, after a delay or repeatedly, and for stopping it.
 */
package com.welsanix.operation;

public interface IOperation {

	void excute();

	void excute(long delay);

	void excute(long delay, long period);

	void stop();
}
