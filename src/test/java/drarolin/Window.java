package drarolin;

import static org.junit.Assert.fail;

import java.awt.Frame;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

/**
 * Test helpers: the window as main builds it, its private parts, the LAN of stubs/lan and the
 * URLs that the browser stand-in recorded.
 */
class Window {
	static final String[] SERVICE_BUTTONS = {"jbtConnect", "jbtEnterFtpLink", "jbtEnterBtLink", "jbtEnterWebdavLink", "jbtEnterSmbLink"};
	static final String[] CONTROLS = {"ipbox", "jbtSearch", "jbtConnect", "jbtEnterFtpLink", "jbtEnterBtLink", "jbtEnterWebdavLink", "jbtEnterSmbLink"};
	/**
	 * The URL_LOG environment variable can move the log.
	 */
	static final Path URL_LOG = Paths.get(System.getenv().getOrDefault("URL_LOG", "/tmp/nas-urls.log"));

	/** Runs main and returns the window it shows. */
	static drarolin_2 main() {
		// main does not return the window, so it is looked up among the frames; isDisplayable
		// skips ones already disposed.
		drarolin_2.main(new String[0]);
		for (Frame frame : Frame.getFrames())
			if (frame instanceof drarolin_2 && frame.isDisplayable())
				return (drarolin_2) frame;
		throw new AssertionError("main showed no window");
	}

	/** Frees the window's UDP port for the next one. */
	static void close(drarolin_2 window) {
		// Without closeDS the port stays taken for the next window.
		window.closeDS();
		window.dispose();
	}

	@SuppressWarnings("unchecked")
	static <T> T get(drarolin_2 window, String name) {
		try {
			// Only fields declared in drarolin_2 itself are found; a wrong name fails the test.
			Field field = drarolin_2.class.getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(window);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static List<String> items(drarolin_2 window, String box) {
		JComboBox<?> combo = get(window, box);
		List<String> items = new ArrayList<>();
		for (int i = 0; i < combo.getItemCount(); i++)
			items.add(String.valueOf(combo.getItemAt(i)));
		return items;
	}

	static void click(drarolin_2 window, String button) throws Exception {
		AbstractButton b = get(window, button);
		// Returns once the listeners have run on the event thread; work they start elsewhere can
		// still be going.
		SwingUtilities.invokeAndWait(b::doClick);
	}

	static void select(drarolin_2 window, String ip) throws Exception {
		JComboBox<?> ipbox = get(window, "ipbox");
		SwingUtilities.invokeAndWait(() -> ipbox.setSelectedItem(ip));
	}

	/** Waits for a press to end: its busy state first, if it shows one, then Search enabled again. */
	static void idle(drarolin_2 window) {
		AbstractButton search = get(window, "jbtSearch");
		// A press may disable Search late, so up to a second goes on waiting for that.
		long end = System.currentTimeMillis() + 1000;
		while (search.isEnabled() && System.currentTimeMillis() < end)
			Thread.yield();
		waitFor(search::isEnabled);
	}

	static void waitFor(BooleanSupplier condition) {
		// Polls every 50 ms and fails after 30 seconds.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static List<String> urls() {
		try {
			// No log yet means no URL was opened.
			return Files.exists(URL_LOG) ? Files.readAllLines(URL_LOG) : new ArrayList<>();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	static void clearUrls() throws IOException {
		Files.deleteIfExists(URL_LOG);
	}

	/** Runs a command (ip, to change the LAN that stubs/lan built) while the program is idle. */
	static void sh(String... command) throws Exception {
		if (!run(command))
			fail(String.join(" ", command));
	}

	static boolean run(String... command) throws Exception {
		return new ProcessBuilder(command).inheritIO().start().waitFor() == 0;
	}
}
