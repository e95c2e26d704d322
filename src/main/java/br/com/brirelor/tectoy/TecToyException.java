/*
 * Unchecked exception that carries a message and, optionally, the underlying cause.
 */
package br.com.brirelor.tectoy;

public class TecToyException extends RuntimeException {
    public TecToyException(String mensagem) {
        super(mensagem);
    }

    public TecToyException(String mensagem, Throwable causa) {
        super(mensagem, causa);
    }
}
