/*
 * Blocks the calling thread by polling the clock in a loop until the given milliseconds have
 * passed.
 */
package graph;

import java.util.Date;

public class Timer
{
   public void msleep(int millisekunden)
   {
	   Date zeit = new Date();
	   long  stop = zeit.getTime() + millisekunden;
	   Date zeit2;
	   long current = 0;
	   while( current < stop )
	   {
		    zeit2 = new Date();
			current = zeit2.getTime();
	   }
   }

}
