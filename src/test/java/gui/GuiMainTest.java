/*
 * Runs GuiMain end to end against the pty device. It answers the port and baud dialogs of a first
 * start, presses start COM once while the port is busy and once when it is free, and checks the
 * terminal text and the plotted values. It then presses stop COM and checks that the chosen port
 * path was saved to rs232.ser.
 */
package gui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import graph.Graph;
import lib.PtyDevice;
import lib.Rs232;

class GuiMainTest {

	@Test
	void firstStartAsksForThePortThenStartComShowsAndPlotsEachLine() throws Exception {
		File setup = new File("rs232.ser");
		// With no saved setup the first start shows the port and baud dialogs that the two pressOk
		// calls answer.
		setup.delete();
		try (PtyDevice device = new PtyDevice()) {
			// The constructor blocks on modal dialogs, so it runs on another thread while this one
			// presses OK.
			CompletableFuture<GuiMain> started = CompletableFuture.supplyAsync(GuiMain::new);
			PtyDevice.pressOk();                     // port
			PtyDevice.pressOk();                     // baud rate
			GuiMain gui = started.get();
			JFrame fenster = null;
			for (Window w : Window.getWindows())
				if (w instanceof JFrame && "Terminal Gui".equals(((JFrame) w).getTitle())) fenster = (JFrame) w;
			Graph shown = null;                      // the Diagram's inner graph
			for (Component c : gui.Kurvendiagramm.getComponents()) if (c instanceof Graph) shown = (Graph) c;
			// The graph may already hold points, so the new ones are located by offset from this
			// count.
			int before = shown.messkurve1.length();

			// While belegt holds the port, the first start COM is expected to fail and set
			// serialRunStop back to false.
			Rs232 belegt = new Rs232();                     // another program holds the port
			assertTrue(belegt.open());
			SwingUtilities.invokeAndWait(PtyDevice.find(fenster, JButton.class, "start COM")::doClick);
			assertTrue(PtyDevice.await(() -> !gui.serialRunStop, 5000), "start COM may be pressed again");
			belegt.close();
			SwingUtilities.invokeAndWait(PtyDevice.find(fenster, JButton.class, "start COM")::doClick);
			assertTrue(PtyDevice.await(gui.serialPort::isOpen, 5000), "port opened");
			// The device turns each \n into CR LF, while the terminal shows the lines joined by \n
			// and the non-numeric abc is plotted as 0.
			device.write("120\nabc\n340\n");
			Graph graph = shown;
			assertTrue(PtyDevice.await(() -> graph.messkurve1.length() >= before + 3, 5000));
			assertEquals("120\nabc\n340", gui.terminalWindow.text.getText());
			double[] y = shown.messkurve1.getY();
			assertArrayEquals(new double[] {120, 0, 340}, new double[] {y[before], y[before + 1], y[before + 2]});

			SwingUtilities.invokeAndWait(PtyDevice.find(fenster, JButton.class, "stop COM")::doClick);
			assertTrue(PtyDevice.await(() -> !gui.serialPort.isOpen(), 6000), "port closed");
			fenster.dispose();

			// ISO_8859_1 maps each byte to one char, so the path can be found in the file's bytes.
			String saved = new String(Files.readAllBytes(setup.toPath()), StandardCharsets.ISO_8859_1);
			assertTrue(saved.contains(PtyDevice.PATH));
			// With the setup now saved, constructing Rs232 is expected to finish within 5 s
			// without dialogs.
			assertTimeoutPreemptively(Duration.ofSeconds(5), () -> new Rs232());
		} finally {
			setup.delete();
		}
	}
}
