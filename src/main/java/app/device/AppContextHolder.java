package app.device;

import app.identity.util.AppHolder;

/** This copy's name of {@link AppHolder}. */
public class AppContextHolder extends AppHolder {
}
