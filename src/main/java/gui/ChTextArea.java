/*
 * A labeled panel whose text area wraps lines and scrolls, with text only ever appended to it.
 * Each add overload turns its argument into a string and passes it to add(String), which appends
 * it and moves the caret to the end so the view follows the newest text.
 */
package gui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ChTextArea extends JPanel {
    JLabel name;
    JTextArea text;

    int textAreaColumns = 5;
    int textAreaRows    = 5;
    int row = 0;             // akt. position im text
    int column = 0;
    char []textBuffer;


    // Konstruktor
    public ChTextArea( String DisplayName, int columns, int rows) {
        this.textAreaColumns = columns;
        this.textAreaRows    = rows;
        name = new JLabel( DisplayName);
        add(name,BorderLayout.PAGE_START);
        // JTextArea takes rows before columns, so the constructor's (columns, rows) order is
        // swapped here to match.
        text=new JTextArea("", textAreaRows,textAreaColumns);
        text.setLineWrap(true);
        add( new JScrollPane(text));
        text.setBorder(BorderFactory.createEtchedBorder());
        this.clear();         // loeschen
    }

    // alles loeschen
    public void clear() {
        text.setText("");
    }


    // Konstruktor
    public ChTextArea( String DisplayName) {
       // Defaults to 20 columns by 10 rows.
       this( DisplayName,20,10);
    }


    public void add( char zeichen) {
    	// Concatenating with "" turns the char into a one-character string, e.g. 'A' becomes "A".
    	add( zeichen+"");
    }
    
    public void add( int wert) {
    	add( wert+"");
    }



    public void add( String str) {
        text.append( str);
        // Putting the caret at the text length scrolls the enclosing scroll pane to the last
        // appended text.
        text.setCaretPosition(text.getText().length());
    }
    

    public static void main( String args[]) {

        JFrame fenster=new JFrame();
        fenster.setSize(500,300);

        ChTextArea t=new ChTextArea("hallo");
        t.add("quark");

        // The demo appends the numbers with no separator, giving "quark0123…99".
        for( int n=0; n<100; ++n) {
        	t.add(n);
        }

        fenster.add(t);

        fenster.setVisible(true);

    }
}
