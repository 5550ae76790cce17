/*
 * Hands out JDBC connections from a JNDI DataSource or from DriverManager, chosen by the static
 * connectionJNDI flag. The static settings must be set before the first getConnection. Each thread
 * caches one connection and a counter in a ThreadLocal map: repeated getConnection calls return
 * the same connection and raise the counter, and releaseConnection lowers it, closing and clearing
 * at zero. Gets and releases must therefore be balanced per thread, and connectionJNDI must not
 * change between them, since release chooses its counter key by the flag.
 */
package uy.lormera.dgi.dao;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConnectionFactory {

    /**
     * The driver path and the DataSource path use separate key pairs, so each mode caches its own
     * connection and counter.
     */
    private static final String KEY_CONEXIONES_ESTABLECIDAS = "conexionesEstablecidas";
    private static final String KEY_CONEXION = "conn";
    private static final String KEY_CONEXIONES_ESTABLECIDAS_POR_DATASOURCE = "conexionesEstablecidasDS";
    private static final String KEY_CONEXION_DATASOURCE = "connDS";

    /**
     * initialValue gives every thread its own HashMap, so cached connections are never shared
     * between threads.
     */
    private static class ThreadContext extends ThreadLocal<Map<String, Object>> {
        @Override
        public Map<String, Object> initialValue() {
            return new HashMap<String, Object>();
        }

        public Map<String, Object> getMap() {
            return super.get();
        }
    }

    private static ThreadContext ctx = new ThreadContext();
    private static boolean connectionJNDI;
    private static String jndiName;
    private static String urlConnection;
    private static String driverName;
    private static String user;
    private static String password;
    private static boolean urlUser;

    private static Logger log = LogManager.getLogger(ConnectionFactory.class);

    /**
     * Starts at 1 because it is created together with the first connection. Example: three gets on
     * one thread give 3, and the third release brings it to 0 and closes.
     */
    private static class ConexionesEstablecidas {
        private int cantConexiones = 1;

        private ConexionesEstablecidas() {
            super();
        }

        private int getCantConexiones() {
            return cantConexiones;
        }

        private void incrementar() {
            this.cantConexiones++;
        }

        private void decrementar() {
            this.cantConexiones--;
        }
    }

    public static Connection getConnection() throws SQLException, NamingException {
        Connection connection;
        if (connectionJNDI) {
            connection = getConnectionFromDataSource(jndiName);
        } else {
            connection = getConnectionDriver(urlConnection, driverName, user, password);
        }
        return connection;
    }

    private static Connection getConnectionFromDataSource(String jndiName) throws SQLException, NamingException {

        // On a cache hit, no JNDI lookup is done and only the counter is raised.
        Connection conn = (Connection) ctx.getMap().get(KEY_CONEXION_DATASOURCE);
        ConexionesEstablecidas contador = null;
        if (conn == null) {
            // A new InitialContext and lookup are done only when this thread has no cached
            // DataSource connection.
            Context contextoBusquedaJNDI = new InitialContext();
            DataSource ds = (DataSource) contextoBusquedaJNDI.lookup(jndiName);
            conn = ds.getConnection();
            contador = new ConexionesEstablecidas();
            ctx.getMap().put(KEY_CONEXION_DATASOURCE, conn);
            ctx.getMap().put(KEY_CONEXIONES_ESTABLECIDAS_POR_DATASOURCE, contador);
        } else {
            contador = (ConexionesEstablecidas) ctx.getMap().get(KEY_CONEXIONES_ESTABLECIDAS_POR_DATASOURCE);
            contador.incrementar();
        }

        return conn;
    }

    public static boolean isConnectionJNDI() {
        return connectionJNDI;
    }

    public static void setConnectionJNDI(boolean connectionJNDI) {
        log.debug("*-*-*-**-*-*-*-* SETTING CONNECTION JNDI " + connectionJNDI);
        ConnectionFactory.connectionJNDI = connectionJNDI;
    }

    public static String getDriverName() {
        return driverName;
    }

    public static void setDriverName(String driverName) {
        ConnectionFactory.driverName = driverName;
    }

    public static String getJndiName() {
        return jndiName;
    }

    public static void setJndiName(String jndiName) {
        ConnectionFactory.jndiName = jndiName;
    }

    public static String getUrlConnection() {
        return urlConnection;
    }

    public static void setUrlConnection(String urlConnection) {
        ConnectionFactory.urlConnection = urlConnection;
    }

    private static Connection getConnectionDriver(String urlConexion, String driverName, String user, String password)
            throws SQLException {
        // Same caching scheme as the DataSource path, but keyed separately.
        Connection conn = (Connection) ctx.getMap().get(KEY_CONEXION);
        ConexionesEstablecidas contador = null;

        if (conn == null) {

            try {
                log.debug("****** using driver: " + driverName);
                // A missing driver class is only printed, and the connection attempt still runs.
                Class.forName(driverName);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            log.debug("******** url user: " + urlUser);
            // When urlUser is true, the stored user and password are passed; otherwise only the
            // URL is used.
            if (urlUser) {
                log.debug("*****    conexion con usuario: " + user);
                conn = DriverManager.getConnection(urlConexion, user, password);
            } else {
                log.debug("*****    conexion sin usuario ni password");
                conn = DriverManager.getConnection(urlConexion);
            }

            contador = new ConexionesEstablecidas();
            ctx.getMap().put(KEY_CONEXION, conn);
            ctx.getMap().put(KEY_CONEXIONES_ESTABLECIDAS, contador);

        } else {
            contador = (ConexionesEstablecidas) ctx.getMap().get(KEY_CONEXIONES_ESTABLECIDAS);

            contador.incrementar();
        }
        return conn;
    }

    /**
     * Requires an earlier getConnection on this thread in the same mode. Without it the counter is
     * null and decrementar throws NullPointerException. The Connection that is closed is the
     * argument, not the cached one.
     */
    public static void releaseConnection(Connection conn) throws SQLException {
        String key;
        if (connectionJNDI) {
            key = KEY_CONEXIONES_ESTABLECIDAS_POR_DATASOURCE;
        } else {
            key = KEY_CONEXIONES_ESTABLECIDAS;
        }

        ConexionesEstablecidas contador = (ConexionesEstablecidas) ctx.getMap().get(key);
        contador.decrementar();
        if (contador.getCantConexiones() == 0) {
            try {
                conn.close();
            } catch (SQLException e) {
                // The finally block clears both modes' entries even if close fails, so the
                // thread's next get opens a new connection.
                throw e;
            } finally {
                ctx.getMap().clear();
            }
        }
    }

    public static String getPassword() {
        return password;
    }

    public static void setPassword(String password) {
        ConnectionFactory.password = password;
    }

    public static String getUser() {
        return user;
    }

    public static void setUser(String user) {
        ConnectionFactory.user = user;
    }

    public static boolean isUrlUser() {
        return urlUser;
    }

    public static void setUrlUser(boolean urlUser) {
        ConnectionFactory.urlUser = urlUser;
    }

}
