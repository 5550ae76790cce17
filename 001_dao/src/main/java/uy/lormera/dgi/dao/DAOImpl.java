/*
 * Forwards every DAO call to a per-bean AbstractDAO found by reflection from a bean class name,
 * and wraps any failure in DAOException, including a missing or uninstantiable DAO class. The
 * seven setters keep nothing on the instance: they copy settings into ConnectionFactory's static
 * state. So the last instance configured decides how every DAO in the JVM connects, and it must be
 * configured before the first data call.
 */
package uy.lormera.dgi.dao;

import java.util.ArrayList;

/**
 * Routes each call by bean class to that bean's own AbstractDAO subclass. Each setter writes the
 * ConnectionFactory statics, shared by all instances.
 */
public class DAOImpl implements DAO {

	public void setUrlConnection(String urlConnection) {
		ConnectionFactory.setUrlConnection(urlConnection);
	}

	public void setDataSource(String dataSource) {
		ConnectionFactory.setJndiName(dataSource);
	}

	public void setDatabaseDriver(String databaseDriver) {
		ConnectionFactory.setDriverName(databaseDriver);
	}

	public void setUrlUser(boolean urlUser) {
		ConnectionFactory.setUrlUser(urlUser);
	}

	public void setUseDataSource(boolean useDataSource) {
		ConnectionFactory.setConnectionJNDI(useDataSource);
	}

	public void setUser(String user) {
		ConnectionFactory.setUser(user);
	}

	public void setPassword(String password) {
		ConnectionFactory.setPassword(password);
	}

	// x.beans.XxxBean es atendido por x.dao.XxxDAO, una instancia nueva en cada llamada
	private AbstractDAO obtenerDAO(Class clase) throws Exception {
		String nombreClase = clase.getName();
		// Removes the last four characters, taken to be "Bean", then swaps the first "beans" for
		// "dao": uy.lormera.dgi.ejemplo.beans.TrabajoBean becomes
		// uy.lormera.dgi.ejemplo.dao.TrabajoDAO. For java.lang.Integer the name becomes
		// java.lang.IntDAO, which Class.forName cannot find, so the caller gets DAOException.
		nombreClase = nombreClase.substring(0, nombreClase.length() - 4) + "DAO";
		nombreClase = nombreClase.replaceFirst("beans", "dao");
		return (AbstractDAO) Class.forName(nombreClase).newInstance();
	}

	public Object getById(Object id, Class type) throws DAOException {
		try {
			return obtenerDAO(type).getById(id);
		} catch (Exception e) {
			throw new DAOException(e);
		}
	}

	/**
	 * type picks the DAO, while beanClass is only passed on to that DAO's getByFilter.
	 */
	public ArrayList getByFilter(Filter filter, Class type, Class beanClass)
			throws DAOException {
		try {
			return obtenerDAO(type).getByFilter(filter, beanClass);
		} catch (Exception e) {
			throw new DAOException(e);
		}
	}

	public ArrayList getAll(Class type) throws DAOException {
		try {
			return obtenerDAO(type).getAll();
		} catch (Exception e) {
			throw new DAOException(e);
		}
	}

	/**
	 * insert, update and delete route by the object's own runtime class, so no type argument is
	 * needed; a null object fails in getClass and is wrapped like any other error.
	 */
	public void insert(Object business) throws DAOException {
		try {
			obtenerDAO(business.getClass()).insert(business);
		} catch (Exception e) {
			throw new DAOException(e);
		}
	}

	public void update(Object business) throws DAOException {
		try {
			obtenerDAO(business.getClass()).update(business);
		} catch (Exception e) {
			throw new DAOException(e);
		}
	}

	// Devuelve el unico resultado, o null si hay cero o varios
	public Object getObjectByFilter(Filter filter, Class type, Class beanClass)
			throws DAOException {
		// A DAOException from getByFilter passes through unchanged; zero and several matches both
		// return null, so null does not tell "not found" from "ambiguous".
		ArrayList lista = getByFilter(filter, type, beanClass);
		if (lista.size() == 1) {
			return lista.get(0);
		}
		return null;
	}

	public void delete(Object business) throws DAOException {
		try {
			obtenerDAO(business.getClass()).delete(business);
		} catch (Exception e) {
			throw new DAOException(e);
		}
	}

	public int getCount(Class type, Filter filter) throws DAOException {
		try {
			return obtenerDAO(type).getCount(filter);
		} catch (Exception e) {
			throw new DAOException(e);
		}
	}

	public ArrayList getTotals(Class type, String tipoTrabajo, String dependencia)
			throws DAOException {
		try {
			return obtenerDAO(type).getTotals(tipoTrabajo, dependencia);
		} catch (Exception e) {
			throw new DAOException(e);
		}
	}

	/**
	 * TrabajoDAO's version of this overload throws IllegalStateException instead of DAOException;
	 * the catch of Exception here still wraps it as DAOException.
	 */
	public ArrayList getTotals(Class type, Filter filter, String tipoTrabajo,
			String dependencia) throws DAOException {
		try {
			return obtenerDAO(type).getTotals(filter, tipoTrabajo, dependencia);
		} catch (Exception e) {
			throw new DAOException(e);
		}
	}

}
