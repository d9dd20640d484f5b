/*
 * Base for endpoints. It holds whatever the connector injects and, being its own JmsNotifier, can
 * pass itself to connector.notify after losing its connection. Subclasses read the protected
 * session, destination and connector fields directly and must supply wakeup themselves.
 */
package com.dalroro.jxe.jms.core;

import com.dalroro.jxe.jms.JmsConnector;
import com.dalroro.jxe.jms.JmsEndpoint;
import com.dalroro.jxe.jms.JmsNotifier;

import java.util.UUID;

import javax.jms.Destination;
import javax.jms.Session;

/**
 * 基础JMS endpoint: the connector installs its connector, session and destination.
 */
public abstract class BasicJmsEndpoint implements JmsEndpoint, JmsNotifier {

	/**
	 * The serial, unique to each endpoint.
	 */
	private final String serial = UUID.randomUUID().toString();

	/**
	 * The naming of endpoint.
	 */
	protected String naming = null;

	/**
	 * The queue name.
	 */
	protected String queueName = null;

	/**
	 * The connector.
	 */
	protected JmsConnector connector = null;

	/**
	 * The session.
	 */
	protected Session session = null;

	/**
	 * The destination.
	 */
	protected Destination destination = null;

	/**
	 * The no-argument form leaves naming and queue name null until the setters are called.
	 */
	public BasicJmsEndpoint() {
		super();
	}

	public BasicJmsEndpoint(String naming, String queueName) {
		super();
		this.naming = naming;
		this.queueName = queueName;
	}

	/**
	 * Fixed for the object's whole life; two endpoints with the same naming and queue still get
	 * different serials.
	 */
	public String serial() {
		return serial;
	}

	public String getNaming() {
		return naming;
	}

	public void setNaming(String naming) {
		this.naming = naming;
	}

	public String getQueueName() {
		return queueName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	public JmsConnector getConnector() {
		return connector;
	}

	public void setConnector(JmsConnector connector) {
		this.connector = connector;
	}

	public Session getSession() {
		return session;
	}

	/**
	 * Each call overwrites the previous session, so a subclass that reads the field at use time
	 * picks up the newest one.
	 */
	public void setSession(Session session) {
		this.session = session;
	}

	public Destination getDestination() {
		return destination;
	}

	public void setDestination(Destination destination) {
		this.destination = destination;
	}
}
