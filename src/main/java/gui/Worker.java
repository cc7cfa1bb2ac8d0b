package gui;

import graph.Diagram;

/*
 * thread class to read data from RS232 com port. If Worker has new data, it is displayed in 
 * the ChTextArea or a diagram with JPanel
*/

class Worker implements Runnable {
    int n=0 ;
    Diagram diagram ;
    GuiMain programm ;
    
    public Worker(GuiMain gui) {
      diagram = gui.Kurvendiagramm ;
      programm= gui ;
   }

    private void work() {

        String s ;
        int k ;
        if( !programm.serialPort.open()) {               // open COM port
            programm.serialRunStop = false ;             // not opened: start COM may be pressed again
            return ;
        }
           while( programm.serialRunStop) {
        	   s = programm.serialPort.readLine()+"" ; // wait for string from serial port
               programm.terminalWindow.add(s);       // display data
               System.out.println("der String:"+s) ;
               
               k= 0 ;
               // A line that is empty or not an integer, including one cut short by the readLine
               // timeout, is plotted as 0.
               try{k = Integer.parseInt( s.trim());} catch (Exception E) {System.out.println("error: set JSlider no number type");} 
               diagram.addWert(k) ;
               try {Thread.sleep(1);} catch (InterruptedException e) {}
           } 
        programm.serialPort.close();
    }
    
    
    public void run() {
       while(true) {
          // Spins without pausing while the flag is false; work() opens the port and closes it
          // again once the flag drops.
          if(programm.serialRunStop) this.work() ;
       }
    }
 }
