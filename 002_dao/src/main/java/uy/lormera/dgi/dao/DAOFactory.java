/*
 * Reads db.* keys from a resource bundle named at construction and builds a DAOImpl. Its setters
 * copy each value into ConnectionFactory's static settings, so every getDAO call reconfigures
 * connections for the whole process.
 */
package uy.lormera.dgi.dao;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DAOFactory {

    private static Logger log = LogManager.getLogger(DAOFactory.class);

    private String resourceName;


    public DAOFactory(String resourceName) {
        this.resourceName = resourceName;
    }

    /**
     * The bundle is looked up with Locale.US on every call; a missing key throws
     * MissingResourceException, which is not wrapped.
     */
    private String getProperty(String property) {
        ResourceBundle rs = ResourceBundle.getBundle(this.resourceName, Locale.US);

        return rs.getString(property);
    }

    /**
     * Builds a DES key from a fixed string and returns what CryptString.decryptBase64 yields for
     * the text.
     */
    private static String decrypt(String texto) throws Exception {

        String password = "secretpassword";

        DESKeySpec key = new DESKeySpec(password.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        CryptString crypt = new CryptString(keyFactory.generateSecret(key));

        return crypt.decryptBase64(texto);
    }

    public DAO getDAO() throws DAOException {
        DAOImpl dao = new DAOImpl();

        log.debug("db.url = " + getProperty("db.url"));
        dao.setUrlConnection(getProperty("db.url"));
        dao.setDataSource(getProperty("db.datasource"));
        log.debug("db.datasource = " + getProperty("db.datasource"));
        dao.setDatabaseDriver(getProperty("db.driver"));

        String urlUserStr = getProperty("db.urluser");
        // Only the exact lowercase "true" enables urlUser. db.usedatasource, by contrast, goes
        // through Boolean.parseBoolean, which ignores case.
        if (urlUserStr.equals("true")) {
            dao.setUrlUser(true);
        } else {
            dao.setUrlUser(false);
        }

        String useDataSourceStr = getProperty("db.usedatasource");
        log.debug("db.usedatasource = " + useDataSourceStr);
        boolean useDataSource = Boolean.parseBoolean(useDataSourceStr);
        log.debug("DEBUG USEDATASOURCE = " + useDataSource);

        // In DataSource mode db.user and db.password are never read. In driver mode both are
        // required, and any decrypt failure becomes a DAOException.
        if (useDataSource) {
            log.debug("DEBUG DAOFactory using datasource");

            dao.setUseDataSource(useDataSource);
        } else {

            log.debug("DEBUG DAOFactory not using datasource" + useDataSource);
            dao.setUseDataSource(useDataSource);

            dao.setUser(getProperty("db.user"));
            try {
                dao.setPassword(decrypt(getProperty("db.password")));

            } catch (Exception e) {
                throw new DAOException(e);
            }
        }
        return dao;
    }
}
