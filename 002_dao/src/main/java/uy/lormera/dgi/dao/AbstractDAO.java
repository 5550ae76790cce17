/*
 * Base class for the per-entity data handlers that DAOImpl creates by reflection. It supplies
 * default operations, which return null or do nothing until a subclass replaces them, and helpers
 * that borrow and release connections through ConnectionFactory. Connection failures are wrapped
 * in DAOException; failures while closing statements or result sets are only printed.
 */
package uy.lormera.dgi.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.naming.NamingException;

public abstract class AbstractDAO{

	    /**
	     * Each call adds to ConnectionFactory's per-thread count, so it must be paired with
	     * exactly one closeConnection on the same thread.
	     */
	    public Connection getConexion() throws DAOException {
	        try {
	            return ConnectionFactory.getConnection();
	        } catch (SQLException e) {
	            throw new DAOException(e);
	        } catch (NamingException e) {
	            throw new DAOException(e);
	        }

	    }

	    public ArrayList<? extends Object> getAll() throws DAOException {
			return null;
		}

		public Object getById(Object id) throws DAOException {
			return null;
		}

		/**
		 * A null connection is ignored; otherwise the thread's count drops by one and the
		 * connection is closed only when the count reaches zero.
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

		public ArrayList<? extends Object> getByFilter(Filter aFilter,
				Class<? extends Object> claseABuscar) throws DAOException {
			return null;
		}

		public void insert(Object object) throws DAOException {
		}

		public void update(Object objeto) throws DAOException {
		}

		public void delete(Object objeto) throws DAOException {
		}

		/**
		 * The finally block releases the connection even when closing the statement throws.
		 */
		public void close(PreparedStatement ps, Connection connection) throws DAOException {
			try {

				if (ps != null && !ps.isClosed()) {
					ps.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				closeConnection(connection);
			}
		}
		
		/**
		 * Closes in the order result set, statement, connection; a failure at one step still runs
		 * the next.
		 */
		public void close(ResultSet rs,PreparedStatement ps, Connection connection) throws DAOException {
			try {

				if (rs != null) {
					rs.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				close(ps,connection);
		
			}
		}

	}
