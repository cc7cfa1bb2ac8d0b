/*
 * Swing panel that plots messkurve1 as a line chart with a labelled grid and axes, laid out for a
 * fixed 512x384 area. Adding values or curves calls scale(). scale() takes the x range from the
 * largest x in messkurve1 and, unless a fixed spacing was set, recomputes the x grid spacing; a
 * repaint follows. paintComponent maps data in minLimit..maxLimit to pixels between the margins.
 * messkurve2 also receives values, but paintComponent draws only messkurve1.
 */
package graph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**bildet ein graph ab.
 * scaled automatisch die Daten
 */
public class Graph extends JPanel
{

	public JFrame graphFenster;
	/** Name des Graphen*/
	public String  fenstername;
	
	
	/**speichert eine MessKurve*/
	public MessKurve  messkurve1;
	public MessKurve  messkurve2;
	
	public Axis achsen;
	
	/**Dimension des aktuellen Windows*/
	public Point fensterDimension = new Point(512,384);
	
	/**Offset vom Rand des Windows zur eigentlichen Zeichenfläche*/
	private Point zeichenflaecheOffset;
	/**
	 * Right (x) and top (y) margins. With the left 120 and bottom 80 of zeichenflaecheOffset and
	 * the fixed 512x384 size, the plot area spans x 120..472 and y 50..304.
	 */
	private Point zeichenflaecheRandOffset;
	/**
	 * Distance from the bottom edge at which the x-axis label is drawn.
	 */
	private int xlabelOffset;
	
	/**Zeichenfläche: maximales und miniales Werte in x und y */
	private Punkt minLimit;
	private Punkt maxLimit;
	private int fontSize;
	
	/** true um die größte gemessenen Wert in X-Richtung verwenden, false um "maxLimit" zu verwenden*/
	public boolean autoScaleX = true;
	/**
	 * While true, scale() resets gridSpaceX to one fifth of the x range; setGridSpaceX clears it.
	 */
	public boolean autoGridX  = true;
	
	private double gridSpaceX;  // Abstand in X-Richtung
	
	/**
	 * The default range of 0..200 by 0..1000 gives an initial x grid spacing of 200/5 = 40.
	 */
	public Graph(String graphName)
	{
		// Zeichenfläche
		minLimit = new Punkt( 0.0 , 0.0 );
		maxLimit = new Punkt( 200.0 , 1000.0 );
		
		int defaultAnzahlLinien = 5;
		gridSpaceX = (maxLimit.x-minLimit.x)/defaultAnzahlLinien;
		fenstername = graphName;
		zeichenflaecheOffset = new Point(120,80);
	    xlabelOffset = 45;
		zeichenflaecheRandOffset = new Point(40,50);
		fontSize = 15;
		
		messkurve1 = new MessKurve("eins");
		messkurve2 = new MessKurve("zwei");
		messkurve2.farbe = Color.red;
		
		this.setSize( fensterDimension.x , fensterDimension.y  );
		// setVisible is overridden below to do nothing, so this call has no effect.
		this.setVisible(true);

	}
	public Graph()
	{
		this("Graph");
	}
	
	/**
	 * Builds a new list holding only messkurve1.
	 */
	public 	ArrayList<MessKurve> getMesskurven()
	{
		ArrayList<MessKurve> list = new ArrayList<MessKurve>();
		list.add(messkurve1);
		return list;
	}
	
	/**
	 * Fixes the spacing; clearing autoGridX stops scale() from overwriting it.
	 */
	public void setGridSpaceX(double wert)
	{
	  gridSpaceX = wert;
	  autoGridX = false;
	}
	
	/** Fenster wird nicht angezeigt       */
	public void setVisible(boolean flag)  {}

	protected void paintComponent(Graphics g)
	{
		
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D)g;
		System.out.println("paintComponent");
		
		// y Achsen ticks mit label
		g.setColor(Color.gray);
		
		// Eleven y grid lines divide the range into ten steps. With 0..1000 and k = 5, wert is 500
		// and yscaled is 500*254/1000 = 127. That gives yb = 384-(80+127) = 177. The label sits
		// 4*fontSize = 60 px left of the plot area.
		int lines = 10;
		for ( int k=0 ; k < lines+1 ; k++)
		{
		  double wert =  (k)*(maxLimit.y-minLimit.y)/(lines);
		  int yscaled = (int)(wert * (  fensterDimension.y - zeichenflaecheRandOffset.y - zeichenflaecheOffset.y ) / (maxLimit.y-minLimit.y));
		  int yb = fensterDimension.y - (zeichenflaecheOffset.y+yscaled );
		  g.setFont(new Font("Arial",Font.PLAIN,fontSize));
		  g.setColor(Color.black);
		  g.drawString( ""+(wert+ minLimit.y), zeichenflaecheOffset.x-4*fontSize,yb+fontSize/2);
		  g.setColor(Color.gray);
		  
		  g.drawLine(zeichenflaecheOffset.x, yb, fensterDimension.x-zeichenflaecheRandOffset.x, yb);
		}
		
