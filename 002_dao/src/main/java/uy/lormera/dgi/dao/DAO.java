/*
 * Generic data-access contract in which class arguments select the entity handler. Every operation
 * reports failures as DAOException.
 */
package uy.lormera.dgi.dao;

import java.util.ArrayList;

public interface DAO {
	Object getById(Object objetoCriterio, Class<? extends Object> clase) throws DAOException;

	ArrayList<? extends Object> getByFilter(Filter aFilter, Class<? extends Object> claseOrigen,
			Class<? extends Object> claseDestino) throws DAOException;

	ArrayList<? extends Object> getAll(Class<? extends Object> clase) throws DAOException;

	void insert(Object objeto) throws DAOException;

	void update(Object objeto) throws DAOException;

	/**
	 * Single-result variant of getByFilter.
	 */
	Object getObjectByFilter(Filter aFilter, Class<? extends Object> claseOrigen, Class<? extends Object> claseDestino)
			throws DAOException;

	void delete(Object objeto) throws DAOException;

}
