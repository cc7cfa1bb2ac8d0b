package lib;

import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.TooManyListenersException;

import javax.swing.JOptionPane;

/**
 * Description Rs232 handles the communication via the Rs232 serial interface.<br> 
 * It saves the setup (port and speed) in a object file rs232.ser
 */
public class Rs232  implements SerialPortEventListener, Serializable   {
	/*
	 * watch this variable in certain cases
	 */
	private static final long serialVersionUID = 53L;
	private static boolean debug  = true ;                 // if true: port data are shown
	private boolean setupOk = false;
	/**
	 * Port state is transient, so a deserialized instance starts closed and holds no port handles.
	 */
	private transient boolean open ;                   // flag open determines if port if open (for rw) true if open
	private transient SerialPort sPort ;
	private transient OutputStream os ;
	private transient InputStream is ;
	private transient CommPortIdentifier portId ;
	
	private String serialPortName="" ;                // hold the identifier for the comport (i.e: COM3)
	private int baud  ;                       // holds the baud rate   (9600, 115200, 2400)
	private long timeOut = 500 ;             // time in ms to wait for reading rs232 data
	public volatile boolean outputBufferEmpty=true; // event handler sets flag depending on buffer empty status

	/**
	 *  Class constructor: initializes variables. Variabels of the serial link setup are set by 
	 *  load setup. IF there is no setup found or the setup data are corrupt, the user can enter 
	 *  a new setup. 
	 *
	 */
	@SuppressWarnings("unchecked")
	public Rs232( )  {
	    // setComPortDialog saves what the user picks, so the next start loads it without asking.
	    if( !this.loadSetup()) this.setComPortDialog(); 
	    this.open = false ;	                     	 
	}


	public void setBaud( int speed) {
		this.baud = speed ;
	}
	
	/**
	 * returns all available COM ports
	 * @return list(String) ports
	 */
	public ArrayList<String> ports_available() {
		ArrayList<String> ports = new ArrayList<String>();
		Enumeration portList = CommPortIdentifier.getPortIdentifiers();
		while( portList.hasMoreElements()) {
			portId = (CommPortIdentifier) portList.nextElement();
			ports.add( portId.getName());
		}
		return ports;
	}
	
