/*
 * Holds one CLIENTE row, built by ClienteDAO from ID and NOMBRE; only the name can change, the one
 * column ClienteDAO's UPDATE writes.
 */
package uy.lormera.dgi.ejemplo.beans;

/**
 * Bean del ejemplo: un cliente.
 */
public class ClienteBean {

    private int id;
    private String nombre;

    public ClienteBean(int id, String nombre) {
        this.id = id;
        this.nombre = nombre;
    }

    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    @Override
    public String toString() {
        return id + " " + nombre;
    }
}
