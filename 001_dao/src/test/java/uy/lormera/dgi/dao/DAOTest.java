/*
 * Exercises the DAO facade end to end on the TRABAJO example, plus the per-thread connection
 * handling that AbstractDAO and ConnectionFactory share. Each test starts from a DAO built from
 * the "ejemplo" bundle and a table emptied through that same DAO. Some tests build factories from
 * other bundles ("sinusuario", "datasource"), which rewrites the static connection settings for
 * whatever runs next. The JNDI test binds an H2 JdbcDataSource under jdbc/trabajos before building
 * its factory.
 */
package uy.lormera.dgi.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.util.Arrays;
import java.util.Iterator;

import javax.naming.InitialContext;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Before;
import org.junit.Test;

import uy.lormera.dgi.ejemplo.TrabajoFilter;
import uy.lormera.dgi.ejemplo.beans.TrabajoBean;
import uy.lormera.dgi.ejemplo.dao.TrabajoDAO;

public class DAOTest {

	private DAO dao;

	/**
	 * Runs before each test and rebuilds the factory from "ejemplo", undoing any other bundle a
	 * previous test loaded into the shared settings.
	 */
	@Before
	public void vaciarTabla() throws DAOException {
		dao = new DAOFactory("ejemplo").getDAO();
		Iterator it = dao.getAll(TrabajoBean.class).iterator();
		while (it.hasNext()) {
			dao.delete(it.next());
		}
	}

	@Test
	public void crudRuteadoPorClaseDelBean() throws Exception {
		dao.insert(new TrabajoBean(1, "AUDITORIA", "MONTEVIDEO", 8));
		dao.insert(new TrabajoBean(2, "AUDITORIA", "SALTO", 3));
		assertEquals(2, dao.getAll(TrabajoBean.class).size());
		TrabajoBean trabajo = (TrabajoBean) dao.getById(2, TrabajoBean.class);
		assertEquals("SALTO", trabajo.getDependencia());
		// TrabajoFilter(5) means horas >= 5, so only id 1 (8h) matches while id 2 has 3h.
		Filter filtro = new TrabajoFilter(5);
		assertEquals(1, dao.getByFilter(filtro, TrabajoBean.class, TrabajoBean.class).size());
		assertEquals(1, ((TrabajoBean) dao.getObjectByFilter(filtro, TrabajoBean.class,
				TrabajoBean.class)).getId());

		// Raising id 2 from 3 to 6 hours makes it match too; with two matches getObjectByFilter
		// gives null.
		trabajo.setHoras(6);
		dao.update(trabajo);
		// dos coincidencias: null
		assertNull(dao.getObjectByFilter(filtro, TrabajoBean.class, TrabajoBean.class));

		dao.delete(trabajo);
		assertNull(dao.getById(2, TrabajoBean.class));
		assertEquals(1, dao.getAll(TrabajoBean.class).size());
	}

	@Test
	public void cuentaYTotales() throws Exception {
		dao.insert(new TrabajoBean(1, "AUDITORIA", "MONTEVIDEO", 8));
		dao.insert(new TrabajoBean(2, "AUDITORIA", "MONTEVIDEO", 3));
		dao.insert(new TrabajoBean(3, "AUDITORIA", "SALTO", 9));
		Filter filtro = new TrabajoFilter(5);
		// Rows with horas >= 5 are id 1 (8h) and id 3 (9h), so the count is 2.
		assertEquals(2, dao.getCount(TrabajoBean.class, filtro));
		// AUDITORIA in MONTEVIDEO covers ids 1 and 2: count 2, hours 8 + 3 = 11; adding horas >= 5
		// leaves only id 1, giving 1 and 8.
		assertEquals(Arrays.asList(2L, 11L),
				dao.getTotals(TrabajoBean.class, "AUDITORIA", "MONTEVIDEO"));
		assertEquals(Arrays.asList(1L, 8L),
				dao.getTotals(TrabajoBean.class, filtro, "AUDITORIA", "MONTEVIDEO"));
	}

	@Test
	public void unaConexionPorHiloQueCierraElUltimoRelease() throws Exception {
		AbstractDAO trabajoDAO = new TrabajoDAO();
		Connection primera = trabajoDAO.getConexion();
		Connection segunda = trabajoDAO.getConexion();
		assertSame(primera, segunda);
		assertEquals("SA", primera.getMetaData().getUserName());
		trabajoDAO.closeConnection(segunda);
		assertFalse(primera.isClosed());
		trabajoDAO.closeConnection(primera);
		assertTrue(primera.isClosed());

		// The factory is built only for its side effect: the "sinusuario" settings make the same
		// TrabajoDAO connect with an empty user name.
		new DAOFactory("sinusuario").getDAO();
		Connection conn = trabajoDAO.getConexion();
		assertEquals("", conn.getMetaData().getUserName());
		trabajoDAO.closeConnection(conn);
	}

	@Test
	public void conexionDelDataSourceJNDI() throws Exception {
		JdbcDataSource ds = new JdbcDataSource();
		ds.setURL("jdbc:h2:mem:jndi");
		ds.setUser("contenedor");
		InitialContext contexto = new InitialContext();
		contexto.createSubcontext("jdbc");
		contexto.bind("jdbc/trabajos", ds);

		// Switches the shared settings to the JNDI data source; the user seen is the one set on
		// the bound JdbcDataSource, reported uppercase.
		new DAOFactory("datasource").getDAO();
		AbstractDAO trabajoDAO = new TrabajoDAO();
		Connection conn = trabajoDAO.getConexion();
		assertEquals("CONTENEDOR", conn.getMetaData().getUserName());
		trabajoDAO.closeConnection(conn);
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
