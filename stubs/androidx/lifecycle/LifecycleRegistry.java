// Replacement for androidx.lifecycle.LifecycleRegistry (lifecycle-runtime, an AAR, not served as a
// jar): a working Lifecycle that its owner drives with handleLifecycleEvent. Observers get every
// event between their state and the current one, in order; lifecycle-common's Lifecycling adapts
// each observer, so @OnLifecycleEvent methods, DefaultLifecycleObserver and
// LifecycleEventObserver all work.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner owner;
    private final Map<LifecycleObserver, ObserverWithState> observers = new LinkedHashMap<>();
    private State state = State.INITIALIZED;
    private boolean syncing;
    private boolean syncAgain;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observers.containsKey(observer)) {
            return;
        }
        ObserverWithState entry = new ObserverWithState(observer,
                state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        observers.put(observer, entry);
        // A new observer is brought up to the current state at once.
        entry.moveTo(state);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    /** Moves to the event's target state and tells every observer. */
    public void handleLifecycleEvent(Event event) {
        state = event.getTargetState();
        sync();
    }

    private void sync() {
        if (syncing) {
            // An observer moved the lifecycle again: the running sync loops once more.
            syncAgain = true;
            return;
        }
        syncing = true;
        try {
            do {
                syncAgain = false;
                List<ObserverWithState> snapshot = new ArrayList<>(observers.values());
                // Going down, the newest observers hear first, as with the real registry.
                List<ObserverWithState> reversed = new ArrayList<>(snapshot);
                Collections.reverse(reversed);
                for (ObserverWithState entry : reversed) {
                    if (entry.state.compareTo(state) > 0) {
                        entry.moveTo(state);
                    }
                }
                for (ObserverWithState entry : snapshot) {
                    if (entry.state.compareTo(state) < 0) {
                        entry.moveTo(state);
                    }
                }
            } while (syncAgain);
        } finally {
            syncing = false;
        }
    }

    private final class ObserverWithState {
        final LifecycleObserver key;
        final LifecycleEventObserver observer;
        State state;

        ObserverWithState(LifecycleObserver key, State initial) {
            this.key = key;
            this.observer = Lifecycling.lifecycleEventObserver(key);
            this.state = initial;
        }

        /** Dispatches the events one step at a time while the observer stays registered. */
        void moveTo(State target) {
            while (state.compareTo(target) < 0 && observers.get(key) == this) {
                Event event = Event.upFrom(state);
                if (event == null) {
                    return;
                }
                dispatch(event);
            }
            while (state.compareTo(target) > 0 && observers.get(key) == this) {
                Event event = Event.downFrom(state);
                if (event == null) {
                    return;
                }
                dispatch(event);
            }
        }

        private void dispatch(Event event) {
            state = event.getTargetState();
            observer.onStateChanged(owner, event);
        }
    }
}
