/*
 * Holds one static MySQL connection, opened by start from the ConfigManager settings, and runs the
 * moneysql statements through it, so start must run before any other method. createPlayer inserts
 * a new row and updatePlayer rewrites an existing one. Both go through write, which fills the
 * name, the balance read through Methods, and the UUID. Inserting a UUID that is already stored
 * breaks the primary key and throws SQLException.
 */
package mr.wruczek.moneysql.data;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import mr.wruczek.moneysql.ConfigManager;
import mr.wruczek.moneysql.Methods;

import org.bukkit.entity.Player;

/**
 * Table moneysql: one row a player, keyed by the player's UUID, with the last known name and the
 * balance.
 */
public class MySQLManager{
    
    public static MySQL mysql;
    
    public static void start() throws SQLException{
        mysql = new MySQL(ConfigManager.mysql_host, ConfigManager.mysql_port,
                ConfigManager.mysql_database, ConfigManager.mysql_user, ConfigManager.mysql_password);
        
        mysql.openConnection();
        // IF NOT EXISTS lets a later start keep the rows already stored.
        try (PreparedStatement st = mysql.prepare("CREATE TABLE IF NOT EXISTS moneysql (uuid VARCHAR(36)"
                + " NOT NULL PRIMARY KEY, last_known_name VARCHAR(32) NOT NULL, money DOUBLE NOT NULL)")) {
            st.executeUpdate();
        }
    }
    
    public static boolean isPlayerExisting(Player player) throws SQLException{
        try (PreparedStatement st = mysql.prepare("SELECT 1 FROM moneysql WHERE uuid = ?")) {
            st.setString(1, Methods.getUUID(player));
            
            // next() is true only when a row with that UUID exists; the selected value is never
            // read.
            return st.executeQuery().next();
        }
    }
    
    public static void createPlayer(Player player) throws SQLException{
        // The columns are listed as name, money, uuid to match the parameter order that write
        // fills.
        write(player, "INSERT INTO moneysql (last_known_name, money, uuid) VALUES (?, ?, ?)");
    }
    
    public static void updatePlayer(Player player) throws SQLException{
        write(player, "UPDATE moneysql SET last_known_name = ?, money = ? WHERE uuid = ?");
    }
    
    /**
     * Both statements take their parameters in the same order: name first, then balance, with the
     * UUID last, where it serves as the INSERT value and as the UPDATE's WHERE key.
     */
    private static void write(Player player, String sql) throws SQLException{
        try (PreparedStatement st = mysql.prepare(sql)) {
            st.setString(1, player.getName());
            st.setDouble(2, Methods.getPlayerMoney(player));
            st.setString(3, Methods.getUUID(player));
            st.executeUpdate();
        }
    }
}
