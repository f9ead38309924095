/*
 * These tests check the window right after start-up: with no device answering, with its UDP port
 * already taken, and under a Chinese locale. Each one closes its windows and restores LAN links or
 * system properties in finally blocks, so the other tests run against the usual setup.
 */
package drarolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.DatagramSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.Test;

public class StartTest {
	@Test
	public void startShowsTextsAndPlaceholderWhenNoNasAnswers() throws Exception {
		// With both devices' links down, discovery gets no answers.
		Window.sh("ip", "-n", "lan-br", "link", "set", "p-nas1", "down");
		Window.sh("ip", "-n", "lan-br", "link", "set", "p-nas2", "down");
		drarolin_2 window = null;
		try {
			window = Window.main();
			assertEquals("Search", ((AbstractButton) Window.get(window, "jbtSearch")).getText());
			assertEquals("Setup", ((AbstractButton) Window.get(window, "jbtConnect")).getText());
			assertEquals("FTP", ((AbstractButton) Window.get(window, "jbtEnterFtpLink")).getText());
			assertEquals(Arrays.asList("0.0.0.0"), Window.items(window, "ipbox"));
			assertEquals("Not found", ((JTextField) Window.get(window, "name")).getText());
			assertEquals("Not found", ((JTextField) Window.get(window, "group")).getText());
			for (String button : Window.SERVICE_BUTTONS)
				assertFalse(button, ((AbstractButton) Window.get(window, button)).isEnabled());
		} finally {
			if (window != null)
				Window.close(window);
			Window.sh("ip", "-n", "lan-br", "link", "set", "p-nas1", "up");
			Window.sh("ip", "-n", "lan-br", "link", "set", "p-nas2", "up");
		}
	}

	@Test
	public void aBusyPortShowsNotFoundAndSearchFindsTheNasOnceItIsFree() throws Exception {
		List<String> shown = new CopyOnWriteArrayList<>();
		drarolin_2 window;
		// The port is held while the window is constructed so that its bind fails;
		// try-with-resources releases the port before Search is pressed.
		try (DatagramSocket other = new DatagramSocket(14675)) {
			window = new drarolin_2() {
				private static final long serialVersionUID = 0;

				// Warnings are recorded instead of shown, so the test can assert that the busy
				// port raised none.
				public void showWarningDialog(String message, String title) {
					shown.add(message);
				}
			};
		}
		try {
			assertEquals(Arrays.asList(), shown);
			assertEquals("Not found", ((JTextField) Window.get(window, "name")).getText());
			// Once the port is free, a search finds both devices.
			Window.click(window, "jbtSearch");
			Window.idle(window);
			assertEquals(2, Window.items(window, "ipbox").size());
		} finally {
			Window.close(window);
		}
	}

	@Test
	public void chineseTextsComeFromNasCnUnlessTraditional() throws Exception {
		String language = System.getProperty("user.language"), encoding = System.getProperty("file.encoding");
		// With the language set to zh, the texts are Chinese. With the Big5 encoding also set,
		// they fall back to English; the finally block restores both properties.
		System.setProperty("user.language", "zh");
		try {
			drarolin_2 window = new drarolin_2();
			assertEquals("搜索", ((AbstractButton) Window.get(window, "jbtSearch")).getText());
			Window.close(window);
			System.setProperty("file.encoding", "Big5");
			window = new drarolin_2();
			assertEquals("Search", ((AbstractButton) Window.get(window, "jbtSearch")).getText());
			Window.close(window);
		} finally {
			System.setProperty("user.language", language);
			System.setProperty("file.encoding", encoding);
		}
	}
}
