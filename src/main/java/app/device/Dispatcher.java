package app.device;

/** This copy's name of {@link app.identity.util.Dispatcher}. */
public class Dispatcher extends app.identity.util.Dispatcher {
}
