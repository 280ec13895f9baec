package xaero.pac.common.server;

/** Stand-in for Open Parties and Claims' IServerData, enough to compile the mixin. */
public interface IServerData<A, B> {}
