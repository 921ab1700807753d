/*
 * A JInternalFrame form that records book sales into a table and stores them in a database. The
 * constructor connects through JDBC and fills the book combo box from the book table. Choosing a
 * book loads its price, and typing copies or discount recomputes the line total. Print copies the
 * form into the next table row; Save inserts every filled row under one invoice number in a single
 * transaction, then empties the table. Delete blanks the selected row and removes that book's
 * stored sales, and Total Grant sums the totals column. The connection, statement and result set
 * are static, so every open frame shares and replaces them.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class sell extends JInternalFrame implements ActionListener,KeyListener,ItemListener{
/**
 * Each constructor replaces this shared connection; if connecting fails, it keeps whatever an
 * earlier frame left in it.
 */
static Connection con;
static PreparedStatement ps=null;
static ResultSet rs =null;
/**
 * The number of table rows filled by Print. Save and Total Grant read rows 0 to counter-1. Each
 * open frame has its own, like its own components.
 */
int counter=0;
/**
 * The row Print writes next. Print raises it together with counter, and Save resets both, so the
 * two stay equal.
 */
int rownumber=0;
JButton b,b1,b2,b3,b4;
JLabel l,l1,l2,l3,l4,l5,l6,l7;
JTextField t1,t2,t3,t4,t5,t6;
JComboBox cb;
Container contr;
JTable tab;
JScrollPane sp;
/**
 * Book name the constructor tries to preselect in the combo box.
 */
String x;
/**
 * x1 is the book to preselect and d the starting price shown in the price field.
 */
