package com.tt.ug.reward.game;

/** Two counters kept together (mobile bytes first, wifi bytes second). */
public class TrafficPair<F, S> {
    public F first;
    public S second;

    public TrafficPair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <F, S> TrafficPair<F, S> of(F first, S second) {
        return new TrafficPair<>(first, second);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
