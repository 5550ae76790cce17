/*
 * Hands out one JDBC connection per thread, looked up through a JNDI DataSource or opened with
 * DriverManager depending on a static flag, and counts nested requests so the same connection is
 * reused. The static settings are shared by all threads and must be set through the setters before
 * the first getConnection. Each getConnection must be matched by one releaseConnection on the same
 * thread; the connection closes and the thread's map is cleared only when the count returns to
 * zero.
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

public class ConnectionFactory {

	private static final String KEY_CONEXIONES_ESTABLECIDAS = "conexionesEstablecidas";
	private static final String KEY_CONEXION = "conn";

	private static final String KEY_CONEXIONES_ESTABLECIDAS_POR_DATASOURCE = "conexionesEstablecidasDS";
	private static final String KEY_CONEXION_DATASOURCE = "connDS";
	/**
	 * Per-thread map holding the cached connection and its counter, under separate key pairs for
	 * the JNDI and the driver path.
	 */
	private static ThreadContext ctx = new ThreadContext();
	private static boolean connectionJNDI;
	private static String jndiName;
	private static String urlConnection;
	private static String driverName;
	private static String user;
	private static String password;
	/**
	 * When true, DriverManager receives user and password as separate arguments; otherwise only
	 * the URL is passed.
	 */
	private static boolean urlUser;

	private static class ThreadContext extends ThreadLocal {
		// Override ThreadLocal's initialValue() method
		public Object initialValue() {
			return new HashMap();
		}

		// A convenience method for casting to a Map
		public Map getMap() {
			return (Map) super.get();
		}
	}

	/**
	 * Starts at 1 because it is created together with the thread's first connection; two gets then
	 * two releases go 1, 2, 1, 0, and the close happens at 0.
	 */
	private static class ConexionesEstablecidas {
		private int cantConexiones = 1;

		private int getCantConexiones() {
			return this.cantConexiones;
		}

		private void incrementar() {
			this.cantConexiones++;
		}

		private void decrementar() {
			this.cantConexiones--;
		}
	}

	public static Connection getConnection() throws SQLException,
			NamingException {

		Connection connection = null;
		if (connectionJNDI) {
			connection = getConnectionFromDataSource(jndiName);
		} else {
			connection = getConnectionDriver(urlConnection, driverName, user,
					password);
		}

		return connection;
	}

	private static Connection getConnectionFromDataSource(String jndiName)
			throws SQLException, NamingException {

		// Reuses the thread's cached connection when present, so nested DAO calls share one
		// connection and only bump the counter.
		Connection conn = (Connection) ctx.getMap().get(KEY_CONEXION_DATASOURCE);
		ConexionesEstablecidas contador = null;

		if (conn == null) {
			Context contextoBusquedaJNDI = new InitialContext();
			// Obtenemos la referencia a nuestra fuente de datos configurada en
			// el contenedor de aplicaciones.
			DataSource ds = (DataSource) contextoBusquedaJNDI.lookup(jndiName);

			// Obtenemos la conexion.

			conn = ds.getConnection();

			contador = new ConexionesEstablecidas();

			ctx.getMap().put(KEY_CONEXION_DATASOURCE, conn);
			ctx.getMap().put(KEY_CONEXIONES_ESTABLECIDAS_POR_DATASOURCE,
					contador);
		} else {
			contador = (ConexionesEstablecidas) ctx.getMap().get(
					KEY_CONEXIONES_ESTABLECIDAS_POR_DATASOURCE);
			contador.incrementar();
		}

		return conn;
	}

	public static boolean isConnectionJNDI() {
		return connectionJNDI;
	}

	public static void setConnectionJNDI(boolean connectionJNDI) {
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

	private static Connection getConnectionDriver(String urlConexion,
			String driverName, String user, String password)
			throws SQLException {

		Connection conn = (Connection) ctx.getMap().get(KEY_CONEXION);
		ConexionesEstablecidas contador = null;

		if (conn == null) {
			try {
				// Loading the driver class lets DriverManager find it; a missing class is only
				// printed, not rethrown.
				Class.forName(driverName);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			if (urlUser) {
				conn = DriverManager.getConnection(urlConexion, user, password);
			} else {
				conn = DriverManager.getConnection(urlConexion);
			}

			contador = new ConexionesEstablecidas();

			ctx.getMap().put(KEY_CONEXION, conn);
			ctx.getMap().put(KEY_CONEXIONES_ESTABLECIDAS, contador);
		} else {
			contador = (ConexionesEstablecidas) ctx.getMap().get(
					KEY_CONEXIONES_ESTABLECIDAS);
			contador.incrementar();
		}

		return conn;
	}

	public static void releaseConnection(Connection conn) throws SQLException {
		String counterKey;
		// The counter key comes from the current connectionJNDI flag, not from how conn was
		// obtained, so the flag must not change while a connection is held.
		if (connectionJNDI) {
			counterKey = KEY_CONEXIONES_ESTABLECIDAS_POR_DATASOURCE;
		} else {
			counterKey = KEY_CONEXIONES_ESTABLECIDAS;
		}

		ConexionesEstablecidas contador = (ConexionesEstablecidas) ctx.getMap()
				.get(counterKey);
		contador.decrementar();

		// Earlier releases only lower the count; the passed connection is closed just when it
		// reaches zero.
		if (contador.getCantConexiones() == 0) {
			try {
				conn.close();
			} catch (SQLException e) {
				throw e;
			} finally {
				// Clearing in finally drops both the cached connection and its counter even if
				// close fails, so the next get opens a fresh connection.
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
