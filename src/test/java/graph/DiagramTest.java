/*
 * Tests for Diagram that press its buttons on the Swing event thread and read the inner graph's
 * private limits through GraphTest's reflection helpers.
 */
package graph;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import lib.PtyDevice;

class DiagramTest {

	@Test
	void autoScaleSetsTheShownGraphsYRangeTo2000() throws Exception {
		Diagram d = new Diagram("t");
		// invokeAndWait returns only after the click has run, so the limits read next already hold
		// the auto-scale result.
		SwingUtilities.invokeAndWait(d.autoScaleButton::doClick);
		assertEquals(2000.0, GraphTest.limit(d.graph, "maxLimit").y);
		assertEquals(0.0, GraphTest.limit(d.graph, "minLimit").y);
	}

	@Test
	void saveWritesTheShownFirstCurvesTruncatedYValues() throws Exception {
		Diagram d = new Diagram("t");
		d.graph.messkurve1.add(new double[] {2.9, -2.9, 7});
		File file = File.createTempFile("kurve", ".txt");
		try {
			// invokeLater is used because the save click opens a modal chooser that would block
			// invokeAndWait; dialogWith waits until that chooser is showing.
			SwingUtilities.invokeLater(d.fileSaveButton::doClick);
			JFileChooser fc = PtyDevice.dialogWith(JFileChooser.class);
			SwingUtilities.invokeAndWait(() -> {
				fc.setSelectedFile(file);
				fc.approveSelection();
			});
			// 2.9 becomes 2 and -2.9 becomes -2, so values are cut toward zero, and each line ends
			// in CR LF.
			String want = "2\r\n-2\r\n7\r\n";
			assertTrue(PtyDevice.await(() -> {
				try {return want.equals(Files.readString(file.toPath()));} catch (Exception e) {return false;}
			}, 5000));
		} finally {
			file.delete();
		}
	}

	@Test
	void addPutsTheCurveIntoTheShownGraph() {
		Diagram d = new Diagram("t");
		MessKurve m = new MessKurve();
		d.add(1, m);
		assertSame(m, d.graph.messkurve1);
	}
}
