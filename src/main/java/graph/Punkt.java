/*
 * Holds one pair of double coordinates, read directly by Graph and Kurve; the no-argument
 * constructor sets both to NaN.
 */
package graph;

public class Punkt
{
	double x;
	double y;
	
	public Punkt(double x, double y)
	{
		this.x = x;
		this.y = y;
	}
	
	public Punkt()
	{
		x = Double.NaN;
		y = Double.NaN;
	}
	
	@Override
	public String toString()
	{
		return "x:"+x + " y" + y;
		}
	
	public static void main(String[] args)
	{
		Punkt p = new Punkt(1.2,4.3);
		System.out.println(p);
	}
	
}
