/*
 * Serves TrabajoBean for the DAOImpl router with hand-written JDBC on the TRABAJO table. Reads go
 * through consultar, which returns each row as an Object[], and writes through ejecutar. Both take
 * a connection from getConexion and give it back with closeConnection in finally, even when the
 * query fails. listar turns rows into beans ordered by ID, and totales takes the single row of an
 * aggregate query. Filters are cast to TrabajoFilter, so any other Filter fails with
 * ClassCastException.
 */
package uy.lormera.dgi.ejemplo.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

import uy.lormera.dgi.dao.AbstractDAO;
import uy.lormera.dgi.dao.DAOException;
import uy.lormera.dgi.dao.Filter;
import uy.lormera.dgi.ejemplo.TrabajoFilter;
import uy.lormera.dgi.ejemplo.beans.TrabajoBean;

/**
 * DAO del ejemplo: JDBC simple sobre la tabla TRABAJO.
 */
public class TrabajoDAO extends AbstractDAO {

	/**
	 * Shared by both getTotals overloads; the filtered one appends " AND HORAS >= ?" as a third
	 * parameter. COALESCE turns the SUM of no rows into 0, so an empty match gives [0, 0] rather
	 * than a null sum.
	 */
	private static final String TOTALES = "SELECT COUNT(*), COALESCE(SUM(HORAS), 0) FROM TRABAJO"
			+ " WHERE TIPO_TRABAJO = ? AND DEPENDENCIA = ?";

	private PreparedStatement preparar(Connection conn, String sql, Object[] valores)
			throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		// JDBC parameters start at 1, so valores[0] fills the first "?".
		for (int i = 0; i < valores.length; i++) {
			ps.setObject(i + 1, valores[i]);
		}
		return ps;
	}

	// Cada fila como un Object[]
	private ArrayList consultar(String sql, Object[] valores) throws DAOException {
		Connection conn = getConexion();
		try {
			PreparedStatement ps = preparar(conn, sql, valores);
			ResultSet rs = ps.executeQuery();
			ArrayList filas = new ArrayList();
			while (rs.next()) {
				Object[] fila = new Object[rs.getMetaData().getColumnCount()];
				for (int i = 0; i < fila.length; i++) {
					fila[i] = rs.getObject(i + 1);
				}
				filas.add(fila);
			}
			// The statement is closed only on success; the connection is released in finally on
			// either path.
			ps.close();
			return filas;
		} catch (SQLException e) {
			throw new DAOException(e);
		} finally {
			closeConnection(conn);
		}
	}

	private void ejecutar(String sql, Object[] valores) throws DAOException {
		Connection conn = getConexion();
		try {
			PreparedStatement ps = preparar(conn, sql, valores);
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			throw new DAOException(e);
		} finally {
			closeConnection(conn);
		}
	}

	private ArrayList listar(String where, Object[] valores) throws DAOException {
		ArrayList lista = new ArrayList();
		// where must start with a space, e.g. " WHERE ID = ?", since it is appended directly after
		// TRABAJO.
		Object[] filas = consultar("SELECT ID, TIPO_TRABAJO, DEPENDENCIA, HORAS FROM TRABAJO" + where
				+ " ORDER BY ID", valores).toArray();
		for (int i = 0; i < filas.length; i++) {
			Object[] fila = (Object[]) filas[i];
			// The casts expect the driver to return Integer for ID and HORAS and String for the
			// two text columns.
			lista.add(new TrabajoBean((Integer) fila[0], (String) fila[1],
					(String) fila[2], (Integer) fila[3]));
		}
		return lista;
	}

	private Object[] totales(String sql, Object[] valores) throws DAOException {
		// An aggregate query without GROUP BY returns exactly one row, so get(0) always has a
		// value.
		return (Object[]) consultar(sql, valores).get(0);
	}

	private Integer horasMinimas(Filter filter) {
		return ((TrabajoFilter) filter).getHorasMinimas();
	}

	public ArrayList getAll() throws DAOException {
		return listar("", new Object[0]);
	}

	public Object getById(Object id) throws DAOException {
		ArrayList lista = listar(" WHERE ID = ?", new Object[] { id });
		// No match gives null, which DAOImpl.getById returns unchanged.
		return lista.isEmpty() ? null : lista.get(0);
	}

	/**
	 * The result is TrabajoBean whatever type is passed; only the filter's minimum hours is used.
	 */
	public ArrayList getByFilter(Filter filter, Class type) throws DAOException {
		return listar(" WHERE HORAS >= ?", new Object[] { horasMinimas(filter) });
	}

	public void insert(Object data) throws DAOException {
		TrabajoBean t = (TrabajoBean) data;
		ejecutar("INSERT INTO TRABAJO(ID, TIPO_TRABAJO, DEPENDENCIA, HORAS) VALUES (?, ?, ?, ?)",
				new Object[] { t.getId(), t.getTipoTrabajo(), t.getDependencia(),
						t.getHoras() });
	}

	public void update(Object data) throws DAOException {
		TrabajoBean t = (TrabajoBean) data;
		// Only HORAS is written, keyed by ID; parameters follow the SQL order.
		ejecutar("UPDATE TRABAJO SET HORAS = ? WHERE ID = ?",
				new Object[] { t.getHoras(), t.getId() });
	}

	public void delete(Object data) throws DAOException {
		ejecutar("DELETE FROM TRABAJO WHERE ID = ?",
				new Object[] { ((TrabajoBean) data).getId() });
	}

	public int getCount(Filter filter) throws DAOException {
		Object[] fila = totales("SELECT COUNT(*) FROM TRABAJO WHERE HORAS >= ?",
				new Object[] { horasMinimas(filter) });
		// Read as Number so the count works whatever integer type the driver returns for COUNT(*).
		return ((Number) fila[0]).intValue();
	}

	// [cantidad de trabajos, suma de horas]
	public ArrayList getTotals(String tipoTrabajo, String dependencia) throws DAOException {
		return new ArrayList(Arrays.asList(totales(TOTALES, new Object[] { tipoTrabajo, dependencia })));
	}

	// AbstractDAO no declara DAOException en esta firma
	public ArrayList getTotals(Filter filter, String tipoTrabajo, String dependencia) {
		try {
			return new ArrayList(Arrays.asList(totales(TOTALES + " AND HORAS >= ?", new Object[] {
					tipoTrabajo, dependencia, horasMinimas(filter) })));
		} catch (DAOException e) {
			throw new IllegalStateException(e);
		}
	}

}
