/*
 * ThreadFactory that creates threads through the JDK default factory. It wraps each task in a
 * TaskRunnable of kind 0 and renames each thread with the given base name plus a running number.
 */
package concurrent.exec;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 為每個新建的執行緒加上指定名稱與序號的 ThreadFactory。
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final AtomicInteger counter;
    public final ThreadFactory defaultFactory;
    public final String threadName;

    /**
     * 以指定名稱建立，產生的執行緒名稱後會加上序號。
     */
    public NamedThreadFactory(String name) {
        this.counter = new AtomicInteger();
        // Gives non-daemon threads at normal priority; this class changes only their names.
        this.defaultFactory = Executors.defaultThreadFactory();
        this.threadName = name;
    }

    /**
     * 以 TaskRunnable 包裝任務（執行前將執行緒優先權設為預設值），再以名稱加序號命名執行緒。
     */
    @Override
    public final Thread newThread(Runnable runnable) {
        TaskRunnable taskRunnable = new TaskRunnable(runnable, 0);
        Thread thread = this.defaultFactory.newThread(taskRunnable);
        // getAndIncrement returns the value before it increments, so numbering starts at 0: with
        // the name "io", threads are "io[0]", "io[1]" and so on. The atomic counter keeps the
        // numbers unique when threads are created at the same time.
        int incrementAndGet = this.counter.getAndIncrement();
        thread.setName(this.threadName + "[" + incrementAndGet + "]");
        return thread;
    }
}
