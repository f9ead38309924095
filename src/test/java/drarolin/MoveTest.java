/*
 * These tests move NAS-TWO onto the PC's subnet through Answered, whose dialog methods return
 * scripted answers and record what would have been shown. Presses wait on the number of recorded
 * dialogs instead of on URLs. After each test, putNasTwoBack closes the window and then sends its
 * own set-IP request to return NAS-TWO to 10.77.2.30. It waits until that device's interface shows
 * the address again, so no test depends on the order the tests run in.
 */
package drarolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Moving NAS-TWO (10.77.2.30) onto the PC's /24 (10.77.1.0/24), the dialogs answered by the test. */
public class MoveTest {
	/** drarolin_2 with its dialogs answered from the test and recorded. */
	static class Answered extends drarolin_2 {
		private static final long serialVersionUID = 0;
		/**
		 * confirm1 answers the change question and confirm2 the automatic-or-manual question; NO
		 * on confirm2 makes the program take addresses from typed.
		 */
		int confirm1 = JOptionPane.YES_OPTION, confirm2 = JOptionPane.YES_OPTION;
		/**
		 * One address is handed out per prompt; poll returns null once the queue is empty.
		 */
		Deque<String> typed = new ArrayDeque<>();
		/**
		 * Copy-on-write, because the program appends to it while the test thread reads its size
		 * and contents.
		 */
		List<String> shown = new CopyOnWriteArrayList<>();
		boolean busyWhileAsked;

		public int showChangeNasIpDialog() {
			// the last control that the busy state disables
			AbstractButton webdav = Window.get(this, "jbtEnterWebdavLink");
			// Spins for up to 2 s until the busy state disables WebDAV, then records whether it
			// was disabled when the question came.
			long end = System.currentTimeMillis() + 2000;
			while (webdav.isEnabled() && System.currentTimeMillis() < end)
				Thread.yield();
			busyWhileAsked = !webdav.isEnabled();
			shown.add("change?");
			return confirm1;
		}

		public int showAutoOrManualDialog() {
			return confirm2;
		}

		public String showNewIpDialog(String pcIP, String nasIP) {
			return typed.poll();
		}

		public void showNetworkChangedDialog() {
			shown.add("network changed");
		}

		public void showSetIpFailDialog() {
			shown.add("failed");
		}

		public void showIpUsedDialog(String value) {
			shown.add("duplicate " + value);
		}

		public void showIpFormatErrorDialog() {
			shown.add("format");
		}
	}

	Answered window;

	@Before
	public void open() throws Exception {
		Window.clearUrls();
		// Built directly rather than through main so the dialog overrides apply, which is why it
		// is sized and shown here.
		window = new Answered();
		window.setSize(592, 422);
		window.setVisible(true);
	}

