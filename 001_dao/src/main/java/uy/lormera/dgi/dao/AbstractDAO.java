/*
 * Base for data-access classes: it hands out connections from ConnectionFactory, converting
 * factory errors into DAOException, and declares the abstract read, count, total and write
 * operations that subclasses implement.
 */
package uy.lormera.dgi.dao;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.naming.NamingException;

public abstract class AbstractDAO {

	/**
	 * SQLException and NamingException from the factory both become DAOException; each call should
	 * be matched by closeConnection, since the factory counts acquisitions per thread.
	 */
	public Connection getConexion() throws DAOException {
		Connection conn = null;

		try {
			conn = ConnectionFactory.getConnection();
		} catch (SQLException e) {
			throw new DAOException(e);
		} catch (NamingException e) {
			throw new DAOException(e);
		}
		return conn;
	}

	public abstract ArrayList getAll() throws DAOException;

	public abstract Object getById(Object id) throws DAOException;

	/**
	 * A null connection is ignored; otherwise the factory lowers the thread's count and closes
	 * only when it reaches zero.
	 */
	public void closeConnection(Connection conexion) throws DAOException {
		if (conexion != null) {
			try {
				ConnectionFactory.releaseConnection(conexion);
			} catch (SQLException e) {
				throw new DAOException(e);
			}
		}
	}

	public abstract ArrayList getByFilter(Filter filter, Class type)
			throws DAOException;

	public abstract void insert(Object data) throws DAOException;

	public abstract void update(Object data) throws DAOException;

	public abstract void delete(Object data) throws DAOException;

	public abstract int getCount(Filter filter) throws DAOException;

	public abstract ArrayList getTotals(String fecha, String grupo)
			throws DAOException;

	public abstract ArrayList getTotals(Filter filter, String fecha, String grupo);

}