public sell(String x1, int d)
{
 // Empty title, and the frame can be resized, closed, maximized and iconified; the title is set
 // later.
 super("",true,true,true,true);
 x=x1;
 	contr=getContentPane(); 
	// JTable takes its column count from the seven names, so only the first seven of the 100
	// columns show; the 100 rows bound rownumber to 0..99.
	String s[][]=new String[100][100];
	String s1[]={"S.No.","BookName","No. of Cpoies","price","Discount","Total","Date"}; 	
 	contr.setLayout(new FlowLayout());
	// With a null layout, each component's setBounds call fixes where it sits and how big it is.
	contr.setLayout(null);
	tab=new JTable(s,s1);
	sp=new JScrollPane(tab);
	sp.setBounds(270,60,500,330);
	contr.add(sp);
	l=new JLabel("Invoice No.",0);
	l.setBounds(20,60,100,30);
	l1=new JLabel("Book Name",0);
	l1.setBounds(20,100,100,30);
	l2=new JLabel("No. of Copies ",0);
	l2.setBounds(20,140,100,30);
	l3=new JLabel("Price ",0);
	l3.setBounds(20,180,100,30);
	l4=new JLabel("Date ",0);
	l4.setBounds(20,300,100,30);
	l6=new JLabel("Total ",0);
	l6.setBounds(20,260,100,30);
  	l7=new JLabel(" ");
	l7.setBounds(470,25,100,30);
	l5=new JLabel("Discount ",0);
	l5.setBounds(20,220,100,30);
	cb=new JComboBox();
	cb.addItem("");
	cb.setBounds(150,100,100,30);
	t1=new JTextField();
	t1.setBounds(150,60,100,30);
	t2=new JTextField();
	t2.setBounds(150,140,100,30);
	t3=new JTextField();
	t3.setBounds(150,180,100,30);
	t4=new JTextField();
	t4.setBounds(150,220,100,30);
	t5=new JTextField();
	t5.setBounds(150,260,100,30);
	t6=new JTextField();
	t6.setBounds(150,300,100,30);
	b=new JButton("exit");
 	b.setBounds(120,340,60,20);
 	b.addActionListener(this);
	b1=new JButton("Print");
 	b1.setBounds(45,340,60,20);
 	b1.addActionListener(this);
	b2=new JButton("Save");
 	b2.setBounds(190,340,60,20);
 	b2.addActionListener(this);
	b3=new JButton("Delete");
 	b3.setBounds(45,370,210,20);
 	b3.addActionListener(this);
	b4=new JButton("Total Grant");
 	b4.setBounds(300,30,150,25);
 	b4.addActionListener(this);
 	contr.add(l6);
 	contr.add(l7);
 	contr.add(t6);   
 	contr.add(l1);
	contr.add(l2);
	contr.add(l3);
 	contr.add(l4);
	contr.add(l5);
	contr.add(cb);  
	contr.add(t1);
	contr.add(t2);
	contr.add(t3);
	contr.add(l);
	contr.add(t4);  			    		
	contr.add(t5);
    contr.add(b2);
    contr.add(b3);  
    contr.add(b1);
	contr.add(b4);
	contr.add(b);
	t3.setText(""+d);        			    		    		
	t2.addKeyListener(this);
	t4.addKeyListener(this);        			    		
	// The listener is added after the blank item, so the addItem calls below leave the blank
	// selected and fire no item events.
	cb.addItemListener(this);
	setVisible(true);        			    		
	setSize(800,450);
	setTitle("Sell Record");
   	 try
     		{           	 
          Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
          con=DriverManager.getConnection("jdbc:odbc:bookstore","system","PASSWORD");
          // Column 2 of each book row supplies the combo box entries.
          ps=con.prepareStatement("select *from book");
          rs=ps.executeQuery();           	 
          	while(rs.next())	
          	{              		
           	cb.addItem(rs.getString(2));
          	}                                     	 
           }
           catch(Exception e)
           {
           System.out.println("Not Connected"+e);
           }                            
	// If x matches a listed book, the selection changes and itemStateChanged replaces the price d
	// with that book's price; an unlisted x changes nothing.
	cb.setSelectedItem(x);
}
public void actionPerformed(ActionEvent ae)
{
	if(ae.getSource()==b2)
    {
		// Stays 0 when no book matches. If several match, the last bid wins.
		int bnameid=0;
		String str=((String)cb.getSelectedItem());
    	try
    {
    	ps=con.prepareStatement("select bid from book where bookname=?"); 
    	ps.setString(1,str);          
    	rs=ps.executeQuery();      
       while(rs.next())
       {		         
       	bnameid=Integer.parseInt(rs.getString(1));		           
       }          
    	// fails early when the invoice number is not numeric
    	int invoice=Integer.parseInt(t1.getText());
    // Columns 2 to 5 of each row that Delete has not cleared must parse as integers. A failure
    // stops the loop and undoes the rows already inserted.
    con.setAutoCommit(false);
    for(int i=0;i<counter;i++)
    	{   	
    	// A blank column 0 marks a row cleared by Delete.
    	if("".equals(tab.getValueAt(i,0))) continue;
    	// Parameters follow the table columns: invoice, book name, copies, price, discount, total,
    	// date.
    	ps = con.prepareStatement("insert into sell values(?,?,?,?,?,?,?)" );  
    	ps.setInt(1,invoice);   
        ps.setString(2,(String)tab.getValueAt(i,1));  
        ps.setInt(3,Integer.parseInt((String)tab.getValueAt(i,2)));  	             
        ps.setInt(4,Integer.parseInt((String)tab.getValueAt(i,3)));
        ps.setInt(5,Integer.parseInt((String)tab.getValueAt(i,4)));
        ps.setInt(6,Integer.parseInt((String)tab.getValueAt(i,5)));
        ps.setString(7,(String)tab.getValueAt(i,6));        	    	        
        System.out.println("saving");
        ps.executeUpdate();
    	}
    con.commit();
    con.setAutoCommit(true);
    }
	catch(Exception a)
    {
    System.out.println("Not Saved"+a);
    try{con.rollback();con.setAutoCommit(true);}catch(Exception r){}
    // The form and the table keep the lines, so they can be mended and saved again.
    return;
	}
	t1.setText("");
	t2.setText("");
	t3.setText("");
	t4.setText("");
	t5.setText("");
	t6.setText("");
	cb.setSelectedItem("");
	// The saved lines leave the table, so the next Save stores only the lines printed after it.
	for(int i=0;i<counter;i++)
		for(int c=0;c<7;c++) tab.setValueAt("",i,c);
	counter=0;
	rownumber=0;
    }    
	if(ae.getSource()==b)
	{
		dispose();			    		
	}
	if(ae.getSource()==b1)
	{
		tab.setShowHorizontalLines(true);
		tab.setGridColor(Color.green);			    		
		String bname=(String)cb.getSelectedItem();
		String copies=t2.getText();
		String price=t3.getText();
		String discount=t4.getText();
		String total=t5.getText();
		String date=t6.getText();			    		
		// The serial number is the row index, so the first printed line is numbered 0.
		tab.setValueAt(""+(rownumber),rownumber,0);
		tab.setValueAt(bname,rownumber,1);			    		
		tab.setValueAt(copies,rownumber,2);
		tab.setValueAt(price,rownumber,3);
		tab.setValueAt(discount,rownumber,4);
		tab.setValueAt(total,rownumber,5);
		tab.setValueAt(date,rownumber,6);			    		
		rownumber++;
		counter++;			    		
	}
	if(ae.getSource()==b3)
	{					
	try
	{
	// This removes every stored sale of that book name, under any invoice, not only the selected
	// line.
	ps=con.prepareStatement("delete from sell where bookname=?");
	// The name is read before the cells are blanked. With no row selected, getSelectedRow is -1
	// and this lookup throws before anything is cleared; the catch only prints the error.
	ps.setString(1,String.valueOf(tab.getValueAt(tab.getSelectedRow(),1)));
	// Counter is not lowered, so the blank row stays inside 0..counter-1, and Save and Total Grant
	// skip it.
	tab.setValueAt("",tab.getSelectedRow(),0);
	tab.setValueAt("",tab.getSelectedRow(),1);			    		
	tab.setValueAt("",tab.getSelectedRow(),2);
	tab.setValueAt("",tab.getSelectedRow(),3);
	tab.setValueAt("",tab.getSelectedRow(),4);
	tab.setValueAt("",tab.getSelectedRow(),5);
	tab.setValueAt("",tab.getSelectedRow(),6);
	ps.execute();						    						
	}
	catch(Exception ee)
	{
	System.out.println("Not Deleted"+ee);
	}				
    } 		 			    	
    if(ae.getSource()==b4)			    	
    {			    							
	int total=0;			    		
	for(int i=0;i<counter;i++)
	{			    			
	 // A row cleared by Delete, or a Blank total, adds nothing.
	 try{total+=Integer.parseInt((String)tab.getValueAt(i,5));}catch(NumberFormatException e){}
	}			    	
	// For example, row totals 150 and 135 show as 285.
	l7.setText(""+total);			    	
  }			    	
}
/**
 * A change of selection sends both a deselect and a select event. Each one reads the current
 * selection, so the price ends up being the new book's.
 */
