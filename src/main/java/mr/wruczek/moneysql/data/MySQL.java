package mr.wruczek.moneysql.data;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * One JDBC connection to a MySQL database, through the MySQL driver that the server ships.
 */
public class MySQL{
    
    private final String url;
    private final String user;
    private final String password;
    
    private Connection connection;
    
    public MySQL(String host, int port, String database, String user, String password){
        // The parts are joined as given, with no escaping.
        this.url = "jdbc:mysql://" + host + ":" + port + "/" + database;
        this.user = user;
        this.password = password;
    }
    
    public Connection openConnection() throws SQLException{
        // Each call replaces the held connection, and later statements use the newest one.
        connection = DriverManager.getConnection(url, user, password);
        return connection;
    }
    
    /**
     * True while the connection is open.
     */
    public boolean checkConnection() throws SQLException{
        // False before openConnection has run.
        return connection != null && !connection.isClosed();
    }
    
    /**
     * Closing the returned ResultSet closes its statement too.
     */
    public ResultSet querySQL(String query) throws SQLException{
        // Needs openConnection first, because connection is null until then.
        Statement statement = connection.createStatement();
        statement.closeOnCompletion();
        return statement.executeQuery(query);
    }
    
    /**
     * The caller sets the statement's parameters and runs it.
     */
    public PreparedStatement prepare(String sql) throws SQLException{
        // The caller closes the statement, as MySQLManager does with try-with-resources.
        return connection.prepareStatement(sql);
    }
}
