package lib;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Test helper: runs stubs/serial-device.sh, the socat stand-in for the serial device, at the
 * path the tests give gnu.io in gnu.io.rxtx.SerialPorts, and finds the Swing parts the tests
 * press.
 */
public class PtyDevice implements AutoCloseable {
	public static final String PATH = System.getProperty("gnu.io.rxtx.SerialPorts");
	private final Process socat;

	public PtyDevice() throws Exception {
		socat = new ProcessBuilder("bash", System.getProperty("basedir") + "/stubs/serial-device.sh", PATH).start();
		await(() -> new File(PATH).exists(), 5000);
	}

	/** Each \n reaches the program as CR LF. */
	public void write(String s) throws IOException {
		socat.getOutputStream().write(s.getBytes());
		socat.getOutputStream().flush();
	}

	/** What the program wrote, once it holds n characters or 5 s have passed. */
	public String read(int n) throws Exception {
		InputStream in = socat.getInputStream();
		StringBuilder got = new StringBuilder();
		await(() -> {
			try {
				while (in.available() > 0) got.append((char) in.read());
			} catch (IOException e) {throw new RuntimeException(e);}
			return got.length() >= n;
		}, 5000);
		return got.toString();
	}

	public void close() throws Exception {
		socat.destroy();
		socat.waitFor();
	}

	public static boolean await(BooleanSupplier done, int ms) throws InterruptedException {
		long stop = System.currentTimeMillis() + ms;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > stop) return false;
			Thread.sleep(20);
		}
		return true;
	}

	/** First component of the type below c, and with this text where text is not null. */
	public static <T> T find(Component c, Class<T> type, String text) {
		if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
			return type.cast(c);
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				T t = find(k, type, text);
				if (t != null) return t;
			}
		return null;
	}

	/** Waits for a shown dialog of this type and hands it back. */
	public static <T> T dialogWith(Class<T> type) throws InterruptedException {
		Object[] hit = new Object[1];
		await(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && (hit[0] = find(w, type, null)) != null) return true;
			return false;
		}, 10000);
		return type.cast(hit[0]);
	}

	/** Presses OK in the shown option pane dialog, as a user answering it would. */
	public static void pressOk() throws Exception {
		press("OK");
	}

	public static void press(String knopf) throws Exception {
		JButton ok = find(SwingUtilities.getWindowAncestor(dialogWith(javax.swing.JOptionPane.class)), JButton.class, knopf);
		SwingUtilities.invokeAndWait(ok::doClick);
	}
}
