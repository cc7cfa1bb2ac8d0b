/*
 * Kurve with a display name, axis labels and a colour, which Graph reads directly when drawing.
 * The shorter constructors chain to the four-argument one, with defaults of "Messung", labels "N"
 * and "Wert", and blue.
 */
package graph;

import java.awt.Color;

public class MessKurve extends Kurve {

	// Titel
	public String name;
	public String xlabel;
	public String ylabel;
	public Color farbe;
	
	public MessKurve(String name,String xlabel, String ylabel, Color farbe)
	{
		super();
		this.name = name;
		this.farbe = farbe;
		this.xlabel = xlabel; 
		this.ylabel = ylabel;
	}
	
	public MessKurve(String name, Color farbe )
	{
		this( name,"N", "Wert", farbe );
	}
	
	public MessKurve(String name)
	{
		this(name,Color.blue);
	}
	
	public MessKurve()
	{
		this("Messung");
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public static void main(String[] args)
	{
		MessKurve k = new MessKurve("test");
		k.farbe = Color.black;
		k.add(1.23);
		k.add(2.34);
		k.add(9.99);
		k.add(8.88);
		double[] w = {10,20};
		k.add(w);
	}
	
}
