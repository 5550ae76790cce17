/*
 * Marker interface with no methods, typing filter arguments of queries.
 */
package uy.lormera.dgi.dao;

public interface Filter {

}
