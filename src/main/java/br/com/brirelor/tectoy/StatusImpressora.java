/*
 * Printer status values, each holding an integer code from 0 to 9, plus a lookup that turns a code
 * into a Portuguese message for display.
 */
package br.com.brirelor.tectoy;

public enum StatusImpressora {
    OK(0),
    PREPARANDO_IMPRESSORA(1),
    ERRO_COMUNICACAO(2),
    SEM_PAPEL(3),
    TAMPA_ABERTA(4),
    ERRO_GUILHOTINA(5),
    GUILHOTINA_RESTAURADA(6),
    BLACK_MARK_NAO_ENCONTRADO(7),
    IMPRESSORA_NAO_ENCONTRADA(8),
    ERRO_DESCONHECIDO(9);

    private final int status;

    StatusImpressora(int status) {
        this.status = status;
    }

    protected int obtemStatus() {
        return status;
    }

    /**
     * Works on the argument, not on the constant it is called on, so any constant can translate
     * any code; for example SEM_PAPEL.obtemStatus() gives 3, which maps to "Impressora sem papel".
     * Code 9 and every value outside 0 to 8 fall to the default message.
     */
    public String TextoStatus(int codStatus) {
        switch (codStatus) {
            case 0:
                return "Impressora OK";
            case 1:
                return "Preparando impressora";
            case 2:
                return "Erro de comunicação com impressora";
            case 3:
                return "Impressora sem papel";
            case 4:
                return "Impressora com tampa aberta";
            case 5:
                return "Impressora com erro na guilhotina";
            case 6:
                return "Impressora com guilhotina restaurada";
            case 7:
                return "Sensor Back Mark não encontrado na impressora";
            case 8:
                return "Impressora não encontrada";
            default:
                return "Erro desconhecido";
        }
    }
}
