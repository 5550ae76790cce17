/*
 * Command-line walk-through of insert, getAll, getById, getByFilter, getObjectByFilter, update and
 * delete on the CLIENTE example, printing each result.
 */
package uy.lormera.dgi.ejemplo;

import uy.lormera.dgi.dao.DAO;
import uy.lormera.dgi.dao.DAOFactory;
import uy.lormera.dgi.dao.Filter;
import uy.lormera.dgi.ejemplo.beans.ClienteBean;

/**
 * Ejemplo de uso: el DAO se arma con el bundle ejemplo.properties, de db.password cifrado.
 */
public class Ejemplo {

    public static void main(String[] args) throws Exception {
        DAO dao = new DAOFactory("ejemplo").getDAO();
        dao.insert(new ClienteBean(1, "Ana Gomez"));
        dao.insert(new ClienteBean(2, "Juan Perez"));
        System.out.println("getAll: " + dao.getAll(ClienteBean.class));
        ClienteBean cliente = (ClienteBean) dao.getById(2, ClienteBean.class);
        System.out.println("getById(2): " + cliente);
        // "%Perez" matches only "Juan Perez", so getObjectByFilter prints that client; after the
        // rename to "Juan Perez Diaz" it would no longer match.
        Filter filtro = new ClienteFilter("%Perez");
        System.out.println("getByFilter(%Perez): " + dao.getByFilter(filtro, ClienteBean.class, ClienteBean.class));
        System.out.println("getObjectByFilter(%Perez): "
                + dao.getObjectByFilter(filtro, ClienteBean.class, ClienteBean.class));
        cliente.setNombre("Juan Perez Diaz");
        dao.update(cliente);
        System.out.println("update(2): " + dao.getById(2, ClienteBean.class));
        dao.delete(cliente);
        System.out.println("delete(2), getAll: " + dao.getAll(ClienteBean.class));
    }
}
