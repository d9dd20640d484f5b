/*
 * Checks that ContextInitListener.contextInitialized runs each valve class named in
 * initialize.properties with the same ServletContextEvent, aborts on a class it can't load, and
 * runs nothing without the file. writeProperties puts the file on the classpath, the valves log
 * themselves in executed, and removeFile resets both after each test so nothing leaks into the
 * next.
 */
package com.dalroro.jxe.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalroro.jxe.help.InitValve;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContextEvent;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockServletContext;

public class ContextInitListenerTest {

	/**
	 * Static because the listener builds the valves itself and the test has no other handle on
	 * them.
	 */
	static List<InitValve> executed = new ArrayList<InitValve>();

	public static class LogValve extends InitValve {
		public void execute() {
			executed.add(this);
		}
	}

	public static class CacheValve extends LogValve {
	}

	private ServletContextEvent sce = new ServletContextEvent(new MockServletContext());

	// the web app's initialize.properties, in a classes folder of the classpath
	private File file;

	@After
	public void removeFile() {
		executed.clear();
		if (file != null) {
			file.delete();
		}
	}

	@Test
	public void eachValveRunsWithTheEvent() throws Exception {
		writeProperties("log=" + LogValve.class.getName() + "\ncache=" + CacheValve.class.getName() + "\n");
		new ContextInitListener().contextInitialized(sce);

		assertEquals(2, executed.size());
		assertTrue(executed.get(0).getClass() != executed.get(1).getClass());
		assertSame(sce, executed.get(0).getSce());
		assertSame(sce, executed.get(1).getSce());
	}

	@Test
	public void unknownValveFailsTheStart() throws Exception {
		writeProperties("log=com.example.NoSuchValve\n");
		try {
			new ContextInitListener().contextInitialized(sce);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof ClassNotFoundException);
		}
	}

	@Test
	public void noFileRunsNothing() {
		// Relies on removeFile having deleted any file that an earlier test wrote.
		new ContextInitListener().contextInitialized(sce);
		assertEquals(0, executed.size());
	}

	private void writeProperties(String text) throws Exception {
		// The code source of this class is the compiled test classes folder, which is a classpath
		// root.
		File classes = new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
		file = new File(classes, "initialize.properties");
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("ISO-8859-1"));
		out.close();
	}
}
