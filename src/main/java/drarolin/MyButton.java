package drarolin;

import javax.swing.JButton;

/**
 * A button of the window; drarolin_2 uses only what JButton gives it.
 */
public class MyButton extends JButton {
	/**
	 * A fixed version keeps serialized forms matching across rebuilds.
	 */
	private static final long serialVersionUID = 0;

	public MyButton(String text) {
		super(text);
	}
}
