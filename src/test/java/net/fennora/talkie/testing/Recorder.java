/*
 * Captures calls made on any interface through a dynamic proxy and lets the test thread wait for
 * them. Calls go into one list guarded by a ReentrantLock, and every record signals the changed
 * condition. await scans the list and removes the first match, so each call is taken only once.
 * Between scans it runs the Robolectric main looper so that callbacks posted to it get delivered.
 * The time of the last looper run is static, so every caller of runMainLooper advances one shared
 * looper clock.
 */
package net.fennora.talkie.testing;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.robolectric.shadows.ShadowLooper;

/**
 * Records the calls made on an interface (a callback or listener the code under test calls), in
 * order, and waits for them while the main looper runs.
 */
public final class Recorder {

    /** One recorded call: the method name and its arguments. */
    public static final class Call {
        public final String name;
        public final Object[] args;

        Call(String name, Object[] args) {
            this.name = name;
            // A proxy gets null args for a method with no parameters; that becomes an empty array,
            // so args is never null.
            this.args = args == null ? new Object[0] : args;
        }

        @SuppressWarnings("unchecked")
        public <T> T arg(int i) {
            // The unchecked cast means a wrong target type fails with ClassCastException where the
            // result is assigned, and an index past the arguments throws
            // ArrayIndexOutOfBoundsException.
            return (T) args[i];
        }

        @Override
        public String toString() {
            return name + java.util.Arrays.toString(args);
        }
    }

    private final List<Call> calls = new ArrayList<>();
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition changed = lock.newCondition();

    /** A proxy of the interface whose every call is recorded; non-void methods answer a default. */
    @SuppressWarnings("unchecked")
    public <T> T of(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Object methods are answered without being recorded: equals compares identity,
            // hashCode is the identity hash and toString is a fixed name. Storing or comparing the
            // listener therefore adds no calls.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "Recorder";
            }
            record(method.getName(), args);
            // The return value is a default, so methods with boolean, int or long results don't
            // unbox null: they get false, 0 and 0L, and every other type gets null.
            Class<?> r = method.getReturnType();
            if (r == boolean.class) {
                return false;
            }
            return r == int.class ? (Object) 0 : r == long.class ? (Object) 0L : null;
        });
    }

    public void record(String name, Object... args) {
        lock.lock();
        try {
            calls.add(new Call(name, args));
            // signalAll wakes an await sleeping on the condition, so it rescans at once instead of
            // after its 10 ms wait.
            changed.signalAll();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Waits (running the main looper) for the first call of that name not yet taken, and takes it.
     */
    public Call await(String name, long timeoutMs) {
        // The deadline is checked only after a scan has failed, so a call already recorded is
        // returned even with a timeout of 0. On expiry, the error lists every call still untaken.
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (true) {
            lock.lock();
            try {
                for (int i = 0; i < calls.size(); i++) {
                    if (calls.get(i).name.equals(name)) {
                        return calls.remove(i);
                    }
                }
            } finally {
                lock.unlock();
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no " + name + " within " + timeoutMs + " ms; recorded " + all());
            }
            // The looper runs while the lock is released, so other threads can record in the
            // meantime. The timed wait then returns on a signal or after 10 ms, and the loop scans
            // again.
            runMainLooper();
            lock.lock();
            try {
                changed.await(10, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            } finally {
                lock.unlock();
            }
        }
    }

    private static long lastRun = System.nanoTime();

    /**
     * Runs the main looper with its clock following real time, so the SDK's delayed messages fire
     * while network threads do their work.
     */
    public static void runMainLooper() {
        long now = System.nanoTime();
        // Real time since the last run is turned into whole milliseconds, at least 1 and at most
        // 100. For example, 250 ms since the last run idles the looper 100 ms, and a run 0.3 ms
        // after the last one still idles it 1 ms. The looper clock can therefore drift from real
        // time in either direction.
        long elapsed = Math.max(1, (now - lastRun) / 1_000_000);
        lastRun = now;
        ShadowLooper.idleMainLooper(Math.min(elapsed, 100), TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper in real time for that long. */
    public static void runFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        // Polls about every 5 ms until real time passes end, so the looper clock moves forward
        // roughly ms in total.
        while (System.currentTimeMillis() < end) {
            runMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** True when a call of that name is recorded and not yet taken. */
    public boolean has(String name) {
        lock.lock();
        try {
            for (Call call : calls) {
                if (call.name.equals(name)) {
                    return true;
                }
            }
            return false;
        } finally {
            lock.unlock();
        }
    }

    public List<Call> all() {
        lock.lock();
        try {
            // Returns a copy, so the caller can iterate over it while other threads keep
            // recording.
            return new ArrayList<>(calls);
        } finally {
            lock.unlock();
        }
    }

    public void clear() {
        lock.lock();
        try {
            calls.clear();
        } finally {
            lock.unlock();
        }
    }
}