public void itemStateChanged(ItemEvent ie)
{   
		 String str=(String)cb.getSelectedItem();
		 if(ie.getSource()==cb){
           	try
            {
            ps=con.prepareStatement("select bprice from book where bookname=?"); 
           	ps.setString(1,str);          
	        rs=ps.executeQuery();  
	          	// When no book row matches, t3 keeps its old text. An exception, such as a null
	          	// connection, blanks it instead.
	          	while(rs.next()){	
           	     t3.setText(rs.getString(1));
           	     }
           	 t2.setText("");   
           	 t4.setText("");
           	 }
           	catch(Exception e){t3.setText("");System.out.println("Price Not Found"+e);}
         	}
    }    		
public void keyPressed(KeyEvent ke){}		   
/**
 * Runs after each key in the copies or discount field. Non-numeric text in copies, price or
 * discount throws NumberFormatException here and leaves t5 as it was.
 */
public void keyReleased(KeyEvent ke) {
    	String str1=t2.getText();		    	
    	String str2=t4.getText();				    	
    	// Copies without a discount: total = copies × price, so 3 × 50 gives 150.
    	if(!str1.trim().equals("") && str2.trim().equals("")) {			 		   	
     	t5.setText(""+(Integer.parseInt(t2.getText())*Integer.parseInt(t3.getText())));
    	}
      	else if(!str1.trim().equals("") && !str1.trim().equals("")) 
      	{       		
      		// The discount is taken off per copy: 3 copies at price 50 with discount 5 gives 150 −
      		// 15 = 135.
      		t5.setText(""+(Integer.parseInt(t2.getText())*Integer.parseInt(t3.getText())-Integer.parseInt(t2.getText())*Integer.parseInt(t4.getText())));
        }
        else  		    	
      	{
     	// Reached when the copies field is blank. Total Grant then adds nothing for this line.
     	t5.setText("Blank");	
      	}		    		
}			    	
public void keyTyped(KeyEvent ke) {}			    	
		
public static void main(String ar[])
{
	JFrame f=new JFrame("Bookstore");
	JDesktopPane dp=new JDesktopPane();
	f.setContentPane(dp);
	// Opens a demo form that tries to preselect the book "demo" and starts the price at 5.
	dp.add(new sell("demo",5));
	f.setSize(820,500);
	f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	f.setVisible(true);
}
}
