package app.callbacks;

import app.tasks.ResultCallback;
import app.tasks.ResultTask.ResultHandler;

public final class ChannelCallback implements ResultHandler<Object> {
    public final ChannelOwner owner;
    public ChannelCallback(ChannelOwner owner) { this.owner = owner; }

    // Every incoming message is answered with an empty reply.
    @Override
    public final void onMessage(Object result, ResultCallback callback) {
        // The result argument is ignored; reply runs exactly once per message with null.
        callback.reply(null);
    }
}
