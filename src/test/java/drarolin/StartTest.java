package drarolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.Test;

public class StartTest {
	@Test
	public void startShowsTextsAndPlaceholderWhenNoNasAnswers() throws Exception {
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
	public void chineseTextsComeFromNasCnUnlessTraditional() throws Exception {
		String language = System.getProperty("user.language"), encoding = System.getProperty("file.encoding");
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
