package xaero.pac.common.server.task;

/** Stand-in for Open Parties and Claims' ServerSpreadoutTaskHandler, the mixin's target. */
public class ServerSpreadoutTaskHandler {}