	@After
	public void putNasTwoBack() throws Exception {
		Window.idle(window);
		// Closing the window first frees the UDP port for the network object below.
		Window.close(window);
		network net = new network();
		// Name and group must match the device's current ones for it to accept the request.
		net.setIP_request("10.77.2.30", "NAS-TWO", "OFFICE");
		net.ds.close();
		Window.waitFor(() -> {
			try {
				return Window.run("sh", "-c", "ip -n lan-nas2 -4 addr show eth0 | grep -q 'inet 10.77.2.30/'");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	void press(String button, int shown) throws Exception {
		Window.click(window, button);
		Window.waitFor(() -> window.shown.size() == shown);
		Window.idle(window);
	}

	void assertControlsEnabled() {
		for (String control : Window.CONTROLS)
			assertTrue(control, ((java.awt.Component) Window.get(window, control)).isEnabled());
	}

	@Test
	public void autoPicksAFreeAddressMovesTheNasAndOpensTheService() throws Exception {
		Window.select(window, "10.77.2.30");
		Window.click(window, "jbtEnterBtLink");
		Pattern bt = Pattern.compile("http://(10\\.77\\.1\\.(\\d+)):8443/bt\\.htm");
		Window.waitFor(() -> Window.urls().stream().anyMatch(url -> bt.matcher(url).matches()));
		Matcher url = bt.matcher(Window.urls().get(0));
		assertTrue(url.matches());
		String ip = url.group(1);
		int last = Integer.parseInt(url.group(2));
		assertTrue(ip, last >= 1 && last <= 254 && last != 10 && last != 20);
		Window.waitFor(() -> Window.items(window, "ipbox").contains(ip));
		Window.idle(window);
		List<String> ips = Window.items(window, "ipbox");
		assertEquals(2, ips.size());
		// The refreshed list still has 2 rows, and NAS-TWO's name sits on the row of its new
		// address.
		assertEquals("NAS-TWO", Window.items(window, "namebox").get(ips.indexOf(ip)));
	}

	@Test
	public void aTypedAddressIsCheckedThenTheNasMovesThere() throws Exception {
		window.confirm2 = JOptionPane.NO_OPTION;
		window.typed.addAll(Arrays.asList("10.77.1", "10.77.a.5", "0.77.1.5", "10.77.1.255", "10.77.1.20", "10.77.1.10", "10.77.1.99"));
		Window.select(window, "10.77.2.30");
		for (int i = 1; i <= 4; i++)
			press("jbtEnterWebdavLink", 2 * i);
		press("jbtEnterWebdavLink", 10);
		press("jbtEnterWebdavLink", 12);
		assertEquals(Arrays.asList("change?", "format", "change?", "format", "change?", "format", "change?", "format",
				"change?", "duplicate 10.77.1.20", "change?", "duplicate 10.77.1.10"), window.shown);
		// Rejected addresses open nothing, leave NAS-TWO where it was and re-enable the controls.
		assertEquals(Arrays.asList(), Window.urls());
		assertTrue(Window.items(window, "ipbox").contains("10.77.2.30"));
		assertControlsEnabled();
		Window.click(window, "jbtEnterWebdavLink");
		Window.waitFor(() -> Window.urls().contains("http://10.77.1.99:5005/webdav"));
		Window.waitFor(() -> Window.items(window, "ipbox").contains("10.77.1.99"));
		Window.idle(window);
		// The accepted address adds only one more "change?", taking the count to 13.
		assertEquals(13, window.shown.size());
	}

	@Test
	public void aLongNameOrGroupStaysInItsFieldOfTheFrame() throws Exception {
		// The window's socket is closed so that network can bind the same port.
		window.closeDS();
		network net = new network();
		try {
			assertTrue(net.setIP_request("10.77.1.99", "NAS-TWO-RENAMED-AND-LONGER", "OFFICE"));
			// The frame is read after the call, so setIP_request leaves its request in net.packet:
			// the name takes 16 bytes at offset 8 and the group 56 bytes at offset 24, which ends
			// at byte 80.
			byte[] frame = net.packet.getData();
			assertEquals("NAS-TWO-RENAMED-", new String(frame, 8, 16));
			assertEquals("OFFICE", new String(frame, 24, 56).trim());
			// Six copies of a 10-character group make 60 characters, which are cut to the field's
			// 56.
			String group = String.join("", Collections.nCopies(6, "OFFICE-ABC"));
			assertTrue(net.setIP_request("10.77.1.99", "NAS-TWO", group));
			assertEquals(group.substring(0, 56), new String(frame, 24, 56));
		} finally {
			net.ds.close();
		}
	}

	@Test
	public void decliningLeavesEverythingAsItWas() throws Exception {
		window.confirm1 = JOptionPane.NO_OPTION;
		Window.select(window, "10.77.2.30");
		press("jbtConnect", 1);
		// busyWhileAsked proves the controls were disabled during the question; after declining,
		// all of them must be enabled again and nothing opened.
		assertTrue("controls disabled while asking", window.busyWhileAsked);
		assertControlsEnabled();
		assertEquals(Arrays.asList(), Window.urls());
		assertTrue(Window.items(window, "ipbox").contains("10.77.2.30"));
	}

	@Test
	public void aChangedNetworkIsSearchedAgainInsteadOfConnecting() throws Exception {
		Window.select(window, "10.77.1.20");
		try {
			Window.sh("ip", "addr", "add", "10.77.3.10/24", "dev", "eth0");
			Window.sh("ip", "addr", "del", "10.77.1.10/24", "dev", "eth0");
			press("jbtConnect", 1);
			assertEquals(Arrays.asList("network changed"), window.shown);
			assertEquals(2, Window.items(window, "ipbox").size());
			assertEquals(Arrays.asList(), Window.urls());
		} finally {
			// run reports failure by its return value rather than failing, so a failed restore
			// does not hide the test's own failure.
			Window.run("ip", "addr", "add", "10.77.1.10/24", "dev", "eth0");
			Window.run("ip", "addr", "del", "10.77.3.10/24", "dev", "eth0");
		}
	}
}
