/*
 * Shared static fields; being boxed Booleans, each stays null until something assigns it.
 */
package videoplayer.maxxplayerhd.freeplayer.delegate;

/**
 * App state handling
 */
public  final class AppState {
    public static Boolean enabled;
    public static Boolean visible;
    public static String title;
}
