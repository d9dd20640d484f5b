/*
 * Endpoint that receives its connector, session and destination through setters rather than
 * opening them itself, tied to the queue name it reports.
 */
package com.dalroro.jxe.jms;

import javax.jms.Destination;
import javax.jms.Session;

/**
 * JMS endpoint, installed by its connector.
 */
public interface JmsEndpoint {

	public void setConnector(JmsConnector connector);

	public void setSession(Session session);

	public void setDestination(Destination destination);

	public String getQueueName();

	/**
	 * Called after the connector has reconnected and reinstalled the endpoint.
	 */
	public void wakeup();
}
