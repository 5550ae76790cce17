/*
 * Serves ClienteBean for the DAOImpl router with JDBC on the CLIENTE table. listar handles reads
 * and ejecutar handles writes. Each takes a connection from getConexion and hands it back with
 * AbstractDAO's close in finally, along with the statement and result set, on both the success and
 * the failure path. Filters are cast to ClienteFilter, whose name is used as a LIKE pattern.
 */
package uy.lormera.dgi.ejemplo.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import uy.lormera.dgi.dao.AbstractDAO;
import uy.lormera.dgi.dao.DAOException;
import uy.lormera.dgi.dao.Filter;
import uy.lormera.dgi.ejemplo.ClienteFilter;
import uy.lormera.dgi.ejemplo.beans.ClienteBean;

/**
 * DAO del ejemplo: JDBC simple sobre la tabla CLIENTE, cerrado con los close de AbstractDAO.
 */
public class ClienteDAO extends AbstractDAO {

    /**
     * Varargs, so getAll's call with no values prepares a statement with no parameters; i + 1
     * because JDBC parameters start at 1.
     */
    private PreparedStatement preparar(Connection conn, String sql, Object... valores) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        for (int i = 0; i < valores.length; i++) {
            ps.setObject(i + 1, valores[i]);
        }
        return ps;
    }

    private ArrayList<ClienteBean> listar(String where, Object... valores) throws DAOException {
        Connection conn = getConexion();
        // Declared outside try so finally can reach them; they are still null there if preparing
        // or executing failed first.
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = preparar(conn, "SELECT ID, NOMBRE FROM CLIENTE" + where + " ORDER BY ID", valores);
            rs = ps.executeQuery();
            ArrayList<ClienteBean> lista = new ArrayList<ClienteBean>();
            while (rs.next()) {
                lista.add(new ClienteBean(rs.getInt(1), rs.getString(2)));
            }
            return lista;
        } catch (SQLException e) {
            throw new DAOException(e);
        } finally {
            close(rs, ps, conn);
        }
    }

    private void ejecutar(String sql, Object... valores) throws DAOException {
        Connection conn = getConexion();
        PreparedStatement ps = null;
        try {
            ps = preparar(conn, sql, valores);
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new DAOException(e);
        } finally {
            close(ps, conn);
        }
    }

    @Override
    public ArrayList<ClienteBean> getAll() throws DAOException {
        return listar("");
    }

    @Override
    public Object getById(Object id) throws DAOException {
        // id is bound with setObject, so an Integer from DAOImpl works; no match gives null.
        ArrayList<ClienteBean> lista = listar(" WHERE ID = ?", id);
        return lista.isEmpty() ? null : lista.get(0);
    }

    @Override
    public ArrayList<ClienteBean> getByFilter(Filter aFilter, Class<? extends Object> claseABuscar)
            throws DAOException {
        // The pattern is bound as given, so % and _ inside it act as wildcards, e.g. "Ana%" or
        // "%Perez".
        return listar(" WHERE NOMBRE LIKE ?", ((ClienteFilter) aFilter).getNombre());
    }

    @Override
    public void insert(Object object) throws DAOException {
        ClienteBean cliente = (ClienteBean) object;
        ejecutar("INSERT INTO CLIENTE(ID, NOMBRE) VALUES (?, ?)", cliente.getId(), cliente.getNombre());
    }

    @Override
    public void update(Object objeto) throws DAOException {
        ClienteBean cliente = (ClienteBean) objeto;
        // Parameters follow the SQL order: the new name first, then the ID key.
        ejecutar("UPDATE CLIENTE SET NOMBRE = ? WHERE ID = ?", cliente.getNombre(), cliente.getId());
    }

    @Override
    public void delete(Object objeto) throws DAOException {
        ejecutar("DELETE FROM CLIENTE WHERE ID = ?", ((ClienteBean) objeto).getId());
    }
}
