/*
 * Exposes the device features (NFC reading and writing, cash drawer, customer display, barcode
 * scanner and printing) by forwarding each call to a single TecToyService created in the
 * constructor. Every method delegates directly and lets TecToyException propagate unchanged. The
 * NFC methods take the activity, intent or pending intent that the service needs.
 */
package br.com.brirelor.tectoy;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.nfc.NfcAdapter;

import androidx.annotation.NonNull;

public class TecToy {
    private Context ctx = null;
    private TecToyService service;

    /**
     * Builds the service for the chosen model; if that fails, construction fails with the same
     * TecToyException, so a TecToy never exists without a service.
     */
    public TecToy(@NonNull Dispositivo dispositivo, @NonNull Context context) throws TecToyException {
        try {
            service = new TecToyService(context, dispositivo);
        } catch(TecToyException te) {
            throw te;
        }
    }

    public NfcAdapter dispositivoNFC() {
        return service.dispositivoNFC();
    }

    /**
     * The argument order is swapped when forwarding: the service takes the callback first, then
     * the intent.
     */
    public void iniciarNFC(Intent intent, TecToyNfcCallback nfcCallback) {
        service.iniciarNFC(nfcCallback, intent);
    }

    /**
     * Declares no throws yet rethrows TecToyException, which compiles only because that exception
     * is unchecked; the same holds for the other NFC methods here.
     */
    public void onNewIntentNFC(Intent intent) {
        try {
            service.newIntent(intent);
        } catch (TecToyException te) {
            throw te;
        }
    }

    public void onPauseNFC(Activity activity) {
        try {
            service.onPause(activity);
        } catch (TecToyException te) {
            throw te;
        }
    }

    /**
     * Hands the activity and its pending intent to the service on resume.
     */
    public void onResumeNFC(Activity activity, PendingIntent pendingIntent) {
        try {
            service.onResume(activity, pendingIntent);
        } catch (TecToyException te) {
            throw te;
        }
    }

    public void escreverNFC(String texto) {
        try {
            service.escreverNFC(texto);
        } catch (TecToyException te) {
            throw te;
        }
    }

    public void abrirGaveta() throws TecToyException {
        try {
            service.abrirGaveta();
        } catch (TecToyException te) {
            throw te;
        }
    }

    public boolean gavetaAberta() throws TecToyException {
        try {
            return service.gavetaAberta();
        } catch (TecToyException te) {
            throw te;
        }
    }

    public void escreveDisplay(@NonNull String strTexto) throws TecToyException {
        try {
            service.escreveDisplay(strTexto);
        } catch (TecToyException te) {
            throw te;
        }
    }

    /**
     * Two-line variant; each string goes to the service as a separate line.
     */
    public void escreveDisplay(@NonNull String strLinha1, @NonNull String strLinha2) throws TecToyException {
        try {
            service.escreveDisplay(strLinha1, strLinha2);
        } catch (TecToyException te) {
            throw te;
        }
    }

    public void limparDisplay() throws TecToyException {
        try {
            service.limparDisplay();
        } catch (TecToyException te) {
            throw te;
        }
    }

    /**
     * Sends the content to the service to render as a QR code on the display.
     */
    public void qrCodeDisplay(@NonNull String strConteudo) throws TecToyException {
        try {
            service.qrCodeDisplay(strConteudo);
        } catch (TecToyException te) {
            throw te;
        }
    }

    public void bmpDisplay(@NonNull Bitmap bmp) throws TecToyException {
        try {
            service.bmpDisplay(bmp);
        } catch (TecToyException te) {
            throw te;
        }
    }

    /**
     * Registers the callback with the service; pararScanner is the matching call that stops
     * scanning.
     */
    public void iniciarScanner(@NonNull TecToyScannerCallback callback) throws TecToyException {
        try {
            service.iniciarScanner(callback);
        } catch (TecToyException te) {
            throw te;
        }
    }

    public void imprimir(@NonNull String strTexto) throws TecToyException {
        try {
            service.imprimir(strTexto);
        } catch (TecToyException te) {
            throw te;
        }
    }

    public void pararScanner() throws TecToyException {
        try {
            service.pararScanner();
        } catch (TecToyException te) {
            throw te;
        }
    }
}
