/*
 * Builds the main window: buttons on top, a line diagram in the center and a terminal text area at
 * the bottom. It then creates the serial port and starts a Worker thread. The buttons only set the
 * shared serialRunStop flag. The worker polls that flag to open the port and passes each received
 * line to the terminal and the diagram.
 */
package gui;

import graph.Diagram;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import lib.Rs232;

public class GuiMain {
    public Diagram Kurvendiagramm ;
    public Rs232 serialPort ;
    /**
     * Volatile because the Swing event thread writes it and the worker thread reads it.
     */
    public volatile boolean serialRunStop=false ;
    public ChTextArea terminalWindow;

    
    public GuiMain() {
        JFrame fenster=new JFrame();
        fenster.setTitle("Terminal Gui");
        fenster.setSize(640,560) ;
        fenster.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        JButton setup, start,stop;
        setup = new JButton("setup");
        start = new JButton("start COM");
        stop  = new JButton("stop COM");

        JPanel controlPanel = new JPanel() ;
        controlPanel.add(setup);
        controlPanel.add(start);
        controlPanel.add(stop);

        setup.addActionListener(new SetupButtonListener());
        start.addActionListener(new StartButtonListener());
        stop.addActionListener(new StopButtonListener());

        fenster.add(BorderLayout.NORTH , controlPanel) ;

        // 40 columns by 5 rows.
        terminalWindow = new ChTextArea("terminal",40,5) ;
        fenster.add(BorderLayout.SOUTH , terminalWindow) ;

        Kurvendiagramm = new Diagram( "line graph");
        fenster.add(BorderLayout.CENTER,Kurvendiagramm);
        
        fenster.setVisible(true);

        // serial port
        serialPort      = new Rs232() ;
        
        // Worker copies Kurvendiagramm in its constructor and later uses serialPort and
        // terminalWindow, so all three must exist before this line.
        Runnable serIO = new Worker(this) ;
        Thread workerThread = new Thread(serIO);    // setup the worker thread
        workerThread.start();

        
        try {Thread.sleep(1000);} catch( InterruptedException E) {}
        

        
        // Test data: 20 random points, each coordinate in 0 to 999.
        for( int n=0; n<20; ++n) {
        	Kurvendiagramm.addWert( (int)( Math.random()*1000), (int)( Math.random()*1000));
        	System.out.println( "test");
        	try {Thread.sleep(10);} catch( InterruptedException E) {}
        }
    }

    class SetupButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
           	serialPort.setComPortDialog() ;
        }
     }

    class StartButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // The worker sees this on its next poll and opens the port.
            serialRunStop = true ;
            System.out.println( "runStop: "+serialRunStop);
        }}

    class StopButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // The worker's read loop stops only after the current readLine returns, which takes up
            // to 5 seconds, and then closes the port.
            serialRunStop = false ;
        }}


    public static void main(String[] args) {
        new GuiMain() ;
        
    // Printed as soon as the constructor returns, while the window and the worker thread keep the
    // program running.
    System.out.println( "Ende")  ; 
    }
}
