package app.identity.util;

/** Second name of {@link Dispatcher}. */
public class Callbacks extends Dispatcher {
}
