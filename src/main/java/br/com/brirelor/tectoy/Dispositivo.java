/*
 * Lists the supported device models, each tied to a fixed integer code for package use.
 */
package br.com.brirelor.tectoy;

public enum Dispositivo {
    DESCONHECIDO(0), T2_MINI(1), D2_MINI(2), D2S(3), V2(4), V2_PRO(5), K2(6);

    private final int disp;

    Dispositivo(int dispositivo) {
        this.disp = dispositivo;
    }

    protected int obtemDispositivo() {
        return disp;
    }
}
