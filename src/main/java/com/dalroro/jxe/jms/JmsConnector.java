package com.dalroro.jxe.jms;

/**
 * JMS connector.
 */
public interface JmsConnector {

	/**
	 * Notify the connector that the notifier has lost its connection.
	 * 
	 * @param notifier
	 */
	public void notify(JmsNotifier notifier);
}
