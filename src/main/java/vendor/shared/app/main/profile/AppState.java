package vendor.shared.app.main.profile;

/**
 * Shared state of the profile screens: set when a field was saved, so the profile shows it again.
 */
public class AppState {
    public static boolean profileUpdated = false;
}
