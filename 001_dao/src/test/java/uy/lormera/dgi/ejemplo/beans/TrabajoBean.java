/*
 * Holds one TRABAJO row; TrabajoDAO builds it from a result row and reads its getters for insert
 * and update. Only horas can change, which matches the UPDATE that writes just HORAS.
 */
package uy.lormera.dgi.ejemplo.beans;

/**
 * Bean del ejemplo: un trabajo de una dependencia, con sus horas.
 */
public class TrabajoBean {

	private int id;
	private String tipoTrabajo;
	private String dependencia;
	private int horas;

	public TrabajoBean(int id, String tipoTrabajo, String dependencia, int horas) {
		this.id = id;
		this.tipoTrabajo = tipoTrabajo;
		this.dependencia = dependencia;
		this.horas = horas;
	}

	public int getId() {
		return id;
	}

	public String getTipoTrabajo() {
		return tipoTrabajo;
	}

	public String getDependencia() {
		return dependencia;
	}

	public int getHoras() {
		return horas;
	}

	public void setHoras(int horas) {
		this.horas = horas;
	}

	public String toString() {
		return id + " " + tipoTrabajo + " " + dependencia + " " + horas + "h";
	}

}
