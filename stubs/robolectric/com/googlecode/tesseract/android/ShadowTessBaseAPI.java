/*
 * Stand-in for the native part of tess-two (Tesseract for Android): a Robolectric shadow of
 * TessBaseAPI, registered for every test and the start in robolectric.properties. tess-two's
 * libraries are Android builds that do not load on the JVM, so none is loaded; TessBaseAPI's own
 * Java code (the checks of the data folder) runs as it is. The image set is written as a PNG file,
 * and getUTF8Text() runs Debian's tesseract command on it with the languages and the data folder
 * that init got, and gives back what the command printed. The command is given page segmentation
 * mode 6 (a single block of text): that is what the library has when none is set, while the
 * command line on its own switches to fully automatic segmentation (3).
 */
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

@Implements(TessBaseAPI.class)
public class ShadowTessBaseAPI {
    private String dataPath;
    private String language;
    private File image;

    /** No native library to load. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /** The Java side takes 0 for a failure; this shadow keeps its state in itself. */
    @Implementation
    protected long nativeConstruct() {
        return 1;
    }

    @Implementation
    protected boolean nativeInitOem(long nativeData, String dataPath, String language, int ocrEngineMode) {
        this.dataPath = dataPath;
        this.language = language;
        return true;
    }

    @Implementation
    protected void setImage(Bitmap bitmap) {
        try {
            image = File.createTempFile("tess", ".png");
            image.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(image)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Implementation
    protected String nativeGetUTF8Text(long nativeData) {
        try {
            Process tesseract = new ProcessBuilder("tesseract", image.getPath(), "stdout", "--psm", "6", "-l", language,
                    "--tessdata-dir", dataPath + "tessdata").redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(tesseract.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            tesseract.waitFor();
            return text;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    @Implementation
    protected void nativeEnd(long nativeData) {
        if (image != null) {
            image.delete();
        }
    }
}
