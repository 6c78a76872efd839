package com.tt.ug.reward.game;

/** Result of a resource update: 1 nothing changed, 2 changed, 3 query failed. */
public class UpdateResult {
    public final int code;

    public UpdateResult(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "UpdateResult{code=" + code + "}";
    }
}
