/*
 * Swing panel that puts a Graph in the centre and two buttons below it. "auto scale" calls
 * actionPerformed, which sets the inner graph's y range to 0..2000 and repaints. "save" writes the
 * y values of the inner graph's first curve to a chosen file. The addWert and add methods pass
 * data straight to the inner graph. main builds a frame with two random curves to show the panel
 * working.
 */
package graph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class Diagram extends Graph
{
	JButton autoScaleButton;
	JButton fileSaveButton;
	Graph graph;

	
	public Diagram(String name)
	{
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createEtchedBorder());
		
		JPanel knopfPanel = new JPanel();
		autoScaleButton = new JButton("auto scale");
		fileSaveButton  = new JButton("save");
		knopfPanel.add(autoScaleButton);
		knopfPanel.add(fileSaveButton);
		autoScaleButton.addActionListener(new AutoScaleButtonListener());
		fileSaveButton.addActionListener(new fileSaveButtonListener());
		this.add(BorderLayout.SOUTH,knopfPanel);
		
		graph = new Graph(name);
		this.add(BorderLayout.CENTER,graph);
	}
	
	class AutoScaleButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Sends the click on to the outer Diagram, whose actionPerformed calls graph.scaleY().
			Diagram.this.actionPerformed(e);
			System.out.println("scale");
		}
	}
	
	
	class fileSaveButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Once the user approves, the selected file is overwritten with one line per y value,
			// ended by CRLF. Each value is cast to int, which truncates toward zero (999.7 becomes
			// 999, -3.9 becomes -3).
			JFileChooser fc = new JFileChooser("C:/Dokumente und Einstellungen/user/Desktop");
			fc.setDialogTitle("speichern");
			fc.setDialogType(JFileChooser.SAVE_DIALOG);
			int state = fc.showSaveDialog(
					null);
			if ( state == JFileChooser.APPROVE_OPTION )
			{
				File file  = fc.getSelectedFile();
				System.out.println(file);
				try
				{
					FileWriter writer = new FileWriter(file);
					ArrayList<MessKurve> kurven = graph.getMesskurven();
					// getMesskurven always returns a one-element list holding messkurve1, so index
					// 0 exists.
					MessKurve m = kurven.get(0);
					double[] dat = m.getY(); 
					for( int n = 0; n < dat.length ; n++)
					{
						int k = (int)dat[n];
						writer.write(k+"\r\n");
					}
					writer.close();
				}
				catch ( IOException ex )
				{
					ex.printStackTrace();
				}
			}
			
		}

	}
	
	public Diagram()
	  {
    	 this("noname");  
      }
	
	public void actionPerformed(ActionEvent e) 
	{
		graph.scaleY();
		System.out.println("scale!");
	}
	
	/**
	 * Each forwarded call appends to the inner graph's curves, then rescales and repaints it.
	 */
	public void addWert(int w)                { graph.addWert(w); }
	public void addWert(int w1, int w2)       { graph.addWert(w1,w2); }
	public void add(int kurvenIndex,MessKurve m) { graph.add(kurvenIndex,m); }
	
	/**
	 * Feeds 0 to 99 into both inner curves one value at a time, so the graph rescales and repaints
	 * 100 times.
	 */
	public void test()
	{
		for ( int n = 0; n < 100 ; n++)
		   graph.addWert(n);
	}
	
	
	public static void main(String[] args) {
	
		JFrame fenster = new JFrame();
		fenster.setTitle("Diagram");
		fenster.setSize(640,480);
		fenster.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		Diagram d = new Diagram();
	
		// m1 gets 200 random points with x in 0..2000 and y in 0..1000. m2 gets random values
		// whose x is their index.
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
		// Diagram forwards add to the inner graph, the one that is shown.
		d.add(1,m1);
		d.add(2,m2);
		
		
		fenster.add(d);
		fenster.setVisible(true);
		System.out.println("Ende");
	}

}
