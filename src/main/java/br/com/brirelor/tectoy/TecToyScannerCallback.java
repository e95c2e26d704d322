package br.com.brirelor.tectoy;

/**
 * Passed to iniciarScanner; it receives each code read as a String.
 */
public interface TecToyScannerCallback {
    void retornarValor(String codigo);
}
