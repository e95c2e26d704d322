/* Stand-in for the device's printer service: it keeps the device's state in memory. */
package com.sunmi.peripheral.printer;

import android.graphics.Bitmap;

public class SunmiPrinterService {
    private static final SunmiPrinterService DEVICE = new SunmiPrinterService();
    public String paper = "";
    public boolean drawerOpen;
    public String lcdText;
    public Bitmap lcdBitmap;
    public int state;

    public static SunmiPrinterService getInstance() {
        return DEVICE;
    }

    public void printText(String text) {
        // Appends to the paper string here; the real service prints the text.
        paper += text;
    }

    public void openDrawer() {
        drawerOpen = true;
    }

    public void sendLCDString(String text) {
        lcdText = text;
        lcdBitmap = null;
    }

    public void sendLCDBitmap(Bitmap bitmap) {
        lcdText = "";
        lcdBitmap = bitmap;
    }
}