		// Number of x steps is the range divided by the spacing, truncated. For 200/40 that is 5
		// steps, which draws 6 lines.
		lines = (int)((maxLimit.x-minLimit.x)/gridSpaceX);
		System.out.println(maxLimit.x);
		for ( int k=0 ; k < lines+1 ; k++)
		{
		
	     int  zeichenFlaecheUnten_y = (this.fensterDimension.y-zeichenflaecheOffset.y);
		 int  zeichenFlaecheOben_y   = zeichenflaecheRandOffset.y;
		 
		 int  zeichenFlaecheLinks_x = zeichenflaecheOffset.x;
		 
		 // Breite der Zeichenflaeche in x in Pixel
		 double  zeichenflaecheBreite  = fensterDimension.x-zeichenflaecheOffset.x - zeichenflaecheRandOffset.x;
		 
		 // Skalierung Daten => Pixel
		 double scalex   = zeichenflaecheBreite/(maxLimit.x - minLimit.x);
		  
		 // With the default range, scalex is 352/200 = 1.76, so line k = 1 lands at 40*1.76+120 =
		 // 190.
		 int posX = (int)(gridSpaceX*scalex*k) + zeichenFlaecheLinks_x;  
		  
		 g.setFont(new Font("Arial",Font.PLAIN,fontSize));
		 
		 g.setColor(Color.black);
		 // Rounds the label to three decimals, so floating error such as 0.0200000001 prints as
		 // 0.02.
		 double f = Math.round(k*gridSpaceX*1000.0)/1000.0;

		 g.drawString( ""+f, posX, zeichenFlaecheUnten_y+fontSize);
		 g.setColor(Color.gray);
		 
		 g.drawLine(posX, zeichenFlaecheUnten_y, posX, zeichenFlaecheOben_y);
		}
		
		// einzeichenen der Achsen
		g.setColor(Color.black);
		// The axes use a 3-pixel stroke; the curve loop sets the stroke back to 1 before drawing.
		g2d.setStroke(new BasicStroke(3.0f));
		// The x axis runs along the bottom of the plot area (y 304); the next line draws the y
		// axis along its left edge.
		int yb = this.fensterDimension.y-(zeichenflaecheOffset.y + 0);
		g.drawLine(zeichenflaecheOffset.x,yb,this.fensterDimension.x-zeichenflaecheRandOffset.x,yb);
		
		g.drawLine(zeichenflaecheOffset.x,zeichenflaecheRandOffset.y,zeichenflaecheOffset.x,this.fensterDimension.y-zeichenflaecheOffset.y);
		
		yb = fensterDimension.y-xlabelOffset;
		// Centres the x label under the plot area: 120+352/2 = 296, drawn at y 384-45 = 339.
		int xb = zeichenflaecheOffset.x + (fensterDimension.x - zeichenflaecheOffset.x - zeichenflaecheRandOffset.x)/2;
		g.drawString(messkurve1.xlabel,xb,yb);
		
		yb = fensterDimension.y-( zeichenflaecheOffset.y + (fensterDimension.y - zeichenflaecheOffset.y - zeichenflaecheRandOffset.y)/2);
		xb = 0;
		g.drawString("  "+messkurve1.ylabel,xb,yb);
		
