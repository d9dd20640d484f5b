/*
 * Exercises StandardJmsConnector against a real ActiveMQ broker started before each test.
 * Endpoints built on BasicJmsEndpoint record whether the connector started them. Producers send in
 * a transacted session; when a send fails they report themselves through connector.notify, and the
 * connector must then reconnect them and call wakeup. The tests cover delivery, endpoint changes
 * while running, refused repeat starts and stops, cleanup on stop, reconnection, concurrent notify
 * calls and JVM exit.
 */
package com.dalroro.jxe.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalroro.jse.lifecycle.Lifecycle;
import com.dalroro.jse.lifecycle.LifecycleException;
import com.dalroro.jxe.jms.core.BasicJmsEndpoint;
import com.dalroro.jxe.jms.core.StandardJmsConnector;

import java.io.File;
import java.net.ServerSocket;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StandardJmsConnectorTest {

	/**
	 * A caller's endpoint: started and stopped by the connector.
	 */
	static abstract class TextEndpoint extends BasicJmsEndpoint implements Lifecycle {
		boolean started;

		TextEndpoint(String naming, String queueName) {
			super(naming, queueName);
		}

		public void start() throws LifecycleException {
			started = true;
		}

		public void stop() throws LifecycleException {
			started = false;
		}
	}

	static class TextProducer extends TextEndpoint implements JmsProducer {
		MessageProducer producer;
		/**
		 * Counts down once, on the first wakeup, so the reconnect test's await returns as soon as
		 * this producer has been reinstalled.
		 */
		CountDownLatch woken = new CountDownLatch(1);

		TextProducer(String naming, String queueName) {
			super(naming, queueName);
		}

		public void setProducer(MessageProducer producer) {
			this.producer = producer;
		}

		public void wakeup() {
			woken.countDown();
		}

		// a failed send tells the connector, which reconnects and wakes this endpoint
		boolean send(String text) {
			try {
				producer.send(session.createTextMessage(text));
				// commit is what releases the message; it succeeds here only because the
				// connector's session is transacted, since JMS refuses commit on a non-transacted
				// one.
				session.commit();
				return true;
			} catch (JMSException e) {
				// The producer passes itself as the notifier, told apart by its serial; the return
				// value only says whether this one send got through, and nothing is retried.
				connector.notify(this);
				return false;
			}
		}
	}

	static class TextConsumer extends TextEndpoint implements JmsConsumer, MessageListener {
		MessageConsumer consumer;
		/**
		 * onMessage runs on a JMS delivery thread, so texts go into a blocking queue that the test
		 * thread can poll with a timeout.
		 */
		BlockingQueue<String> received = new LinkedBlockingQueue<String>();

		TextConsumer(String naming, String queueName) {
			super(naming, queueName);
		}

		public void setConsumer(MessageConsumer consumer) {
			this.consumer = consumer;
		}

		public void start() throws LifecycleException {
			try {
				// consumer must already be set, so the connector has to call setConsumer before
				// start; a failure to register comes back as LifecycleException.
				consumer.setMessageListener(this);
			} catch (JMSException e) {
				throw new LifecycleException("listen failed", e);
			}
			super.start();
		}

		public void onMessage(Message message) {
			try {
				received.add(((TextMessage) message).getText());
			} catch (JMSException e) {
				throw new IllegalStateException(e);
			}
		}

		public void wakeup() {
		}
	}

	/**
	 * A connector that shows how many notifiers wait for a reconnection.
	 */
	static class QueueingConnector extends StandardJmsConnector {
		int queued() {
			return notifiers.length;
		}
	}

	/**
	 * A program that starts a connector, stops it and returns.
	 */
	public static class StartStopMain {
		public static void main(String[] args) throws Exception {
			// Run in a separate JVM by programEndsAfterStop, with the broker URL as its only
			// argument; once main returns, the JVM exits only if stop left no non-daemon thread.
			StandardJmsConnector connector = new StandardJmsConnector(new ActiveMQConnectionFactory(args[0]));
			connector.addConsumer(new TextConsumer("consumer", "main"));
			connector.start();
			connector.stop();
		}
	}

	private BrokerService broker;
	private String url;

	@Before
	public void startBroker() throws Exception {
		// Port 0 lets the OS pick a free port; the publishable connect string holds the real one,
		// which is reused later to restart the broker at the same address.
		broker = startBroker("tcp://127.0.0.1:0");
		url = broker.getTransportConnectors().get(0).getPublishableConnectString();
	}

	@After
	public void stopBroker() throws Exception {
		broker.stop();
	}

	@Test
	public void sentMessageReachesConsumer() throws Exception {
		StandardJmsConnector connector = new StandardJmsConnector(new ActiveMQConnectionFactory(url));
		TextProducer producer = new TextProducer("producer", "orders");
		TextConsumer consumer = new TextConsumer("consumer", "orders");
		connector.addProducer(producer);
		connector.addConsumer(consumer);
		connector.start();

		assertTrue(producer.send("hello"));
		assertEquals("hello", consumer.received.poll(5, TimeUnit.SECONDS));
		assertSame(consumer, connector.findConsumer("consumer"));
		assertSame(producer, connector.findProducer("producer"));
		// Lookups are per kind: the producer's naming finds no consumer.
		assertNull(connector.findConsumer("producer"));
		connector.stop();
	}

	@Test
	public void endpointsComeAndGoWhileStarted() throws Exception {
		StandardJmsConnector connector = new StandardJmsConnector(new ActiveMQConnectionFactory(url));
		connector.start();
		TextConsumer consumer = new TextConsumer("consumer", "late");
		TextProducer producer = new TextProducer("producer", "late");
		// A second consumer with the same naming is refused: it is not started, and the list stays
		// at one.
		TextConsumer twin = new TextConsumer("consumer", "late");
		connector.addConsumer(consumer);
		connector.addProducer(producer);
		connector.addConsumer(twin);
		assertTrue(consumer.started);
		assertTrue(producer.started);
		assertFalse(twin.started);
		assertEquals(1, connector.getConsumers().length);
		assertTrue(producer.send("late"));
		assertEquals("late", consumer.received.poll(5, TimeUnit.SECONDS));

		connector.removeConsumer("consumer");
		connector.removeProducer("producer");
		assertFalse(consumer.started);
		assertFalse(producer.started);
		assertNull(connector.findConsumer("consumer"));
		assertNull(connector.findProducer("producer"));
		connector.stop();
	}

	@Test
	public void stopClosesAndSecondStartOrStopOrMissingBrokerFail() throws Exception {
		StandardJmsConnector connector = new StandardJmsConnector(new ActiveMQConnectionFactory(url));
		connector.start();
		assertStartFails(connector);
		connector.stop();
		// Waits up to 50 × 100 ms = 5 s for the reconnect thread to end and for the broker to show
		// no connection, before asserting both.
		for (int i = 0; i < 50 && (reconnecting() || !broker.getTransportConnectors().get(0).getConnections().isEmpty()); i++) {
			Thread.sleep(100);
		}
		assertFalse(reconnecting());
		assertTrue(broker.getTransportConnectors().get(0).getConnections().isEmpty());
		try {
			connector.stop();
			fail();
		} catch (LifecycleException e) {
			// stopped already
		}

		// Binding and then closing a socket on port 0 yields a port that nothing listens on, so
		// start against it must fail.
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		assertStartFails(new StandardJmsConnector(new ActiveMQConnectionFactory("tcp://127.0.0.1:" + closedPort)));
	}

	@Test
	public void notifiedEndpointsAreReconnectedOnOneConnectionAndWoken() throws Exception {
		StandardJmsConnector connector = new StandardJmsConnector(new ActiveMQConnectionFactory(url));
		TextProducer[] producers = new TextProducer[3];
		for (int i = 0; i < producers.length; i++) {
			producers[i] = new TextProducer("producer" + i, "again");
			connector.addProducer(producers[i]);
		}
		connector.start();

		// With the broker gone, every send fails and notifies; the broker is then restarted on the
		// same URL.
		broker.stop();
		broker.waitUntilStopped();
		for (TextProducer producer : producers)
			assertFalse(producer.send("lost"));
		broker = startBroker(url);
		for (TextProducer producer : producers)
			assertTrue(producer.woken.await(20, TimeUnit.SECONDS));
		// Exactly one broker connection after all three producers wake means the connector rebuilt
		// them on one shared connection rather than one connection each.
		assertEquals(1, broker.getTransportConnectors().get(0).getConnections().size());
		assertTrue(producers[2].send("again"));

		// A separate plain connection reads the queue to prove that the send after reconnection
		// was really delivered.
		Connection connection = new ActiveMQConnectionFactory(url).createConnection();
		connection.start();
		Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		TextMessage message = (TextMessage) session.createConsumer(session.createQueue("again")).receive(5000);
		assertEquals("again", message.getText());
		connection.close();
		connector.stop();
	}

	@Test
	public void notifiersReportedAtOnceAreAllQueued() throws Exception {
		// Built with the no-argument constructor and never started, so notify only queues; four
		// threads of 500 distinct serials each must leave all 2000 queued, with none lost to
		// concurrent updates.
		final QueueingConnector connector = new QueueingConnector();
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			threads[t] = new Thread(() -> {
				for (int i = 0; i < 500; i++) {
					String serial = UUID.randomUUID().toString();
					connector.notify(() -> serial);
				}
			});
			threads[t].start();
		}
		for (Thread thread : threads)
			thread.join();
		assertEquals(2000, connector.queued());
	}

	@Test
	public void programEndsAfterStop() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
				StartStopMain.class.getName(), url).inheritIO().start();
		boolean ended = process.waitFor(30, TimeUnit.SECONDS);
		// Kills the child if it is still running so a hang cannot outlive the test; the exit code
		// is read only after ended has been asserted.
		process.destroyForcibly();
		assertTrue(ended);
		assertEquals(0, process.exitValue());
	}

	private void assertStartFails(StandardJmsConnector connector) {
		try {
			connector.start();
			fail();
		} catch (LifecycleException e) {
			// expected
		}
	}

	// whether a connector's reconnect thread is still alive
	private boolean reconnecting() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement element : stack)
				if (element.getClassName().equals(StandardJmsConnector.class.getName()) && element.getMethodName().equals("run"))
					return true;
		return false;
	}

	private BrokerService startBroker(String address) throws Exception {
		BrokerService broker = new BrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector(address);
		broker.start();
		return broker;
	}
}
