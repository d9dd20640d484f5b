package com.dalroro.jxe.jms.core;

import com.dalroro.jse.lifecycle.Lifecycle;
import com.dalroro.jse.lifecycle.LifecycleException;
import com.dalroro.jse.lifecycle.LifecycleListener;
import com.dalroro.jse.lifecycle.LifecycleSupport;
import com.dalroro.jxe.jms.JmsConnector;
import com.dalroro.jxe.jms.JmsConsumer;
import com.dalroro.jxe.jms.JmsEndpoint;
import com.dalroro.jxe.jms.JmsNotifier;
import com.dalroro.jxe.jms.JmsProducer;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Session;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 标准JMS connector实现类。
 * 
 */
public class StandardJmsConnector implements JmsConnector, Lifecycle,
		Runnable {

	/**
	 * The state flag.
	 */
	protected Integer status = 0;

	/**
	 * The connecte ok?
	 */
	protected Boolean connected = false;

	/**
	 * The logger of StandardJmsConnector.
	 */
	protected Log log = LogFactory.getLog(this.getClass());

	/**
	 * The jms consumers.
	 */
	protected JmsConsumer[] consumers = new JmsConsumer[0];

	/**
	 * The jms producers.
	 */
	protected JmsProducer[] producers = new JmsProducer[0];

	/**
	 * The jms notifiers.
	 */
	protected JmsNotifier[] notifiers = new JmsNotifier[0];

	/**
	 * The lifecycle support.
	 */
	protected LifecycleSupport lifecycle = new LifecycleSupport(this);

	/**
	 * The jms connection naming of connector.
	 */
	protected String naming = null;

	/**
	 * The jms connection factory to JMS provider.
	 */
	protected ConnectionFactory connectionFactory = null;

	/**
	 * The connection.
	 */
	protected Connection connection = null;

	/**
	 * The default constructor of StandardJmsConnector.
	 */
	public StandardJmsConnector() {
		super();
	}

	/**
	 * The sub-constructor of StandardJmsConnector with connection factory.
	 * 
	 * @param connectionFactory
	 */
	public StandardJmsConnector(ConnectionFactory connectionFactory) {
		super();
		this.connectionFactory = connectionFactory;
	}

	/**
	 * The method of starting the JMS connector.
	 * 
	 * @throws LifecycleException
	 */
	public void start() throws LifecycleException {

		synchronized (lifecycle) {

			if (status == 1)
				throw new LifecycleException("The jms connector '" + naming
						+ "' has been started.");
			try {
				connection = connectionFactory.createConnection();
				connection.start();

				log.debug("The jms connector '" + naming
						+ "' connected to server successfully.");

				// Endpoints are installed on the new connection before they are started, so each
				// has its session, destination and client when its start() runs.
				for (int i = 0; i < consumers.length; i++) {
					if (consumers[i] instanceof JmsEndpoint)
						installEndpoint((JmsEndpoint) consumers[i]);
					if (consumers[i] instanceof Lifecycle)
						((Lifecycle) consumers[i]).start();
				}
				for (int i = 0; i < producers.length; i++) {
					if (producers[i] instanceof JmsEndpoint)
						installEndpoint((JmsEndpoint) producers[i]);
					if (producers[i] instanceof Lifecycle)
						((Lifecycle) producers[i]).start();
				}
				// Only at this point is the connection treated as usable by the reconnect thread.
				connected = true;
			} catch (JMSException e) {
				throw new LifecycleException("The jms connector '" + naming
						+ "' failed to started.", e);
			}

			// Status becomes 1 only after all endpoints are installed and started. If a
			// JMSException occurs, status stays 0 and no reconnect thread is started.
			status = 1;
			log.debug("The jms connector '" + naming + "' started successfully.");
			// The reconnect thread is started last so that its loop sees status 1 and connected
			// true, and waits at once. It is a daemon, so it keeps no stopped program alive.
			Thread reconnector = new Thread(this);
			reconnector.setDaemon(true);
			reconnector.start();
		}
	}

	/**
	 * The method of installing JMS endpoint.
	 * 
	 * @param endpoint
	 * @return
	 * @throws JMSException
	 */
	protected JmsEndpoint installEndpoint(JmsEndpoint endpoint)
			throws JMSException {
		// Returns the same endpoint so run() can call wakeup() directly on the reinstalled
		// endpoint.
		endpoint.setConnector(this);
		// Producers get a transacted session and consumers an auto-acknowledged one, so a
		// producer's sends only take effect once its session is committed.
		boolean transacted = endpoint instanceof JmsProducer;
		Session session = connection.createSession(transacted, Session.AUTO_ACKNOWLEDGE);
		Destination destination = session.createQueue(endpoint.getQueueName());
		endpoint.setSession(session);
		endpoint.setDestination(destination);
		if (endpoint instanceof JmsProducer)
			((JmsProducer) endpoint).setProducer(session
					.createProducer(destination));
		else if (endpoint instanceof JmsConsumer)
			((JmsConsumer) endpoint).setConsumer(session
					.createConsumer(destination));

		return endpoint;
	}

	/**
	 * The method of stopping jms connector.
	 * 
	 * @throws LifecycleException
	 */
	public void stop() throws LifecycleException {

		// Stops consumers before producers, closes the connection, then marks the connector
		// stopped and wakes the reconnect thread, which ends. A second stop throws.
		synchronized (lifecycle) {

			if (status == 0)
				throw new LifecycleException("The jms connector '" + naming
						+ "' has been stopped.");

			for (int i = 0; i < consumers.length; i++)
				if (consumers[i] instanceof Lifecycle)
					((Lifecycle) consumers[i]).stop();
			for (int i = 0; i < producers.length; i++)
				if (producers[i] instanceof Lifecycle)
					((Lifecycle) producers[i]).stop();
			try {
				connection.close();
			} catch (JMSException e) {
				log.error(e.getMessage(), e);
			}

			log.debug("The jms connector '" + naming + "' stopped successfully.");
			status = 0;
			synchronized (this) {
				this.notifyAll();
			}
		}
	}

	/**
	 * The asynchronous method of reconnecting to the JMS provider when the
	 * connector has been disconnetced.
	 */
	public void run() {

		// Reconnect loop. It idles while connected, and after notify() clears the flag it opens a
		// new connection, then reinstalls and wakes every queued notifier.
		while (status == 1) {

			// Interrupts are swallowed, so the thread keeps waiting until notify() sets connected
			// to false or stop() sets status to 0. Both are checked under the lock they are
			// signalled with, so no signal is lost.
			synchronized (this) {
				while (connected && status == 1)
					try {
						log.debug("The jms connector '" + naming
								+ "' is waiting for notifing endpoints.");
						this.wait();
					} catch (InterruptedException e) {
						// the process can't be broken off.
					}
			}
			if (status == 0)
				break;

			try {
				connection = connectionFactory.createConnection();
				connection.start();
				log.debug("The jms connector '" + naming
						+ "' connected to server successfully.");

				log.debug("The jms connector '" + naming
						+ "' starts to notifing jms endpoints.");

				// From the end, as each removal moves the last notifier into the removed slot.
				for (int i = notifiers.length - 1; i >= 0; i--) {

					if (notifiers[i] instanceof JmsEndpoint)
						this.installEndpoint((JmsEndpoint) notifiers[i])
								.wakeup();

					log.debug("The jms notofier " + notifiers[i].serial()
							+ " has been notified.");
					removeNotifier(notifiers[i].serial());
				}

				log.debug("There are " + notifiers.length
						+ " jms endpoints havn't notified.");

				// The flag is set back to true only when the notifier list is empty. Otherwise the
				// outer loop opens another connection and tries the remaining notifiers again.
				if (0 == notifiers.length)
					connected = true;

			} catch (JMSException e) {
				// Any JMS failure during reconnection is logged and retried after 3000 ms for as
				// long as status stays 1.
				log.error(e.getMessage(), e);
				try {
					Thread.sleep(3000);
				} catch (InterruptedException ie) {
				}
			}
		}
	}

	/**
	 * The method of notifing the connector of disconnecting to the jms
	 * server.
	 * 
	 * @param notifier
	 */
	public void notify(JmsNotifier notifier) {

		// The notifier is queued before the reconnect thread is woken, so run() finds it in the
		// list. The inner loop runs at most once because its body clears the flag.
		addNotifier(notifier);
		synchronized (this) {
			while (connected) {
				connected = false;
				this.notify();
			}
		}
	}

	/**
	 * Add the JMS consumer into JMS connector.
	 * 
	 * @param consumer
	 * @throws JMSException
	 */
	public void addConsumer(JmsConsumer consumer) throws JMSException {
		if (consumer == null)
			return;

		// Null consumers and consumers whose naming is already present are ignored silently.
		if (findConsumer(consumer.getNaming()) != null)
			return;

		synchronized (lifecycle) {
			// A new array is built rather than changing the old one, so find* calls iterating the
			// previous array without the lock are not disturbed.
			JmsConsumer[] result = new JmsConsumer[consumers.length + 1];
			for (int i = 0; i < consumers.length; i++)
				result[i] = consumers[i];

			result[result.length - 1] = consumer;
			consumers = result;
			result = null;

			// While the connector is started, a new consumer is installed and started at once. A
			// start failure is logged, not thrown.
			if (status == 1) {
				if (consumer instanceof BasicJmsEndpoint)
					this.installEndpoint((BasicJmsEndpoint) consumer);
				if (consumer instanceof Lifecycle)
					try {
						((Lifecycle) consumer).start();
					} catch (LifecycleException e) {
						log.error(e.getMessage(), e);
					}
			}
		}
	}

	/**
	 * The method of removing the jms consumer with its naming.
	 * 
	 * @param naming
	 */
	public void removeConsumer(String naming) {

		synchronized (lifecycle) {
			boolean exists = false;

			for (int i = 0; i < consumers.length; i++) {
				if (consumers[i].getNaming().equals(naming)) {
					// A consumer is stopped only while the connector is started. The lookup calls
					// getNaming() on every element, so no element may be null.
					if (status == 1)
						if (consumers[i] instanceof Lifecycle)
							try {
								((Lifecycle) consumers[i]).stop();
							} catch (LifecycleException e) {
								log.error(e.getMessage(), e);
							}

					// Moves the last element into the removed slot and then drops the tail, so the
					// order of consumers is not kept.
					consumers[i] = consumers[consumers.length - 1];
					exists = true;
					break;
				}
			}
			if (exists) {
				JmsConsumer[] result = new JmsConsumer[consumers.length - 1];
				for (int j = 0; j < result.length; j++)
					result[j] = consumers[j];
				consumers = result;
				result = null;
			}
		}
	}

	/**
	 * The method of finding the jms consumer with its naming.
	 * 
	 * @param naming
	 * @return
	 */
	public JmsConsumer findConsumer(String naming) {

		for (int i = 0; i < consumers.length; i++)
			if (consumers[i].getNaming().equals(naming))
				return consumers[i];
		return null;
	}

	/**
	 * Add the JMS producer into JMS connector.
	 * 
	 * @param producer
	 * @throws JMSException
	 */
	public void addProducer(JmsProducer producer) throws JMSException {

		if (producer == null)
			return;

		// Null producers and producers whose naming already exists are ignored.
		if (findProducer(producer.getNaming()) != null)
			return;

		synchronized (lifecycle) {
			JmsProducer[] result = new JmsProducer[producers.length + 1];
			for (int i = 0; i < producers.length; i++)
				result[i] = producers[i];

			result[result.length - 1] = producer;
			producers = result;
			result = null;

			// As with consumers, a producer added after start is installed and started
			// immediately, and start failures are only logged.
			if (status == 1) {
				if (producer instanceof BasicJmsEndpoint)
					this.installEndpoint((BasicJmsEndpoint) producer);
				if (producer instanceof Lifecycle)
					try {
						((Lifecycle) producer).start();
					} catch (LifecycleException e) {
						log.error(e.getMessage(), e);
					}
			}
		}
	}

	/**
	 * The method of removing producer with its naming inside JMS connector.
	 * 
	 * @param naming
	 */
	public void removeProducer(String naming) {
		synchronized (lifecycle) {
			boolean exists = false;

			for (int i = 0; i < producers.length; i++) {
				if (producers[i].getNaming().equals(naming)) {
					if (status == 1)
						if (producers[i] instanceof Lifecycle)
							try {
								((Lifecycle) producers[i]).stop();
							} catch (LifecycleException e) {
								log.error(e.getMessage(), e);
							}

					// Swap-with-last removal, so the order of producers is not kept.
					producers[i] = producers[producers.length - 1];
					exists = true;
					break;
				}
			}

			if (exists) {
				JmsProducer[] result = new JmsProducer[producers.length - 1];
				for (int j = 0; j < result.length; j++)
					result[j] = producers[j];
				producers = result;
				result = null;
			}
		}
	}

	/**
	 * Get the JMS producer with its name.
	 * 
	 * @param naming
	 * @return
	 */
	public JmsProducer findProducer(String naming) {
		for (int i = 0; i < producers.length; i++)
			if (producers[i].getNaming().equals(naming))
				return producers[i];
		return null;
	}

	/**
	 * Add notifier into JMS connector.
	 * 
	 * @param notifier
	 */
	protected void addNotifier(JmsNotifier notifier) {

		if (notifier == null)
			return;

		// Notifiers are unique by serial, so a repeated disconnect report from the same notifier
		// is queued only once.
		if (findNotifier(notifier.serial()) != null)
			return;

		synchronized (this) {

			JmsNotifier[] result = new JmsNotifier[notifiers.length + 1];
			for (int i = 0; i < notifiers.length; i++)
				result[i] = notifiers[i];

			result[result.length - 1] = notifier;
			notifiers = result;
			result = null;
		}
	}

	/**
	 * Remove notifier with its serial from JMS connector.
	 * 
	 * @param serial
	 */
	protected void removeNotifier(String serial) {
		synchronized (this) {
			boolean exists = false;

			for (int i = 0; i < notifiers.length; i++) {
				if (notifiers[i].serial().equals(serial)) {
					// Swap-with-last removal. No lifecycle call is made for notifiers.
					notifiers[i] = notifiers[notifiers.length - 1];
					exists = true;
					break;
				}
			}
			if (exists) {
				JmsNotifier[] result = new JmsNotifier[notifiers.length - 1];
				for (int i = 0; i < result.length; i++)
					result[i] = notifiers[i];
				notifiers = result;
				result = null;
			}
		}
	}

	/**
	 * Find notifier with its serial.
	 * 
	 * @param serial
	 * @return
	 */
	protected JmsNotifier findNotifier(String serial) {
		for (int i = 0; i < notifiers.length; i++)
			if (notifiers[i].serial().equals(serial))
				return notifiers[i];
		return null;
	}

	/**
	 * Get JMS consumer array.
	 * 
	 * @return
	 */
	public JmsConsumer[] getConsumers() {
		// Returns the live internal array, not a copy.
		return consumers;
	}

	/**
	 * Set all the consumers by a consumer array.
	 * 
	 * @param consumers
	 */
	public void setConsumers(JmsConsumer[] consumers) {
		// Replaces the array without installing or starting its members, even while the connector
		// is started.
		this.consumers = consumers;
	}

	/**
	 * Get all the jms producers.
	 * 
	 * @return
	 */
	public JmsProducer[] getProducers() {
		return producers;
	}

	/**
	 * Set all the producers by a producer array.
	 * 
	 * @param producers
	 */
	public void setProducers(JmsProducer[] producers) {
		this.producers = producers;
	}

	/**
	 * Get the naming of JMS connector.
	 * 
	 * @return
	 */
	public String getNaming() {
		return naming;
	}

	/**
	 * Set JMS connector naming.
	 * 
	 * @param naming
	 */
	public void setNaming(String naming) {
		this.naming = naming;
	}

	/**
	 * The method of getting JMS connecting factory.
	 * 
	 * @return
	 */
	public ConnectionFactory getConnectionFactory() {
		return connectionFactory;
	}

	/**
	 * The method of setting JMS connection factory.
	 * 
	 * @param connectionFactory
	 */
	public void setConnectionFactory(ConnectionFactory connectionFactory) {
		this.connectionFactory = connectionFactory;
	}

	/**
	 * The method of adding lifecycle listener.
	 * 
	 * @param listener
	 */
	public void addLifecycleListener(LifecycleListener listener) {
		lifecycle.addLifecycleListener(listener);
	}

	/**
	 * The method of removing lifecycle listener.
	 * 
	 * @param listener
	 */
	public void removeLifecycleListener(LifecycleListener listener) {
		lifecycle.removeLifecycleListener(listener);
	}

	/**
	 * The method of getting all lifecycle listeners.
	 * 
	 * @return
	 */
	public LifecycleListener[] findLifecycleListeners() {
		return lifecycle.findLifecycleListeners();
	}
}
