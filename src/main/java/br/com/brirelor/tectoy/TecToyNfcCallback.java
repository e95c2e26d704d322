/*
 * Callback that receives a value read over NFC, delivered as a string.
 */
package br.com.brirelor.tectoy;

public interface TecToyNfcCallback {
    void retornarValor(String nfcValor);
}
