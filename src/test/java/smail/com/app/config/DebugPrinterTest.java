/*
 * Redirects System.out into a byte buffer while printOne and printZero run on fresh DebugPrinter
 * instances. The finally block restores System.out even if a call throws. The test then expects
 * exactly "1" and "0", each followed by the platform line separator.
 */
package smail.com.app.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class DebugPrinterTest {

    @Test
    public void printsOneAndZero() {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            new DebugPrinter().printOne();
            new DebugPrinter().printZero();
        } finally {
            System.setOut(out);
        }
        assertEquals("1" + System.lineSeparator() + "0" + System.lineSeparator(), bytes.toString());
    }
}
