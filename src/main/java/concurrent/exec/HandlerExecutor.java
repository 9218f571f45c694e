package concurrent.exec;

import android.os.Looper;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * 將任務交給指定 Looper 上的 Handler 執行的 Executor。
 */
public final class HandlerExecutor implements Executor {
    public final Handler handler;

    /**
     * 以傳入的 Looper 建立 Handler。
     */
    public HandlerExecutor(Looper looper) {
        // Tasks run on the thread that owns the given looper, not on the caller's thread.
        this.handler = new Handler(looper);
    }

    /**
     * 將任務發佈到 Handler。
     */
    @Override
    public final void execute(Runnable command) {
        // Returns at once; tasks run later in posting order.
        this.handler.post(command);
    }
}
