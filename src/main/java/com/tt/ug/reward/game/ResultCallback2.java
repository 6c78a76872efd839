/*
 * Result callback for one call: onSuccess receives the data, while onFailure receives a code, a
 * message and possibly data as well.
 */
package com.tt.ug.reward.game;

public interface ResultCallback2<T> {
   void onSuccess(T data);
   void onFailure(int code,String msg,T data);
}
