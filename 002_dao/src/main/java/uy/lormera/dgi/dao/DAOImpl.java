/*
 * Routes each operation to an AbstractDAO subclass whose name is derived from a bean class,
 * creating a new handler instance per call. Setters keep a local copy and also write the matching
 * ConnectionFactory static, so the most recently configured DAOImpl decides connection settings
 * for all callers. Every exception, including reflection failures, comes back wrapped in
 * DAOException.
 */
package uy.lormera.dgi.dao;

import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DAOImpl implements DAO {

    private static Logger log = LogManager.getLogger(DAOImpl.class);

    /**
     * These copies serve only the getters; connections are built from ConnectionFactory's static
     * copies.
     */
    private String dataSource;
    private boolean useDataSource;
    private String urlConnection;
    private String databaseDriver;
    private String user;
    private String password;
    private boolean urlUser;



    public DAOImpl() {
        super();
    }

    public boolean isUrlUser() {
        return urlUser;
    }

    public void setUrlUser(boolean urlUser) {
        this.urlUser = urlUser;
        ConnectionFactory.setUrlUser(urlUser);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        ConnectionFactory.setPassword(password);
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
        ConnectionFactory.setUser(user);
    }



    public String getDatabaseDriver() {
        return databaseDriver;
    }

    public void setDatabaseDriver(String databaseDriver) {
        this.databaseDriver = databaseDriver;
        ConnectionFactory.setDriverName(databaseDriver);
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
        ConnectionFactory.setJndiName(dataSource);
    }

    public String getUrlConnection() {
        return urlConnection;
    }

    public void setUrlConnection(String urlConnection) {
        this.urlConnection = urlConnection;
        ConnectionFactory.setUrlConnection(urlConnection);
    }

    public boolean isUseDataSource() {
        return useDataSource;
    }

    public void setUseDataSource(boolean useDataSource) {
        this.useDataSource = useDataSource;
        ConnectionFactory.setConnectionJNDI(useDataSource);

    }

    // Maps a bean class (…beans.XxxBean) to its DAO class (…dao.XxxDAO)
    private AbstractDAO obtenerDAO(Class<? extends Object> clase) throws InstantiationException,
            IllegalAccessException, ClassNotFoundException {
        // Drops the last four characters, appends "DAO", then replaces the first "beans" anywhere
        // in the name. Example: uy.lormera.dgi.beans.ClienteBean becomes
        // uy.lormera.dgi.beans.Cliente, then uy.lormera.dgi.beans.ClienteDAO, then
        // uy.lormera.dgi.dao.ClienteDAO. A name shorter than four characters throws
        // StringIndexOutOfBoundsException.
        String nombreClase = clase.getName();
        nombreClase = nombreClase.substring(0, nombreClase.length() - 4);

        nombreClase = nombreClase + "DAO";
        nombreClase = nombreClase.replaceFirst("beans", "dao");

        log.debug("Clase DAO: " + nombreClase);

        // The target class needs an accessible no-argument constructor. If it is not an
        // AbstractDAO, the cast throws ClassCastException, which the callers wrap.
        Class<?> claseNueva = Class.forName(nombreClase);
        return (AbstractDAO) claseNueva.newInstance();

    }

    @Override
    public ArrayList<? extends Object> getAll(Class<? extends Object> clase) throws DAOException {
        try {
            // Here the class argument only selects the handler; getAll itself takes no arguments.
            AbstractDAO dao = obtenerDAO(clase);
            log.debug("getAll");
            return dao.getAll();
        } catch (Exception e) {
            throw new DAOException(e);
        }

    }

    @Override
    public Object getById(Object objeto, Class<? extends Object> clase) throws DAOException {
        try {
            AbstractDAO dao = obtenerDAO(clase);
            log.debug("clase DAO nueva " + dao.getClass());
            return dao.getById(objeto);
        } catch (Exception e) {
            throw new DAOException(e);
        }
    }

    @Override
    public ArrayList<? extends Object> getByFilter(Filter aFilter, Class<? extends Object> claseOrigen,
                                                   Class<? extends Object> claseABuscar) throws DAOException {
        try {
            // The handler is chosen by claseOrigen, while claseABuscar is passed through for the
            // handler to use.
            AbstractDAO dao = obtenerDAO(claseOrigen);
            log.debug("getByFilter DAOImpl " + dao.getClass());
            return dao.getByFilter(aFilter, claseABuscar);
        } catch (Exception e) {
            throw new DAOException(e);
        }

    }

    @Override
    public void insert(Object objeto) throws DAOException {
        try {
            // The handler is chosen from the object's runtime class; a null object gives a
            // NullPointerException, wrapped like the rest.
            AbstractDAO dao = obtenerDAO(objeto.getClass());
            dao.insert(objeto);
        } catch (Exception e) {
            throw new DAOException(e);
        }
    }

    @Override
    public Object getObjectByFilter(Filter aFilter, Class<? extends Object> claseOrigen,
                                    Class<? extends Object> claseABuscar) throws DAOException {
        try {
            AbstractDAO dao = obtenerDAO(claseOrigen);

            ArrayList<? extends Object> list = dao.getByFilter(aFilter, claseABuscar);
            // Returns the element only when exactly one matches; zero or several matches give
            // null. A null list throws, and the error is wrapped.
            if (list.size() == 1) {
                return list.get(0);
            } else {
                return null;
            }

        } catch (Exception e) {
            throw new DAOException(e);
        }

    }

    @Override
    public void update(Object objeto) throws DAOException {
        try {
            // Same lookup by runtime class as insert.
            AbstractDAO dao = obtenerDAO(objeto.getClass());
            dao.update(objeto);
        } catch (Exception e) {
            throw new DAOException(e);
        }

    }

    @Override
    public void delete(Object objeto) throws DAOException {

        try {
            // Same lookup by runtime class as insert.
            AbstractDAO dao = obtenerDAO(objeto.getClass());
            dao.delete(objeto);
        } catch (Exception e) {
            throw new DAOException(e);
        }
    }

}
