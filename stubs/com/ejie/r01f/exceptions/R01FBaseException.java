/*
 * Sustituto del framework R01F: esta clase es una reimplementación mínima, escrita a partir de
 * sus llamadas en p12d, de la excepción base del framework.
 */
package com.ejie.r01f.exceptions;

/**
 * Excepción base: un número de error, un mensaje y la excepción origen
 */
public class R01FBaseException extends Exception {
	private static final long serialVersionUID = 1L;

	private long exNumber = -1;

	public R01FBaseException() {
		super();
	}
	public R01FBaseException(final Exception e) {
		super(e);
	}
	public R01FBaseException(final long exNumber,final Exception e) {
		super(e);
		this.exNumber = exNumber;
	}
	public R01FBaseException(final long exNumber,final String msg,final Exception e) {
		super(msg,e);
		this.exNumber = exNumber;
	}
	public R01FBaseException(final long exNumber,final String msg) {
		super(msg);
		this.exNumber = exNumber;
	}
	public R01FBaseException(final String msg,final Exception e) {
		super(msg,e);
	}
	public R01FBaseException(final String msg) {
		super(msg);
	}

	/** Número de error (-1 si no se indicó) */
	public long getErrorNumber() {
		return exNumber;
	}
	/** Mensaje con el número de error y la causa, si los hay */
	public String getDetailedMessage() {
		StringBuilder sb = new StringBuilder();
		if (exNumber != -1) sb.append("[").append(exNumber).append("] ");
		sb.append(getMessage());
		if (getCause() != null && getCause() != this) sb.append(" (").append(getCause()).append(")");
		return sb.toString();
	}
}
