/*
 * Tests for Graph's painting, scaling and curve rules; field and limit read private members by
 * reflection and are reused by DiagramTest.
 */
package graph;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

class GraphTest {

	/**
	 * getDeclaredField throws if the named field is gone, so a renamed field fails the tests here.
	 */
	static Object field(Graph g, String name) throws Exception {
		Field f = Graph.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(g);
	}

	static Punkt limit(Graph g, String name) throws Exception {
		return (Punkt) field(g, name);
	}

	@Test
	void theSegmentToTheNewestPointIsDrawn() {
		Graph g = new Graph("t");
		g.addWert(100);
		g.addWert(500);
		g.addWert(900);                              // x 0..2, y 0..1000 on 512x384
		BufferedImage bild = new BufferedImage(512, 384, BufferedImage.TYPE_INT_RGB);
		g.setSize(512, 384);
		g.paint(bild.getGraphics());
		boolean blue = false;                        // the last segment crosses x 384 near y 126
		// 21 rows around y 126 are scanned to allow for rounding of the line, and |= keeps any
		// blue hit.
		for (int y = 116; y < 137; y++) blue |= bild.getRGB(384, y) == Color.blue.getRGB();
		assertTrue(blue);
	}

	@Test
	void plotRules() throws Exception {
		Graph g = new Graph("t");
		g.addWert(5);
		g.addWert(7);
		// addWert puts each value at the next index, so 5 and 7 land at x 0 and 1.
		assertArrayEquals(new double[] {0, 1}, g.messkurve1.getX());
		assertEquals(1.0, limit(g, "maxLimit").x);
		MessKurve m = new MessKurve();
		m.add(new Punkt(199.6, 1));
		g.add(1, m);
		// The test expects a point at x 199.6 to lift the x limit to 200.
		assertEquals(200.0, limit(g, "maxLimit").x);

		g.setGridSpaceX(0.02);
		g.addWert(3);
		// The spacing set before addWert is still 0.02 after it, so adding a value does not reset
		// the grid.
		assertEquals(0.02, field(g, "gridSpaceX"));

		Kurve k = new Kurve();
		k.add(1.23);
		k.add(new double[] {10, 20});
		// Scalar and array adds share one index: 1.23 at 0, then 10 and 20 at 1 and 2.
		assertArrayEquals(new double[] {0, 1, 2}, k.getX());
		k.add((Punkt) null);
		// Adding a null point leaves the length at 3.
		assertEquals(3, k.length());
	}
}
