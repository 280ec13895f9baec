package xaero.pac.common.server.task;

import xaero.pac.common.server.IServerData;

/** Stand-in for Open Parties and Claims' IServerSpreadoutTask, enough to compile the mixin. */
public interface IServerSpreadoutTask<T extends IServerSpreadoutTask<T, H>, H> {
    boolean shouldWork(IServerData<?, ?> serverData, H holder);
}
