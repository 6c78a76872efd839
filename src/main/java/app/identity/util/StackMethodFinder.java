/*
 * A Dispatcher handler that ignores its arguments and instead reads the Throwable held by the
 * ThrowableHolder singleton, turning some of its stack frames into reflective Method objects. It
 * returns a List of Method, or null when nothing is held or the trace is too short.
 */
package app.identity.util;

import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

final class StackMethodFinder extends Dispatcher.Handler {

    @Override
    public Object handle(int receiver, long arg1, String arg2, Object arg3) throws Throwable {
        Throwable throwable = ThrowableHolder.getInstance().getThrowable();
        if (throwable == null) return null;

        StackTraceElement[] trace = throwable.getStackTrace();
        // Frames 1 to 3 are read below, so at least four frames are needed; frame 0 is skipped.
        if (trace.length < 4) return null;

        List<Method> methodList = new ArrayList<>();

        // Collects the declared methods named like the frames 1 to 3 of the held stack trace
        for (int i = 1; i < 4; i++) {
            if (trace[i] == null || TextUtils.isEmpty(trace[i].getClassName())) {
                continue;
            }

            // Errors from loading the class are not caught here; they leave through the throws
            // clause of handle.
            Class<?> temp = (Class<?>) ZeusTransformUtils.forName(trace[i].getClassName(), "com.byted.rewardx");
            String methodName = trace[i].getMethodName();
            List<Method> matches = new ArrayList<>();
            // Every overload with the frame's method name is added, since a stack frame carries no
            // parameter types. An empty name adds nothing.
            if (!TextUtils.isEmpty(methodName)) {
                for (Method method : temp.getDeclaredMethods()) {
                    if (method != null && method.getName().equals(methodName)) {
                        matches.add(method);
                    }
                }
            }
            methodList.addAll(matches);
        }

        return methodList;
    }
}
