package uy.lormera.dgi.dao;

import java.util.ArrayList;

/**
 * Every operation receives the type explicitly, so the single instance built by DAOFactory can
 * serve any bean class.
 */
public interface DAO {

	// selecciona un bean de acuerdo a un id pasado como parametro
	Object getById(Object id, Class type) throws DAOException;

	// selecciona una lista de beans de acuerdo a un filtro y la clase del objeto
	// retornado
	ArrayList getByFilter(Filter filter, Class type, Class beanClass)
			throws DAOException;

	// selecciona en lista de beans de la clase pasada como parametro
	ArrayList getAll(Class type) throws DAOException;

	// inserta el bean que se pasa como parametro en la base de datos
	void insert(Object business) throws DAOException;

	// actualiza el bean que se pasa como parametro en la base de datos
	void update(Object business) throws DAOException;

	// selecciona un bean de un filtro y la clase del objeto
	// retornado
	Object getObjectByFilter(Filter filter, Class type, Class beanClass)
			throws DAOException;

	// elimina el bean que se pasa como parametro en la base de datos
	void delete(Object business) throws DAOException;

	/**
	 * Counts the records of the given type that match the filter.
	 */
	int getCount(Class type, Filter filter) throws DAOException;

	ArrayList getTotals(Class type, String tipoTrabajo, String dependencia) throws DAOException;

	/**
	 * Same as the other getTotals, but restricted by the filter.
	 */
	ArrayList getTotals(Class type, Filter filter, String tipoTrabajo, String dependencia) throws DAOException;

}
