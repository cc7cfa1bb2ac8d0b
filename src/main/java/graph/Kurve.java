/*
 * Stores an ordered list of Punkt values. A single number is stored with the next index as its x,
 * so values added one at a time form a series at x = 0, 1, 2, and so on. getX and getY copy one
 * coordinate into a new array. toString and printWerte give text summaries.
 */
package graph;

import java.util.ArrayList;

/**
 * speichert einfach nur Zahlenreihen*/
public class Kurve
{
	// Hinzugefügte Punkte
	private ArrayList<Punkt> daten;    
	
	public Kurve()
	{
		daten = new ArrayList<Punkt>();
	}
	
	public void clear()
	{
		daten.clear();
	}
	
	public double[] getX()
	{
		double[] d = new double[daten.size()];
		for ( int n = 0; n < daten.size() ; n++ )
			 d[n] = daten.get(n).x;
		return d;
	}
	
	public double[] getY()
	{
		double[] d = new double[daten.size()];
		for ( int n = 0; n < daten.size() ; n++ )
			 d[n] = daten.get(n).y;
		return d;
	}
	
	public Punkt getPunkt(int index)
	{
		return daten.get(index);
	}
	
	/**
	 * Tracing main: 1.23 becomes (0, 1.23) and 2.34 becomes (1, 2.34). Then {10, 20} becomes (2,
	 * 10) and (3, 20).
	 */
	public void add(double wert)
	{
		int pos = daten.size();
		Punkt p = new Punkt(pos,wert);
		daten.add(p);
	}
	
	public void add(double[] werte)
	{
        int index = daten.size();
		for ( int n = 0 ; n < werte.length ; n++)
		{
		  Punkt p = new Punkt(index++,werte[n]);
		  daten.add(p);
		}
	}
	
	public void add(Punkt punkt)
	{
		// A null point is ignored.
		if ( punkt != null)
			daten.add(punkt);
	}
	
	public int length()
	{
		return daten.size();
	}
	
	public String toString()
	{  
		String s;
		if ( daten.size() > 0 )
	      s = new String("length:"+daten.size()+ " " + daten.get(daten.size()-1) );
		else
		  s = "empty";
		return s;
	}
	
    public void printWerte()
    {
   	   // With more than 100 points, prints the first 99, then "....", then the last. For 150
   	   // points that is indices 0..98, then index 149. Exactly 100 points print in full.
   	   int outmax = 100;
  	   int ende = daten.size();
	   if ( ende > outmax ) ende = outmax-1;
	   for ( int n = 0; n < ende ; n++)
	          System.out.println(daten.get(n));
	   
	   if ( daten.size() > outmax )
	   {
		   System.out.println("....");
		   System.out.println(daten.get(daten.size()-1));
	   }
	 }
	
	public static void main(String[] args)
	{
	   Kurve k = new Kurve();
	   k.add(1.23);
	   k.add(2.34);
	   double[] w = {10,20};
	   k.add(w);
	   k.printWerte();
	}

}
