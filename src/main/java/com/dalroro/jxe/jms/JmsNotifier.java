package com.dalroro.jxe.jms;

/**
 * The notifier of a lost connection.
 */
public interface JmsNotifier {

	/**
	 * The serial, unique to each notifier.
	 * 
	 * @return
	 */
	public String serial();
}