	/**
	 *  tries to open a serial port and initializes the sPort variable 
	 */
	@SuppressWarnings("unchecked")
	public boolean open( String comPort)    {
	  // Calling open on a port that is already open does nothing and returns true.
	  if( !isOpen()) {                   // open if closed
	       Enumeration portList = CommPortIdentifier.getPortIdentifiers();
	       portId = null ;
	       while (portList.hasMoreElements()) {
	          portId = (CommPortIdentifier) portList.nextElement();
	          if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
	        	  if (portId.getName().equals(comPort))
	        	     break;                                 // found comPort, leave loop
	        	  else System.out.println( "Diesen Port öffnen: "+serialPortName);
	          }
	       } 
	       // comPort is not among the serial ports found: nothing is opened
	       if( portId == null || portId.getPortType() != CommPortIdentifier.PORT_SERIAL || !portId.getName().equals(comPort)) return false ;
	           try {
	              sPort = (SerialPort)portId.open("SerialConnection", 5000);
	           } catch (PortInUseException e) {System.out.println(e); return false ;}
	           try {
	              sPort.setFlowControlMode(SerialPort.FLOWCONTROL_RTSCTS_OUT);
	              sPort.setSerialPortParams(baud,SerialPort.DATABITS_8,SerialPort.STOPBITS_1,SerialPort.PARITY_NONE);
	            } catch (UnsupportedCommOperationException e) {System.out.println(e);}
	            try {
		            os = sPort.getOutputStream();
		            is = sPort.getInputStream();
	            } catch (IOException e) {sPort.close();System.out.println(e); return false ;}
	 
	           try {
	                // Reads return after at most 30 ms without data, which lets the read loops
	                // check their time limits.
	                sPort.enableReceiveTimeout(30);
	           } catch (UnsupportedCommOperationException e) {System.out.println(e);}
	           try {
	                // Notify EventListener, when All data are send
	                // Notify must true always! even if reception of xon, xoff due to
	                // hardware flow control doesen't trigger the event listener
	                sPort.notifyOnOutputEmpty(true);
	            } catch (Exception e) {
	                System.out.println("Error setting event notification");
	                System.out.println(e.toString());
	                System.exit(-1);
	            }
	           try {
	                // Notify EventListener, when new data available
	                sPort.notifyOnDataAvailable(true);
	            } catch (Exception e) {
	                System.out.println("Error setting event notification");
	                System.out.println(e.toString());
	                System.exit(-1);
	            }	            
	           // This object receives the port events, which keeps outputBufferEmpty up to date.
	           try {sPort.addEventListener(this);} catch (TooManyListenersException e) {}
	           open = true ;
	  }
	  return open ;
	  }
	
	/**
	 * opens a serial port
	 */
	public boolean open() {
	    return open(serialPortName) ;
	}
	
	/**
	 * ask user for com port and baud
	 */
	public String setComPortDialog() {
        // get available ports
        ArrayList<String> ports = ports_available() ;
        // convert list into array
        String[] options = new String[ports.size()] ;
        int n=0 ;
        while( n < ports.size()) options[n] =  ports.get(n++);
        // display availab ports
        String port = (String)JOptionPane.showInputDialog(
                null,"Port","Comport wählen",
                JOptionPane.QUESTION_MESSAGE,null,options,options.length > 0 ? options[0] : null);
        if( port == null) return null ;             // cancelled or no port: setup unchanged
        
        // ask for baud rate
        String[] baudOptions = new String[3] ;
        baudOptions[0] = new String("2400") ;
        baudOptions[1] = new String("9600") ;
        baudOptions[2] = new String("115200") ;

        String baudRatelocal = (String)JOptionPane.showInputDialog(
                null,"Rate","selct baud rate",
                JOptionPane.QUESTION_MESSAGE,null,baudOptions,baudOptions[1]);
        if( baudRatelocal == null) return null ;    // cancelled: setup unchanged
        
        // save data                  
        System.out.println( "port: " +port);
        serialPortName = port ;
        // Only the three listed rates can be chosen, so parseInt gets a numeric string.
        baud      = Integer.parseInt( baudRatelocal);
        System.out.println( "baud rate:" +baud);
        this.saveSetup() ;
        return port ;
	}
	
	/**
	 * serial link setup is saved in object file rs232.ser
	 */
	public boolean saveSetup( ){
	   // Written to the current working directory, overwriting any earlier setup.
	   try( FileOutputStream fs = new FileOutputStream("rs232.ser")){
           ObjectOutputStream os = new ObjectOutputStream(fs);
           PortSetup su = new PortSetup() ;
           su.port = serialPortName ;
           su.baud = baud ;
           os.writeObject(su);
           os.close(); 
           return true ;
       }catch(Exception ex){
       	  ex.printStackTrace(); 
       	  return false ;
       }
    }
	/**
	 * Load rs232 setup from object file saved from last use
	 */
	public boolean loadSetup( ) {
	   ObjectInputStream ois;
	   // Any failure, such as a missing file or an incompatible class, returns false and
	   // leaves the current settings unchanged.
	   try( FileInputStream fs = new FileInputStream("rs232.ser")){
	        ois = new ObjectInputStream(fs);
	        PortSetup su = (PortSetup)ois.readObject();
	        serialPortName = su.port;
	        baud = su.baud ;
	        ois.close();	
	   }catch(Exception ex){
	   	  ex.printStackTrace(); return false;
	   }	
	   return true ;
	}
	
	/**
	 * Nested class for serialPort Data<br>
	 * SetupOk true if port and baud were set by user<br>
	 * default baud rate to "9600", update by ResponseDialog
	 */
	class PortSetup implements Serializable { 
		/**
		 * Changing this makes older rs232.ser files fail to load, and the constructor then asks
		 * for a new setup.
		 */
		private static final long serialVersionUID = 531L;		
		public boolean SetupOk = false ; // if Setup done by user, it is true
		public String  port   = "" ;
		public int     baud   = 9600 ;

		public PortSetup() {}
	}

	// closes serial port (and prooves if port is open mainly)
	public void close( ){
		// Safe to call repeatedly; later calls return at once.
		if( open == false) return ; // nothing todo
		if( sPort != null) {
		    try {
		       os.close(); is.close();
		    } catch (IOException e) {System.out.println(e);	}
		    sPort.close();
		}
		open = false ;
	}
	

	
	// write byte to serial port
	public void write( byte data){
		if( debug) System.out.print( "Byte nach Rs232 schreiben: ") ;
		byte b[] = new byte[1] ;
		try {
			b[0] = data ;
			// Cleared before writing, so the OUTPUT_BUFFER_EMPTY event that follows the write sets
			// it back to true; waitForOutputBufferEmpty depends on this order.
			outputBufferEmpty=false;
			os.write(b) ;
			if( debug) System.out.printf(" %02x",data) ;
			if( debug) System.out.println() ;
		} catch (IOException e) {System.out.println(e);}
	}
	
	// write bytes to serial port
	public void write( byte[] data){
		try {
			outputBufferEmpty=false;
		    os.write(data) ;
		    if( debug) System.out.println("write: "  + new String(data) ) ;
		} catch (IOException e) {System.out.println(e);}
	}
	
	// write string to serial port
	public void write( String data){
		this.write( data.getBytes()) ;
	}
	
	public boolean hasReceived() {
		try {
			if( is.available() == 0 ) return( false ) ; else return( true) ;
		} catch (IOException e) {
			System.err.println(e); return false ;
		}	
	}

	//read byte from com port. If there is nothing, it does nothing. A protocol handler
	//has to decide to wait for bytes, if at least one byte in the pipe is.

	
	public byte readbyte() {
		if( this.debug) System.out.println( "readbyte") ;

		byte data = 0;
		// Reads one byte; the others stay waiting for the next read.
		byte[] readBuffer = new byte[20];
		
		try {
			if (is.available() > 0) {
				int numBytes = is.read(readBuffer, 0, 1);
				if( this.debug) System.out.println( numBytes);
			}
			data = readBuffer[0] ;	
		} catch (IOException e) {System.out.println(e);	}
		return data;
	}

	//read byte from com port. If there is nothing, it does nothing. A protocol handler
	//as to decide to wait for bytes, if at least one byte in the pipe is.

	public int readWert() {
		int wert = -1 ;
		if( debug) System.out.println( "readbyte1") ;
		
		try {
			if (is.available() > 0) {
				// Returns -1 when no byte is waiting, without blocking.
				wert = is.read();
				if( debug) System.out.println( wert);
			  }
		} catch (IOException e) {System.out.println(e);	}
		return wert;
	}

	
	public String read() {
		String data = null;
		byte[] readBuffer = new byte[20];

		try {
			String gelesen = "" ;
			while (is.available() > 0) {
				gelesen += new String(readBuffer, 0, is.read(readBuffer));
			}
			// The string holds all bytes read, block by block.
			data = gelesen;	
		} catch (IOException e) {System.out.println(e);	}
		return data;
	}	
	
	public void clearBuffer() {
		int wert;
		try {
			// Discards at most one byte per call.
			if (is.available() > 0) {
				   wert = is.read();
		           if( debug) System.out.println( wert);
			  }
		} catch (IOException e) {System.out.println(e);	}
	}

	
	// loop until output buffer is empty or timeout in ms
	public boolean waitForOutputBufferEmpty( int Timeout) {
		int n ;
		// Sleeps about 1 ms per pass, so Timeout is roughly in ms. It returns false only when all
		// Timeout passes run; with Timeout 0 it always returns false.
		for(n=0; (n<Timeout) && (outputBufferEmpty==false) ; ++n)
			try {Thread.sleep(1);} catch (InterruptedException e) {}
		if( n==Timeout) return false ;
		else            return true ;
	}
	
	// wait until send buffer is empty, if true, clear receive buffer
	// ("receive buffer == cross talk buffer") so that receive buffer is empty
	// before command is send
	public boolean clearCrossTalkData(int Timeout) {
	    // The receive buffer is emptied only after all output has been sent, so bytes that arrive
	    // during sending do not remain in it.
	    if( this.waitForOutputBufferEmpty(Timeout)) {   // wait until data are send
	    	System.out.println("clear buffer") ;
	    	this.clearBuffer(); return true ;
	    } else return false ;   
	}
	
	

	public int[] readValues() {
		if( debug) System.out.println( "read") ;

		int[] data = null;
		int[] readBuffer = new int[2000];
		int n = 0 ;
		
		try {
			while (n < readBuffer.length && is.available() > 0) {
				readBuffer[n] = is.read();
				System.out.print( (char) readBuffer[n++]) ;
			}	
		} catch (IOException e) {System.out.println(e);	}
                    // The result is trimmed to the number of bytes read, and is empty when nothing
                    // was waiting. One call takes at most 2000 bytes.
                    data = new int[n];
                    for( int k=0; k< n; ++k) data[k] = readBuffer[k] ;
                    
		return data;
	}
	
	
	public boolean isOpen() { return open ; }

	public static int toUnsignedInt( byte value ){
	  // Maps a signed byte to 0..255: -1 gives 127 + 128 = 255, and 5 gives 5.
	  return ( value & 0x7f) + ( value < 0 ? 128 : 0 ) ;
	}

	/**
	 * reads bytes from port until |enter| is received or timeout (5000ms) is reached
	 * @return
	 */
	public String readLine() {
		if( debug) System.out.print( "von Rs232 lesen: ") ;

		// Carriage return ends the line and is not included in the result. On timeout, whatever
		// was received so far is returned.
		byte compareZeichen = 13 ; 
		Date zeit = new Date() ;

		long start=zeit.getTime();
		// Uses its own 5000 ms limit, not the timeOut field.
		int timeOutHere = 5000 ;
		long stop= start+timeOutHere;
		
		String ergebnis="";       // zeichenpuffer
		byte[] readBuffer = new byte[1];
		boolean exitflag=false ;

		while( exitflag == false) {
		   Date zeit2 = new Date() ;        // get actual time
		   if( zeit2.getTime() > stop){// if timeOut time then leave
			   if( debug) System.out.println( "Timeout "+timeOut+"ms");
			   exitflag=true;
		   }
		   try {
				if (is.read(readBuffer, 0, 1) > 0) {        // if received char then
					if( readBuffer[0] != compareZeichen) 
					    ergebnis += (char)readBuffer[0];
				}
			} catch (IOException e) {System.out.println(e);}
			if( readBuffer[0] == compareZeichen) {
			  if( debug) System.out.println("chars received in "+(zeit2.getTime()-start)+"ms: "+ergebnis);
			  exitflag = true ;    // if character received, then leave
			}
		}
		return ergebnis ; 
	}

	/**
	 * reads string from port until |y| is received or timeout (500ms) is reached
	 * @return
	 */
	public String readStringToY() {
		if( debug) System.out.print( "von Rs232 lesen: ") ;

		byte compareZeichen = 'y' ; 
		Date zeit = new Date() ;

		long start=zeit.getTime();
		// Uses the timeOut field, 500 ms unless changed.
		long stop= start+timeOut;
		
		String ergebnis="";       // zeichenpuffer
		byte[] readBuffer = new byte[1];
		boolean exitflag=false ;

		while( exitflag == false) {
		   Date zeit2 = new Date() ;        // get actual time
		   if( zeit2.getTime() > stop){// if timeOut time then leave
			   if( debug) System.out.println( "Timeout "+timeOut+"ms");
			   exitflag=true;
		   }
		   try {
				if (is.read(readBuffer, 0, 1) > 0) {        // if received char then
					ergebnis += (char)readBuffer[0];
				}
			} catch (IOException e) {System.out.println(e);}
			// Unlike readLine, the terminating y is kept in the result.
			if( readBuffer[0] == compareZeichen) {
			  if( debug) System.out.println("chars received in "+(zeit2.getTime()-start)+"ms: "+ergebnis);
			  exitflag = true ;    // if character received, then leave
			}
		}
		return ergebnis ; 
	}
	

	/**
	 * reads bytes from port until |x <readBuffer> | is received -> after 18 chars are received OR timeout (500ms) is reached
	 * @return
	 */
	public int[] readXToPlus() {
		if( debug) System.out.print( "von Rs232 lesen: ") ;

		Date zeit = new Date() ;

		long start=zeit.getTime();
		long stop= start+timeOut;
		
		String ergebnis="";       // zeichenpuffer
		byte[] readBuffer = new byte[1];
		boolean exitflag=false ;

		int zaehler =50 ;  // read more chars than 18, to handle timeout correctly
		while( exitflag == false) {
		   Date zeit2 = new Date() ;        // get actual time
		   if( zeit2.getTime() > stop){// if timeOut time then leave
			   if( debug) System.out.println( "Timeout "+timeOut+"ms");
			   exitflag=true;
		   }
		   try {
				if (is.read(readBuffer, 0, 1) > 0) {        // if received char then
					ergebnis += (char)readBuffer[0];
				}
			} catch (IOException e) {System.out.println(e);}
			// Only the first x seen cuts the counter to 18; without an x the loop ends after 50
			// passes. The counter counts loop passes, not bytes received, and each pass can wait
			// up to the 30 ms receive timeout set in open.
			if( (readBuffer[0] == 'x') && (zaehler > 18)) zaehler = 18;  // wait for next 18 chars
			if( zaehler==0) {
			  if( debug) System.out.println("chars received in "+(zeit2.getTime()-start)+"ms: "+ergebnis);
			  exitflag = true ;    // if 18 characters received, then leave
			}
			zaehler -- ;
		}

		int[] buf = new int[ergebnis.length()] ;
		// Masking keeps each value in 0..255.
		for( int n=0; n< buf.length; ++n) buf[n] = ergebnis.charAt(n) & 0xFF ;

		return buf ; 
	}
	
	/**
	 * event handler, handles event on the coresponding serial port
	 * listens to the following event types:<br>
	 * 1 SerialPortEvent.DATA_AVAILABLE<br>
	 * 2 SerialPortEvent.OUTPUT_BUFFER_EMPTY<br>
	 * 3 SerialPortEvent.CTS<br>
	 * 4 SerialPortEvent.DSR<br>
	 * 5 SerialPortEvent.RI<br>
	 * 6 SerialPortEvent.CD<br>
	 * OUTPUT_BUFFER_EMPTY Event just valid if notifyOnOutputEmpty set on true on open<br>
	 * if Output buffer is empty
	 * OUTPUT_BUFFER_EMPTY has nothing to say DATA_AVAILABLE tells data are ready to read
	 */
	public void serialEvent(SerialPortEvent event) {
	        switch (event.getEventType()) {
	        case SerialPortEvent.BI:
	        case SerialPortEvent.OE:
	        case SerialPortEvent.FE:
	        case SerialPortEvent.PE:
	        case SerialPortEvent.CD:
	        case SerialPortEvent.CTS:
	        case SerialPortEvent.DSR:
	        case SerialPortEvent.RI:
	        case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
	        	// Every listed type falls through to here, so only DATA_AVAILABLE leaves the flag
	        	// untouched.
	        	outputBufferEmpty=true;
	            break;
	        case SerialPortEvent.DATA_AVAILABLE:          // Data available at the serial port ?
	            break;
	        }
	    }

	

	
	
	public static void main(String[] args) {
	    Rs232 port= new Rs232() ;
	    if( port.open() ) System.out.println( "Schnittstelle geöffnet") ;
	    else { System.out.println( "Schnittstelle nicht geöffnet") ; return ; }
	    
	    for( int n=0; n<10; ++n) {
	        System.out.println( port.readLine() );
	    }
    	try {Thread.sleep(1000);} catch (InterruptedException e) {}
    	port.saveSetup();
    	port.close();
	    System.out.println( "Schnittstelle geschlossen") ;
	    byte a = (byte)-1;
	    char b = (char)a;
	    System.out.println(b & 0xFF);
	}
	
	
}
