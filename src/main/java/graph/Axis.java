/*
 * Draws one horizontal line at y 100 from xmin to xmax.
 */
package graph;

import java.awt.Graphics;

public class Axis
{
	public int xmin = 20;
	public int xmax = 300;
	
	
	public void drawAxis(Graphics g)
	{
		g.drawLine(xmin,100,xmax,100);
	}

	
}
