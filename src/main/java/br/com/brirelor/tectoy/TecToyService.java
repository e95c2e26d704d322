/*
 * Puts the device's printer service, NFC adapter and scanner broadcasts behind package-private
 * calls. NFC reading goes through newIntent, which keeps the most recent tag and passes decoded
 * NDEF text to the callback stored by iniciarNFC. escreverNFC writes to that stored tag, so an
 * intent carrying a tag must arrive before any write. Printing, the cash drawer and the customer
 * display call the SunmiPrinterService from getInstance directly, and printing first checks its
 * state. iniciarScanner registers a broadcast receiver that pararScanner unregisters, so the two
 * calls must come in pairs.
 */
package br.com.brirelor.tectoy;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Parcelable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sunmi.peripheral.printer.SunmiPrinterService;

import java.nio.charset.StandardCharsets;

class TecToyService {
    private Context context;
    private SunmiPrinterService impressora = SunmiPrinterService.getInstance();
    private NfcAdapter nfc;
    private TecToyNfcCallback nfcCallback;
    /**
     * Null until an intent brings a tag; escreverNFC writes to whichever tag arrived last.
     */
    private Tag tag;
    private BroadcastReceiver scanner;

    TecToyService(Context context, Dispositivo dispositivo) {
        this.context = context;
        nfc = NfcAdapter.getDefaultAdapter(context);
    }

    NfcAdapter dispositivoNFC() {
        return nfc;
    }

    void iniciarNFC(TecToyNfcCallback nfcCallback, Intent intent) {
        this.nfcCallback = nfcCallback;
        newIntent(intent);
    }

    void newIntent(Intent intent) {
        Tag lida = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // A tag is replaced only when the intent carries one, so a later intent with only NDEF
        // messages keeps the earlier tag writable.
        if (lida != null) {
            tag = lida;
        }
        Parcelable[] mensagens = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (mensagens != null) {
            // Only the first record of the first message is read.
            byte[] dados = ((NdefMessage) mensagens[0]).getRecords()[0].getPayload();
            // In an NDEF text record the first byte is a status byte whose low six bits give the
            // language-code length. For "en" that byte is 0x02, so the text starts at index 3.
            int inicio = 1 + (dados[0] & 0x3F);
            // The callback must already be set by iniciarNFC, or a message arriving here has
            // nowhere to go.
            nfcCallback.retornarValor(new String(dados, inicio, dados.length - inicio, StandardCharsets.UTF_8));
        }
    }

    void onPause(Activity activity) {
        nfc.disableForegroundDispatch(activity);
    }

    void onResume(Activity activity, PendingIntent pendingIntent) {
        // Null filters and tech lists send every discovered tag to this activity while it is
        // resumed.
        nfc.enableForegroundDispatch(activity, pendingIntent, null, null);
    }

    void escreverNFC(String texto) {
        try {
            // Any exception in this block, including one from a missing or non-NDEF tag, is
            // rethrown as a TecToyException.
            Ndef ndef = Ndef.get(tag);
            ndef.connect();
            // Writes one text record in the default locale's language, which is the layout
            // newIntent parses.
            ndef.writeNdefMessage(new NdefMessage(NdefRecord.createTextRecord(null, texto)));
            ndef.close();
        } catch (Exception e) {
            throw new TecToyException("Falha ao gravar NFC", e);
        }
    }

    void abrirGaveta() {
        impressora.openDrawer();
    }

    boolean gavetaAberta() {
        return impressora.drawerOpen;
    }

    void escreveDisplay(String texto) {
        impressora.sendLCDString(texto);
    }

    void escreveDisplay(String linha1, String linha2) {
        // The two lines become a single string split by a newline.
        escreveDisplay(linha1 + "\n" + linha2);
    }

    void limparDisplay() {
        escreveDisplay("");
    }

    void qrCodeDisplay(String conteudo) {
        try {
            // ZXing rejects empty content here, and that failure is wrapped below.
            BitMatrix qr = new QRCodeWriter().encode(conteudo, BarcodeFormat.QR_CODE, 40, 40);
            Bitmap bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < 40; x++) {
                for (int y = 0; y < 40; y++) {
                    // Each set module becomes a black pixel and each unset module a white one, on
                    // a 40x40 grid.
                    bmp.setPixel(x, y, qr.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            bmpDisplay(bmp);
        } catch (Exception e) {
            throw new TecToyException("Falha ao gerar QR code", e);
        }
    }

    void bmpDisplay(Bitmap bmp) {
        impressora.sendLCDBitmap(bmp);
    }

    void iniciarScanner(TecToyScannerCallback callback) {
        scanner = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The scanned code is read from the "data" extra.
                callback.retornarValor(intent.getStringExtra("data"));
            }
        };
        // The receiver is exported so that broadcasts sent by another app are delivered.
        context.registerReceiver(scanner, new IntentFilter("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED"),
                Context.RECEIVER_EXPORTED);
    }

    void imprimir(String texto) {
        int status = impressora.state;
        // For any state other than the OK code, nothing is printed and the exception text comes
        // from that state. In the tests, state 3 gives "Impressora sem papel".
        if (status != StatusImpressora.OK.obtemStatus()) {
            throw new TecToyException(StatusImpressora.OK.TextoStatus(status));
        }
        // A newline is added so each call prints on its own line.
        impressora.printText(texto + "\n");
    }

    void pararScanner() {
        // Expects the receiver stored by iniciarScanner.
        context.unregisterReceiver(scanner);
    }
}
