/*
 * These tests drive the window that main builds against the test LAN, reading its private fields
 * through the Window helpers and checking opened pages through the URL log. Each test clears the
 * log and opens a fresh window first. Afterwards it waits for the window to go idle and then
 * closes it, which frees the UDP port so the next test's window can bind it.
 */
package drarolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The jobs on the LAN of stubs/lan: NAS-ONE 10.77.1.20 (the PC's /24, module 1185), NAS-TWO 10.77.2.30. */
public class LanTest {
	/**
	 * A fresh window for each test, so selections and list rows never carry over between tests.
	 */
	drarolin_2 window;

	@Before
	public void open() throws Exception {
		// The log is cleared before main runs, so a URL logged by an earlier test can never
		// satisfy a wait here.
		Window.clearUrls();
		window = Window.main();
	}

	@After
	public void close() {
		// Waiting for idle first keeps a press that is still running from acting on a disposed
		// window.
		Window.idle(window);
		Window.close(window);
	}

	String text(String field) {
		return ((JTextField) Window.get(window, field)).getText();
	}

	String tip(String button) {
		return ((JComponent) Window.get(window, button)).getToolTipText();
	}

	/**
	 * This waits for the URL itself and then for idle, so the next press or assertion sees the
	 * controls enabled again.
	 */
	void press(String button, String url) throws Exception {
		Window.click(window, button);
		Window.waitFor(() -> Window.urls().contains(url));
		Window.idle(window);
	}

	@Test
	public void searchListsBothDevicesAndSearchingAgainAddsNoRows() throws Exception {
		List<String> ips = Window.items(window, "ipbox");
		assertEquals(new HashSet<>(Arrays.asList("10.77.1.20", "10.77.2.30")), new HashSet<>(ips));
		assertEquals(ips.get(0).equals("10.77.1.20") ? "NAS-ONE" : "NAS-TWO", text("name"));
		assertEquals(ips.get(0).equals("10.77.1.20") ? "WORKGROUP" : "OFFICE", text("group"));
		for (String button : Window.SERVICE_BUTTONS)
			assertTrue(button, ((AbstractButton) Window.get(window, button)).isEnabled());
		// A second search must replace the rows rather than append to them, so both boxes still
		// hold exactly 2 rows.
		Window.click(window, "jbtSearch");
		Window.idle(window);
		assertEquals(2, Window.items(window, "ipbox").size());
		assertEquals(2, Window.items(window, "namebox").size());
	}

	@Test
	public void choosingAnIpShowsThatDevice() throws Exception {
		Window.select(window, "10.77.2.30");
		assertEquals("NAS-TWO", text("name"));
		assertEquals("OFFICE", text("group"));
		assertEquals("file://10.77.2.30", tip("jbtEnterSmbLink"));
		assertEquals("ftp://10.77.2.30:2121", tip("jbtEnterFtpLink"));
		assertEquals("http://10.77.2.30:8443/bt.htm", tip("jbtEnterBtLink"));
		assertEquals("http://10.77.2.30:5005/webdav/", tip("jbtEnterWebdavLink"));
		// Switching back must replace every tooltip, including the FTP one, which for this device
		// carries no port.
		Window.select(window, "10.77.1.20");
		assertEquals("NAS-ONE", text("name"));
		assertEquals("ftp://10.77.1.20", tip("jbtEnterFtpLink"));
		assertEquals("http://10.77.1.20:9091/transmission/web/", tip("jbtEnterBtLink"));
		assertEquals("http://10.77.1.20:8080/webdav/", tip("jbtEnterWebdavLink"));
	}

	@Test
	public void setupOpensTheManagePageAndKeepsTheSelectedRowsTooltips() throws Exception {
		// NAS-ONE answers only from the second round of a search, so it is row 1, not row 0
		Window.sh("ip", "-n", "lan-br", "link", "set", "p-nas1", "down");
		Window.click(window, "jbtSearch");
		// While NAS-ONE's link is down, the first round finds only NAS-TWO; bringing the link back
		// up lets NAS-ONE answer in the later round.
		Window.waitFor(() -> Window.items(window, "ipbox").equals(Arrays.asList("10.77.2.30")));
		Window.sh("ip", "-n", "lan-br", "link", "set", "p-nas1", "up");
		Window.idle(window);
		assertEquals(Arrays.asList("10.77.2.30", "10.77.1.20"), Window.items(window, "ipbox"));
		Window.select(window, "10.77.1.20");
		// Setup must open the manage page of the selected row (row 1), not of row 0.
		press("jbtConnect", "http://10.77.1.20:80/");
		// After Setup, the tooltips must still be those of NAS-ONE.
		assertEquals("ftp://10.77.1.20", tip("jbtEnterFtpLink"));
		assertEquals("http://10.77.1.20:9091/transmission/web/", tip("jbtEnterBtLink"));
	}

	@Test
	public void ftpBtAndWebdavOpenTheirUrlsPressAfterPressAndLeaveTheControlsEnabled() throws Exception {
		Window.select(window, "10.77.1.20");
		// Four rounds check that each press opens its page again; clearing the log each round
		// makes every wait see a new entry.
		for (int round = 0; round < 4; round++) {
			Window.clearUrls();
			press("jbtEnterFtpLink", "ftp://10.77.1.20/");
			press("jbtEnterBtLink", "http://10.77.1.20:9091/transmission/web/");
			press("jbtEnterWebdavLink", "http://10.77.1.20:8080/webdav");
		}
		Thread.sleep(500); // a late busy state would disable them after the last press
		for (String control : Window.CONTROLS)
			assertTrue(control, ((JComponent) Window.get(window, control)).isEnabled());
	}

	@Test
	public void helpAndProductLinkOpenTheVendorsPage() throws Exception {
		// The log is cleared between the two presses, so the second wait proves that the second
		// button logged its own line.
		press("jbtHelp", "http://www.nas-vendor.example");
		Window.clearUrls();
		press("jbtProductURL", "http://www.nas-vendor.example");
	}

	@Test
	public void smbOpensTheShareOnWindowsOnly() throws Exception {
		Window.select(window, "10.77.1.20");
		// Under the real os.name, an SMB press opens nothing, so there is no URL to wait for; a
		// fixed sleep gives it time before the log is checked.
		Window.click(window, "jbtEnterSmbLink");
		Thread.sleep(1000);
		assertEquals(Arrays.asList(), Window.urls());
		String os = System.getProperty("os.name");
		// Faking a Windows os.name sends the press down its Windows branch; the finally block
		// restores the property so later tests see the real system.
		System.setProperty("os.name", "Windows 10");
		try {
			press("jbtEnterSmbLink", "url.dll,FileProtocolHandler file://10.77.1.20");
		} finally {
			System.setProperty("os.name", os);
		}
	}
}
