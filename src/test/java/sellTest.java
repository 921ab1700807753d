import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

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
static Connection db;
static String A="Test Book A",B="Test Book B";
sell f;
@BeforeClass
public static void addBooks() throws Exception
{
	Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
	db=DriverManager.getConnection("jdbc:odbc:bookstore","system","PASSWORD");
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
static void update(String sql,String value) throws Exception
{
	PreparedStatement p=db.prepareStatement(sql);
	p.setString(1,value);
	p.executeUpdate();
}
static String sales(String name) throws Exception
{
	PreparedStatement p=db.prepareStatement("select invoiceno,copies,price,discount,total,date from sell where bookname=?");
	p.setString(1,name);
	ResultSet r=p.executeQuery();
	String s="";
	while(r.next())
	{
		s+=r.getInt(1)+"|"+r.getInt(2)+"|"+r.getInt(3)+"|"+r.getInt(4)+"|"+r.getInt(5)+"|"+r.getString(6)+";";
	}
	return s;
}
static void type(JTextField t,String s)
{
	t.setText(s);
	// Headless, no component holds the focus, so the key reaches the field's own listeners directly.
	for(KeyListener k : t.getKeyListeners()) k.keyReleased(new KeyEvent(t,KeyEvent.KEY_RELEASED,0,0,KeyEvent.VK_0,'0'));
}
static void print(String name,String copies,String discount)
{
	sell.cb.setSelectedItem(name);
	type(sell.t2,copies);
	type(sell.t4,discount);
	sell.t6.setText("16-12-2026");
	sell.b1.doClick(0);
}
static void printAndSave(String invoice)
{
	print(A,"3","5");
	print(B,"2","0");
	sell.t1.setText(invoice);
	sell.b2.doClick(0);
}
@Before
public void open() throws Exception
{
	removeSales();
	sell.counter=0;
	sell.rownumber=0;
	f=new sell(A,5);
}
@Test
public void openListsTheBooksAndShowsThePriceOfTheNamedOne()
{
	String items="";
	for(int i=0;i<sell.cb.getItemCount();i++) items+=sell.cb.getItemAt(i)+";";
	assertTrue(items,items.contains(A+";"+B+";"));
	assertEquals(A,sell.cb.getSelectedItem());
	assertEquals("50",sell.t3.getText());
	new sell("no such book",5);
	assertEquals("5",sell.t3.getText());
}
@Test
public void choosingABookShowsItsPriceAndClearsCopiesAndDiscount()
{
	sell.t2.setText("3");
	sell.t4.setText("2");
	sell.cb.setSelectedItem(B);
	assertEquals("40",sell.t3.getText());
	assertEquals("",sell.t2.getText());
	assertEquals("",sell.t4.getText());
}
@Test
public void totalIsCopiesTimesPriceLessDiscountPerCopy()
{
	type(sell.t2,"3");
	assertEquals("150",sell.t5.getText());
	type(sell.t4,"5");
	assertEquals("135",sell.t5.getText());
	type(sell.t2,"");
	assertEquals("Blank",sell.t5.getText());
}
@Test
public void printFillsTheNextRow()
{
	print(A,"3","5");
	print(B,"2","0");
	String[] row={"1",B,"2","40","0","80","16-12-2026"};
	for(int c=0;c<7;c++) assertEquals(row[c],sell.tab.getValueAt(1,c));
	assertEquals("0",sell.tab.getValueAt(0,0));
	assertEquals(2,sell.counter);
}
@Test
public void saveInsertsEachRowUnderTheInvoiceAndClearsTheForm() throws Exception
{
	printAndSave("9901");
	assertEquals("9901|3|50|5|135|16-12-2026;",sales(A));
	assertEquals("9901|2|40|0|80|16-12-2026;",sales(B));
	assertEquals("",sell.t1.getText()+sell.t2.getText()+sell.t5.getText()+sell.t6.getText());
}
@Test
public void saveWithANonNumericInvoiceInsertsNothing() throws Exception
{
	printAndSave("abc");
	assertEquals("",sales(A)+sales(B));
}
@Test
public void deleteClearsTheSelectedRowAndItsBooksSales() throws Exception
{
	printAndSave("9902");
	sell.tab.setRowSelectionInterval(0,0);
	sell.b3.doClick(0);
	assertEquals("",sell.tab.getValueAt(0,1));
	assertEquals("",sales(A));
	assertEquals("9902|2|40|0|80|16-12-2026;",sales(B));
	sell.tab.clearSelection();
	sell.b3.doClick(0);
	assertEquals(B,sell.tab.getValueAt(1,1));
}
@Test
public void totalGrantSumsTheCountedRows()
{
	print(A,"3","5");
	print(B,"2","0");
	sell.b4.doClick(0);
	assertEquals("215",sell.l7.getText());
}
@Test
public void exitClosesTheFrame()
{
	sell.b.doClick(0);
	assertTrue(f.isClosed());
}
}
