/*
 * Prints 1 or 0 to standard output through two instance methods, alongside five public, mutable
 * static int values.
 */
package smail.com.app.config;

public class DebugPrinter {
    public static int valuePdn = 52;
    public static int valueGtw = 10;
    public static int valueAu = 51;
    public static int valueTlw = 46;
    public static int valueEojj = 21;

    public void printOne() {
        System.out.println(1);
    }

    public void printZero() {
        System.out.println(0);
    }
}
