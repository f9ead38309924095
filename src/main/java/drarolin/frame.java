package drarolin;

import javax.swing.JFrame;

/**
 * The program's window; drarolin_2 uses only what JFrame gives it.
 */
public class frame extends JFrame {
	/**
	 * A fixed version keeps serialized forms matching across rebuilds.
	 */
	private static final long serialVersionUID = 0;
}
