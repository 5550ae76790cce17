/*
 * Command-line walk-through of every DAO operation on the TRABAJO example, printing each result in
 * turn. It inserts two rows, reads them by id and by filter, updates one, counts, totals and
 * finally deletes.
 */
package uy.lormera.dgi.ejemplo;

import uy.lormera.dgi.dao.DAO;
import uy.lormera.dgi.dao.DAOFactory;
import uy.lormera.dgi.dao.Filter;
import uy.lormera.dgi.ejemplo.beans.TrabajoBean;

/**
 * Ejemplo de uso: el DAO se arma con el bundle ejemplo.properties.
 */
public class Ejemplo {

	public static void main(String[] args) throws Exception {
		DAO dao = new DAOFactory("ejemplo").getDAO();
		dao.insert(new TrabajoBean(1, "AUDITORIA", "MONTEVIDEO", 8));
		dao.insert(new TrabajoBean(2, "AUDITORIA", "MONTEVIDEO", 3));
		System.out.println("getAll: " + dao.getAll(TrabajoBean.class));
		TrabajoBean trabajo = (TrabajoBean) dao.getById(2, TrabajoBean.class);
		System.out.println("getById(2): " + trabajo);
		// With 8 and 3 hours, horas >= 5 matches only id 1, so getObjectByFilter prints that row
		// instead of null.
		Filter filtro = new TrabajoFilter(5);
		System.out.println("getByFilter(horas >= 5): "
				+ dao.getByFilter(filtro, TrabajoBean.class, TrabajoBean.class));
		System.out.println("getObjectByFilter(horas >= 5): "
				+ dao.getObjectByFilter(filtro, TrabajoBean.class, TrabajoBean.class));
		// After this update id 2 has 6 hours: the count for horas >= 5 is 2, totals for
		// AUDITORIA/MONTEVIDEO are 2 and 8 + 6 = 14, and with TrabajoFilter(7) they are 1 and 8.
		trabajo.setHoras(6);
		dao.update(trabajo);
		System.out.println("update(2): " + dao.getById(2, TrabajoBean.class));
		System.out.println("getCount(horas >= 5): " + dao.getCount(TrabajoBean.class, filtro));
		System.out.println("getTotals(AUDITORIA, MONTEVIDEO): "
				+ dao.getTotals(TrabajoBean.class, "AUDITORIA", "MONTEVIDEO"));
		System.out.println("getTotals(horas >= 7, AUDITORIA, MONTEVIDEO): "
				+ dao.getTotals(TrabajoBean.class, new TrabajoFilter(7), "AUDITORIA", "MONTEVIDEO"));
		dao.delete(trabajo);
		System.out.println("delete(2), getAll: " + dao.getAll(TrabajoBean.class));
	}

}
