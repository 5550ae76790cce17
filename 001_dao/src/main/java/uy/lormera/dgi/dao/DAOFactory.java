/*
 * Builds a DAOImpl configured from a resource bundle named at construction, reading the db keys
 * for URL, data source, driver, credentials and two boolean flags.
 */
package uy.lormera.dgi.dao;

import java.util.Locale;
import java.util.ResourceBundle;

public class DAOFactory {

	private String resourceName;

	public DAOFactory(String resourceName) {
		this.resourceName = resourceName;
	}

	private String getProperty(String property) {
		// The bundle is looked up with Locale.US on every call; a missing key throws
		// MissingResourceException.
		ResourceBundle rs = ResourceBundle.getBundle(resourceName, Locale.US);
		return rs.getString(property);
	}

	public DAO getDAO() {
		DAOImpl dao = new DAOImpl();
		dao.setUrlConnection(getProperty("db.url"));
		dao.setDataSource(getProperty("db.datasource"));
		dao.setDatabaseDriver(getProperty("db.driver"));

		String urlUserStr = getProperty("db.urluser");

		// Only the exact text true enables a flag; any other value, such as True, leaves it false.
		if (urlUserStr.equals("true")) {
			dao.setUrlUser(true);
		} else {
			dao.setUrlUser(false);
		}

		String useDataSourceStr = getProperty("db.usedatasource");
		boolean useDataSource = false;

		if (useDataSourceStr.equals("true")) {
			useDataSource = true;
		}

		dao.setUseDataSource(useDataSource);

		dao.setUser(getProperty("db.user"));
		dao.setPassword(getProperty("db.password"));
		return dao;
	}

}
