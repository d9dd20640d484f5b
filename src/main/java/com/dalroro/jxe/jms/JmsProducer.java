/*
 * Named endpoint side that is handed its MessageProducer from outside.
 */
package com.dalroro.jxe.jms;

import javax.jms.MessageProducer;

/**
 * JMS producer.
 */
public interface JmsProducer {

	public String getNaming();

	public void setProducer(MessageProducer producer);
}
