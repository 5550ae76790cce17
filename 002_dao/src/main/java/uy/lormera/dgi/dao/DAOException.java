package uy.lormera.dgi.dao;

/**
 * Checked exception for this package's failures; the cause is kept so the underlying SQL or JNDI
 * error stays reachable.
 */
public class DAOException extends Exception {

	private static final long serialVersionUID = -8098115875515126364L;

	/**
	 * @param msg
	 *            Mensaje de la excepcion
	 * @param throwable
	 *            errror adjunto
	 */
	public DAOException(String msg, Throwable throwable) {
		super(msg, throwable);
	}

	/**
	 * @param throwable
	 *            error adjunto
	 */
	public DAOException(Throwable throwable) {
		super(throwable);
	}

	/**
	 * @param s
	 *            Mensaje de la excepcion
	 */
	public DAOException(String s) {
		super(s);
	}

}
