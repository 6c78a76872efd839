package app.identity.util;

import java.util.Arrays;

/** The library is in none of the APKs for the asked ABIs. */
public class LibLoadException extends RuntimeException {
    public LibLoadException(String library, String[] wantedAbis, String[] foundAbis) {
        super("Could not find '" + library + "'. Looked for: " + Arrays.toString(wantedAbis)
                + ", but only found: " + Arrays.toString(foundAbis) + ".");
    }
}
