/*
 * Tests the DAO facade on the CLIENTE example, together with the password, user and connection
 * handling that AbstractDAO and ConnectionFactory share. Before each test the DAO is rebuilt from
 * the "ejemplo" bundle and every row is deleted. That rebuild also restores the static settings
 * that tests loading "malacifra", "sinusuario" or "datasource" replace. The JNDI test binds an H2
 * JdbcDataSource under jdbc/clientes before building its factory.
 */
package uy.lormera.dgi.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.naming.InitialContext;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Before;
import org.junit.Test;

import uy.lormera.dgi.ejemplo.ClienteFilter;
import uy.lormera.dgi.ejemplo.beans.ClienteBean;
import uy.lormera.dgi.ejemplo.dao.ClienteDAO;

public class DAOTest {

    private DAO dao;

    @Before
    public void vaciarTabla() throws DAOException {
        dao = new DAOFactory("ejemplo").getDAO();
        for (Object cliente : dao.getAll(ClienteBean.class)) {
            dao.delete(cliente);
        }
    }

    /**
     * Reads the static state the "ejemplo" bundle filled in setup: the password comes back
     * decrypted, not as stored.
     */
    @Test
    public void modoDriverDescifraLaClave() {
        assertEquals("sa", ConnectionFactory.getUser());
        assertEquals("clave", ConnectionFactory.getPassword());
    }

    /**
     * A password that cannot be decrypted surfaces as DAOException from building the factory,
     * before any data call.
     */
    @Test(expected = DAOException.class)
    public void claveQueNoDescifra() throws DAOException {
        new DAOFactory("malacifra").getDAO();
    }

    @Test
    public void crudRuteadoPorClaseDelBean() throws DAOException {
        dao.insert(new ClienteBean(1, "Ana Gomez"));
        dao.insert(new ClienteBean(2, "Juan Perez"));
        assertEquals(2, dao.getAll(ClienteBean.class).size());
        ClienteBean cliente = (ClienteBean) dao.getById(2, ClienteBean.class);
        assertEquals("Juan Perez", cliente.getNombre());
        // The LIKE pattern "Ana%" matches only "Ana Gomez" until client 2 is renamed "Ana Perez";
        // then two rows match and getObjectByFilter gives null.
        ClienteFilter filtro = new ClienteFilter("Ana%");
        assertEquals(1, dao.getByFilter(filtro, ClienteBean.class, ClienteBean.class).size());
        assertEquals(1, ((ClienteBean) dao.getObjectByFilter(filtro, ClienteBean.class, ClienteBean.class)).getId());

        cliente.setNombre("Ana Perez");
        dao.update(cliente);
        // dos coincidencias: null
        assertNull(dao.getObjectByFilter(filtro, ClienteBean.class, ClienteBean.class));

        dao.delete(cliente);
        assertNull(dao.getById(2, ClienteBean.class));
        assertEquals(1, dao.getAll(ClienteBean.class).size());
    }

    /**
     * A nested getConexion returns the same connection; close(rs, ps, anidada) closes the result
     * set and statement but leaves the connection open for the outer hold. close(ps, conn)
     * releases the last hold and really closes it, so the next getConexion hands out a new
     * connection.
     */
    @Test
    public void closeDevuelveLaConexion() throws Exception {
        AbstractDAO clienteDAO = new ClienteDAO();
        Connection conn = clienteDAO.getConexion();
        Connection anidada = clienteDAO.getConexion();
        assertSame(conn, anidada);
        PreparedStatement ps = anidada.prepareStatement("SELECT 1");
        ResultSet rs = ps.executeQuery();
        clienteDAO.close(rs, ps, anidada);
        assertTrue(rs.isClosed());
        assertTrue(ps.isClosed());
        assertFalse(conn.isClosed());

        ps = conn.prepareStatement("SELECT 1");
        clienteDAO.close(ps, conn);
        assertTrue(ps.isClosed());
        assertTrue(conn.isClosed());
        Connection nueva = clienteDAO.getConexion();
        assertNotSame(conn, nueva);
        clienteDAO.closeConnection(nueva);
    }

    @Test
    public void usuarioSegunUrlUser() throws Exception {
        AbstractDAO clienteDAO = new ClienteDAO();
        Connection conn = clienteDAO.getConexion();
        assertEquals("SA", conn.getMetaData().getUserName());
        clienteDAO.closeConnection(conn);

        // Built only for its side effect: the already created ClienteDAO picks up the empty user
        // name on its next getConexion.
        new DAOFactory("sinusuario").getDAO();
        conn = clienteDAO.getConexion();
        assertEquals("", conn.getMetaData().getUserName());
        clienteDAO.closeConnection(conn);
    }

    @Test
    public void conexionDelDataSourceJNDI() throws Exception {
        JdbcDataSource ds = new JdbcDataSource();
        ds.setURL("jdbc:h2:mem:jndi");
        ds.setUser("contenedor");
        InitialContext contexto = new InitialContext();
        contexto.createSubcontext("jdbc");
        contexto.bind("jdbc/clientes", ds);

        // el bundle no tiene db.user ni db.password
        new DAOFactory("datasource").getDAO();
        AbstractDAO clienteDAO = new ClienteDAO();
        Connection conn = clienteDAO.getConexion();
        // Two getConexion calls share one connection, so it takes two closeConnection calls before
        // isClosed is true.
        assertSame(conn, clienteDAO.getConexion());
        // CONTENEDOR is the user set on the bound data source, reported uppercase.
        assertEquals("CONTENEDOR", conn.getMetaData().getUserName());
        clienteDAO.closeConnection(conn);
        clienteDAO.closeConnection(conn);
        assertTrue(conn.isClosed());
    }

    /**
     * Integer maps to java.lang.IntDAO, which does not exist, so routing fails with DAOException.
     */
    @Test(expected = DAOException.class)
    public void beanSinDAO() throws DAOException {
        dao.getAll(Integer.class);
    }
}
