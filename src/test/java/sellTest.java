/*
 * Drives the sell frame through its public fields against a shared static connection. A
 * class-level setup opens the connection and adds two books priced 50 and 40, and a class-level
 * teardown removes them again. Before each test the sales of both books are deleted and a new
 * frame opens on book A with a second argument of 5. The helpers type, print and printAndSave fill
 * the form and click its buttons in the order a user would, and sales reads the stored rows back
 * as one string to compare.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the Sell Record frame headless against the bookstore database, on two books of its own
 * that it adds and removes again with their sales.
 */
public class sellTest {
/**
 * Every static helper uses this connection, so addBooks must run before any of them.
 */
static Connection db;
static String A="Test Book A",B="Test Book B";
sell f;
@BeforeClass
public static void addBooks() throws Exception
{
	// Loading the class runs its static block, which registers the driver that accepts the
	// jdbc:odbc URL.
	Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
	db=DriverManager.getConnection("jdbc:odbc:bookstore","system","PASSWORD");
	// Deletes anything left by an earlier run that stopped before teardown, so the inserts do not
	// meet existing rows.
	removeBooks();
	update("insert into book values(9001,?,50)",A);
	update("insert into book values(9002,?,40)",B);
}
@AfterClass
public static void removeBooks() throws Exception
{
	removeSales();
	update("delete from book where bookname=?",A);
	update("delete from book where bookname=?",B);
}
static void removeSales() throws Exception
{
	update("delete from sell where bookname=?",A);
	update("delete from sell where bookname=?",B);
}
/**
 * Each statement passed here has exactly one placeholder, and it is bound to a book name.
 */
static void update(String sql,String value) throws Exception
{
	PreparedStatement p=db.prepareStatement(sql);
	p.setString(1,value);
	p.executeUpdate();
}
static String sales(String name) throws Exception
{
	PreparedStatement p=db.prepareStatement("select invoiceno,copies,price,discount,total,date from sell where bookname=? order by invoiceno");
	p.setString(1,name);
	ResultSet r=p.executeQuery();
	String s="";
	while(r.next())
	{
		// Each sale becomes invoice|copies|price|discount|total|date followed by a semicolon, so
		// no sales give "" and one gives, for example, "9901|3|50|5|135|16-12-2026;".
		s+=r.getInt(1)+"|"+r.getInt(2)+"|"+r.getInt(3)+"|"+r.getInt(4)+"|"+r.getInt(5)+"|"+r.getString(6)+";";
	}
	return s;
}
/**
 * Sets the text and then fires a key release, so the frame's key listeners recompute from the new
 * text.
 */
void type(JTextField t,String s)
{
	t.setText(s);
	// Headless, no component holds the focus, so the key reaches the field's own listeners directly.
	for(KeyListener k : t.getKeyListeners()) k.keyReleased(new KeyEvent(t,KeyEvent.KEY_RELEASED,0,0,KeyEvent.VK_0,'0'));
}
/**
 * The book is chosen first because choosing one clears copies and discount, as the second test
 * checks.
 */
void print(String name,String copies,String discount)
{
	f.cb.setSelectedItem(name);
	type(f.t2,copies);
	type(f.t4,discount);
	f.t6.setText("16-12-2026");
	f.b1.doClick(0);
}
void printAndSave(String invoice)
{
	print(A,"3","5");
	print(B,"2","0");
	f.t1.setText(invoice);
	f.b2.doClick(0);
}
@Before
public void open() throws Exception
{
	removeSales();
	// A fresh frame for each test means the counter and the table start empty.
	f=new sell(A,5);
}
@Test
public void openListsTheBooksAndShowsThePriceOfTheNamedOne()
{
	String items="";
	for(int i=0;i<f.cb.getItemCount();i++) items+=f.cb.getItemAt(i)+";";
	assertTrue(items,items.contains(A+";"+B+";"));
	assertEquals(A,f.cb.getSelectedItem());
	assertEquals("50",f.t3.getText());
	// A name that is not listed is expected to leave the price field showing the passed value 5.
	assertEquals("5",new sell("no such book",5).t3.getText());
	PrintStream out=System.out;
	ByteArrayOutputStream seen=new ByteArrayOutputStream();
	System.setOut(new PrintStream(seen));
	// The driver reads this property, so the frame connects to a missing database. Its output is
	// captured to check that it reports the failure without throwing.
	System.setProperty("odbc.bookstore","jdbc:mariadb://localhost/nosuchdatabase");
	try
	{
		new sell(A,5);
	}
	finally
	{
		// Restoring these in finally keeps later tests away from the buffer and the missing
		// database.
		System.setOut(out);
		System.clearProperty("odbc.bookstore");
	}
	assertTrue(seen.toString(),seen.toString().startsWith("Not Connected"));
}
@Test
public void choosingABookShowsItsPriceAndClearsCopiesAndDiscount()
{
	f.t2.setText("3");
	f.t4.setText("2");
	f.cb.setSelectedItem(B);
	assertEquals("40",f.t3.getText());
	assertEquals("",f.t2.getText());
	assertEquals("",f.t4.getText());
}
@Test
public void totalIsCopiesTimesPriceLessDiscountPerCopy()
{
	type(f.t2,"3");
	// The totals work as 3 × 50 = 150, then 3 × (50 − 5) = 135; no copies gives Blank.
	assertEquals("150",f.t5.getText());
	type(f.t4,"5");
	assertEquals("135",f.t5.getText());
	type(f.t2,"");
	assertEquals("Blank",f.t5.getText());
}
@Test
public void printFillsTheNextRow()
{
	print(A,"3","5");
	print(B,"2","0");
	String[] row={"1",B,"2","40","0","80","16-12-2026"};
	// Row 0, A, carries serial 0, and row 1, B, carries serial 1.
	for(int c=0;c<7;c++) assertEquals(row[c],f.tab.getValueAt(1,c));
	assertEquals("0",f.tab.getValueAt(0,0));
	assertEquals(2,f.counter);
	// A second frame has its own table; the first one's Print still fills the first one's.
	JButton print=f.b1;
	JTable table=f.tab;
	new sell(B,5);
	print.doClick(0);
	// The third click puts serial 2 in row 2 of the first frame's table.
	assertEquals("2",table.getValueAt(2,0));
}
@Test
public void saveInsertsEachRowUnderTheInvoiceAndClearsTheForm() throws Exception
{
	printAndSave("9901");
	assertEquals("9901|3|50|5|135|16-12-2026;",sales(A));
	assertEquals("9901|2|40|0|80|16-12-2026;",sales(B));
	assertEquals("",f.t1.getText()+f.t2.getText()+f.t5.getText()+f.t6.getText());
	// The saved lines leave the table, so a second Save stores only the new line.
	assertEquals("",f.tab.getValueAt(1,1));
	print(B,"1","0");
	f.t1.setText("9902");
	f.b2.doClick(0);
	assertEquals("9901|3|50|5|135|16-12-2026;",sales(A));
	assertEquals("9901|2|40|0|80|16-12-2026;9902|1|40|0|40|16-12-2026;",sales(B));
}
@Test
public void saveThatFailsInsertsNothingAndKeepsTheForm() throws Exception
{
	// "abc" is not a number, so the save fails and nothing is stored.
	printAndSave("abc");
	assertEquals("",sales(A)+sales(B));
	assertEquals("abc",f.t1.getText());
	// A Blank line after two good ones: neither good one is kept.
	print(A,"","");
	f.t1.setText("9903");
	f.b2.doClick(0);
	assertEquals("",sales(A)+sales(B));
	assertEquals("9903",f.t1.getText());
	assertEquals(B,f.tab.getValueAt(1,1));
}
@Test
public void deleteClearsTheSelectedRowAndItsBooksSales() throws Exception
{
	printAndSave("9904");
	print(A,"1","0");
	print(B,"2","0");
	// Deleting row 0, the A line, also removes every stored sale of A, including invoice 9904.
	f.tab.setRowSelectionInterval(0,0);
	f.b3.doClick(0);
	assertEquals("",f.tab.getValueAt(0,1));
	assertEquals("",sales(A));
	assertEquals("9904|2|40|0|80|16-12-2026;",sales(B));
	f.tab.clearSelection();
	// With no row selected, Delete leaves the table as it was.
	f.b3.doClick(0);
	assertEquals(B,f.tab.getValueAt(1,1));
	// Save passes over the cleared line.
	f.t1.setText("9905");
	f.b2.doClick(0);
	assertEquals("9904|2|40|0|80|16-12-2026;9905|2|40|0|80|16-12-2026;",sales(B));
}
@Test
public void totalGrantSumsTheCountedRows()
{
	print(A,"3","5");
	print(B,"2","0");
	print(A,"","");
	f.tab.setRowSelectionInterval(0,0);
	f.b3.doClick(0);
	// Neither the line cleared by Delete nor the Blank one adds to the sum.
	f.b4.doClick(0);
	// Only B's line counts, at 2 × 40 = 80.
	assertEquals("80",f.l7.getText());
}
@Test
public void exitClosesTheFrame()
{
	f.b.doClick(0);
	assertTrue(f.isClosed());
}
}
