package uy.lormera.dgi.ejemplo;

import uy.lormera.dgi.dao.Filter;

/**
 * Filtro del ejemplo: los clientes cuyo nombre sigue el patron LIKE.
 */
public class ClienteFilter implements Filter {

    private String nombre;

    public ClienteFilter(String nombre) {
        this.nombre = nombre;
    }

    public String getNombre() {
        return nombre;
    }
}
