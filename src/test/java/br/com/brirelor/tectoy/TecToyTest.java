/*
 * Robolectric tests that drive TecToy against the in-memory printer service and a shadowed NFC
 * adapter. They cover printing blocked by printer state, the drawer, display text and QR code,
 * scanner broadcasts until the scanner is stopped, and an NFC write read back through an intent
 * along with foreground dispatch. The printer object is shared, so values set in one test remain
 * for later ones.
 */
package br.com.brirelor.tectoy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.nfc.*;
import android.os.Bundle;
import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sunmi.peripheral.printer.SunmiPrinterService;
import java.lang.reflect.Proxy;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TecToyTest {
    private Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The same object the service gets from getInstance, so tests can set its state and read what
     * was printed or shown.
     */
    private SunmiPrinterService device = SunmiPrinterService.getInstance();
    private TecToy tecToy;
    private String lido;

    @Before
    public void criaTecToy() {
        // Declaring the NFC feature lets the default adapter exist under Robolectric.
        shadowOf(ctx.getPackageManager()).setSystemFeature("android.hardware.nfc", true);
        tecToy = new TecToy(Dispositivo.T2_MINI, ctx);
    }

    @Test
    public void imprimeSoComPapel() {
        device.state = 3;
        assertEquals("Impressora sem papel", assertThrows(TecToyException.class, () -> tecToy.imprimir("A")).getMessage());
        // With state 0 the print goes through, so 0 passes the OK check.
        device.state = 0;
        tecToy.imprimir("Total");
        assertEquals("Total\n", device.paper);
    }

    @Test
    public void abreGaveta() {
        assertFalse(tecToy.gavetaAberta());
        tecToy.abrirGaveta();
        assertTrue(tecToy.gavetaAberta());
    }

    @Test
    public void mostraQrCodeTextoEImagem() throws Exception {
        tecToy.qrCodeDisplay("pix:42");
        Bitmap bmp = device.lcdBitmap;
        // One int per pixel: 40 x 40 = 1600.
        int[] px = new int[1600];
        bmp.getPixels(px, 0, 40, 0, 0, 40, 40);
        // Decoding the bitmap again shows that the pixels hold the original content.
        BinaryBitmap qr = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(40, 40, px)));
        assertEquals("pix:42", new QRCodeReader().decode(qr).getText());
        tecToy.escreveDisplay("Caixa");
        assertEquals("Caixa", device.lcdText);
        tecToy.escreveDisplay("Total", "10,00");
        assertEquals("Total\n10,00", device.lcdText);
        tecToy.limparDisplay();
        assertEquals("", device.lcdText);
        tecToy.bmpDisplay(bmp);
        assertSame(bmp, device.lcdBitmap);
        assertThrows(TecToyException.class, () -> tecToy.qrCodeDisplay(""));
    }

    @Test
    public void passaCodigosAteParar() {
        tecToy.iniciarScanner(codigo -> lido = codigo);
        Intent leitura = new Intent("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED").putExtra("data", "789");
        ctx.sendBroadcast(leitura);
        // Broadcasts reach the receiver only when the main looper runs.
        ShadowLooper.idleMainLooper();
        tecToy.pararScanner();
        ctx.sendBroadcast(leitura.putExtra("data", "123"));
        ShadowLooper.idleMainLooper();
        // The second code was sent after unregistering, so the value still comes from the first
        // scan.
        assertEquals("789", lido);
    }

    @Test
    public void gravaELeTagEDespachaParaATela() {
        NdefMessage[] gravada = new NdefMessage[1];
        // Fake tag service: an ndefWrite call keeps the message passed as its second argument and
        // returns 0, and every other call answers true.
        INfcTag servico = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class<?>[] {INfcTag.class},
                (p, m, args) -> {
                    if (m.getName().equals("ndefWrite")) {
                        gravada[0] = (NdefMessage) args[1];
                        return 0;
                    }
                    return true;
                });
        // The Tag uses the proxy as its service.
        Tag tag = new Tag(new byte[1], new int[] {6}, new Bundle[] {new Bundle()}, 1, 1, servico);
        tag.setConnectedTechnology(6);
        tecToy.iniciarNFC(new Intent().putExtra(NfcAdapter.EXTRA_TAG, tag), valor -> lido = valor);
        // This intent has neither a tag nor messages, so the stored tag stays and the callback is
        // not called.
        tecToy.onNewIntentNFC(new Intent());
        tecToy.escreverNFC("Cliente 7");
        // Feeding the captured message back makes the read path strip the status byte and return
        // the text that was written.
        tecToy.onNewIntentNFC(new Intent().putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, gravada));
        assertEquals("Cliente 7", lido);
        Activity tela = Robolectric.setupActivity(Activity.class);
        // Foreground dispatch adds the tag extras to this intent, so the intent is made mutable.
        tecToy.onResumeNFC(tela, PendingIntent.getActivity(tela, 0, new Intent(), PendingIntent.FLAG_MUTABLE));
        assertSame(tela, shadowOf(tecToy.dispositivoNFC()).getEnabledActivity());
        tecToy.onPauseNFC(tela);
        assertSame(tela, shadowOf(tecToy.dispositivoNFC()).getDisabledActivity());
    }
}