		// MessKurven einzeichnen
		MessKurve[] messkurven = new MessKurve[1];
		// Only messkurve1 goes into the array; its name is drawn at the top left in its colour.
		messkurven[0] = messkurve1;
		for ( int m = 0; m < messkurven.length ; m++)
		{
		    g2d.setStroke(new BasicStroke(1.0f));
			g.setColor(messkurven[m].farbe);
			g.setFont(new Font("Courier",Font.BOLD, fontSize));
			g.drawString(messkurven[m].name,zeichenflaecheOffset.x,fontSize*(m+1));
			
			// skalieren
			if ( messkurven[m].length() > 0 )
			{
				// Breite der Zeichenflaeche in x in Pixel
				double  zeichenflaecheBreite = fensterDimension.x-zeichenflaecheOffset.x - zeichenflaecheRandOffset.x;
				
				// Skalierung Daten => Pixel
				double scalex   = zeichenflaecheBreite/(maxLimit.x - minLimit.x);
				// Pixels per data unit in y: 254/(maxLimit.y-minLimit.y).
				double scaley   = (fensterDimension.y-zeichenflaecheOffset.y -zeichenflaecheRandOffset.y) / ( maxLimit.y - minLimit.y);
				
				// Zeichnen der Messkurve
				for ( int n = 0; n < messkurven[m].length()-1 ; n++)	
				{
					// A point's pixel is (x*scalex+120, 384-(y*scaley+80)). With the default
					// range, (100, 500) maps to (296, 177).
					int p1x =  (int)( messkurven[m].getPunkt(n).x   * scalex );
					int p1y =  (int)( messkurven[m].getPunkt(n).y   * scaley );
					int p2x =  (int)( messkurven[m].getPunkt(n+1).x * scalex );
					int p2y =  (int)( messkurven[m].getPunkt(n+1).y * scaley );
					int y1= fensterDimension.y-( p1y + zeichenflaecheOffset.y );
					int y2= fensterDimension.y-( p2y + zeichenflaecheOffset.y );
					g.drawLine(p1x +zeichenflaecheOffset.x,y1,p2x +zeichenflaecheOffset.x,y2);
					
					// Bildschirm ist voll
					if ( p2x > fensterDimension.x-zeichenflaecheOffset.x - zeichenflaecheRandOffset.x)
					  break;
				}
			}
		}
		
	}
		
	
	/** 
	 * Graph: füge einen Wert hinzu*/
	public void addWert(int wert)
	{
		// The same value goes to both curves, each with its current length as x; every single call
		// rescales and repaints.
		messkurve1.add(wert);
		messkurve2.add(wert);
		scale();
		repaint();
	}
	
	public void addWert(int wert1, int wert2)
	{
		messkurve1.add(wert1);
		messkurve2.add(wert2);
		scale();
		repaint();
	}
	
	public void addWert(int[] werte)
	{
		// A null array is ignored; each element is added through addWert(int), so each one
		// rescales and repaints.
		if ( werte != null)
			for ( int n = 0; n < werte.length ; n++ )
		      addWert(werte[n]);
	}
	
	public void addWert(int[] werte1 , int[] werte2 )
	{
		if ( werte1 != null )
		for ( int n = 0; n < werte1.length ; n++ )
		{
	      // werte2 must be at least as long as werte1; otherwise an ArrayIndexOutOfBoundsException
	      // is thrown.
	      addWert(werte1[n],werte2[n]);
		}
	}
	
	public void scaleY()
	{
		// Sets a fixed y range of 0..2000 without looking at the data.
		this.minLimit.y = 0.0;
		this.maxLimit.y = 2000.0;
		repaint();
	}
	
	
	/**
	 * passt die x-Achse automatisch an die neuen 
	 * Daten an*/
	private void scaleX( MessKurve m )
	{
		minLimit.x = 0.0;
		double[] d = m.getX();
		double max = Double.MIN_VALUE;
		for ( double x : d)
		   if ( x > max)
			   max = x;
		// Keeps the largest x and rounds it to the nearest whole number, so a largest x of 1999.6
		// sets maxLimit.x to 2000.0.
		maxLimit.x =Math.round(max); 
	}
	
	private void scale()
	{
		// Only messkurve1 decides the x range, matching the one curve that paintComponent draws.
		if ( autoScaleX )
		    scaleX(messkurve1);
		
		// gitterabstand automatisch anpassen
		if ( autoGridX )
		{
	      int defaultAnzahlLinien = 5;
		  gridSpaceX = (maxLimit.x-minLimit.x)/defaultAnzahlLinien;
		}
	}
	
	/**
	 * fügt ein kurve kurve hinzu*/ 
	public void add(int kurvenIndex,MessKurve m)
	{
		// An index other than 1 or 2 replaces nothing, but the range is still recomputed and the
		// panel repainted.
		if (kurvenIndex == 1 )
		   messkurve1 = m;
		if (kurvenIndex == 2)
			messkurve2 = m;
		scale();
		System.out.println("super repaint !!!");
		super.repaint();
	}
	
	
	public static void main(String[] args)
	{
		Graph g = new Graph("test encoder");
		JFrame fenster = new JFrame();
		fenster.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		fenster.setSize(g.fensterDimension.x,g.fensterDimension.y );
		fenster.add(g);
		fenster.setVisible(true);
		MessKurve m1 = new MessKurve();
		MessKurve m2 = new MessKurve();
		for (int n = 0; n< 200 ; n++ )
		{
     		m1.add(new Punkt(Math.random()*2000.0 , Math.random()*1000.0  ));
	    	m2.add(Math.random()*1000.0);
		}
		m1.name = "test";
		m1.farbe = Color.green;
		m2.name = "test2";
		m2.farbe = Color.red;
		// autoGridX stays true here, so scale() inside g.add below replaces this spacing with one
		// fifth of the new x range.
		g.gridSpaceX = 0.02;
		g.add(1,m1);
		g.add(2,m2);
		System.out.println("Ende");
		
	}
	
	
}
