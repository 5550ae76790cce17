package uy.lormera.dgi.ejemplo;

import uy.lormera.dgi.dao.Filter;

/**
 * Filtro del ejemplo: los trabajos de al menos tantas horas.
 */
public class TrabajoFilter implements Filter {

	private int horasMinimas;

	public TrabajoFilter(int horasMinimas) {
		this.horasMinimas = horasMinimas;
	}

	public int getHorasMinimas() {
		return horasMinimas;
	}

}
