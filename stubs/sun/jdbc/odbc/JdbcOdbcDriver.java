// Stand-in for the JDBC-ODBC bridge, which left the JDK after Java 7. It is not the bridge: it takes
// jdbc:odbc:NAME and hands the connection, with its user and password, to the JDBC URL in the system
// property odbc.NAME (by default jdbc:mariadb://localhost/NAME), whose own driver does the work.
package sun.jdbc.odbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver {
	static final String PREFIX="jdbc:odbc:";
	static {
		try {
			DriverManager.registerDriver(new JdbcOdbcDriver());
		} catch(SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}
	public Connection connect(String url, Properties info) throws SQLException {
		if(!acceptsURL(url)) return null;
		String name=url.substring(PREFIX.length());
		return DriverManager.getConnection(System.getProperty("odbc."+name,"jdbc:mariadb://localhost/"+name),info);
	}
	public boolean acceptsURL(String url) {
		return url!=null && url.startsWith(PREFIX);
	}
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}
	public int getMajorVersion() { return 1; }
	public int getMinorVersion() { return 0; }
	public boolean jdbcCompliant() { return false; }
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
