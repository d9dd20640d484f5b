/*
 * Endpoint side that is named and handed its MessageConsumer from outside.
 */
package com.dalroro.jxe.jms;

import javax.jms.MessageConsumer;

/**
 * JMS consumer.
 */
public interface JmsConsumer {

	public String getNaming();

	public void setConsumer(MessageConsumer consumer);
}
