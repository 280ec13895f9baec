/*
 * Mixin for ServerSpreadoutTaskHandler.onTick that wraps its shouldWork calls on spread-out tasks
 * so that a null task reads as false instead of being dereferenced.
 */
package org.mirelio.botjg.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.Slice;

import xaero.pac.common.server.IServerData;
import xaero.pac.common.server.task.IServerSpreadoutTask;
import xaero.pac.common.server.task.ServerSpreadoutTaskHandler;

@Mixin(value = ServerSpreadoutTaskHandler.class, remap = false)
public class MixinServerSpreadoutTaskHandler {
	/**
	 * The slice begins at the first shouldWork call, and with no ordinal given, every matching
	 * call from there on is redirected; remap is off, so the target names are used as written.
	 */
	@Redirect(
			remap = false,
			method = "onTick",
			slice = @Slice(
					from = @At(
							value = "INVOKE",
							target = "Lxaero/pac/common/server/task/IServerSpreadoutTask;shouldWork(Lxaero/pac/common/server/IServerData;Ljava/lang/Object;)Z"
					)
			),
			at = @At(
					value = "INVOKE",
					target = "Lxaero/pac/common/server/task/IServerSpreadoutTask;shouldWork(Lxaero/pac/common/server/IServerData;Ljava/lang/Object;)Z"
			)
	)
	private static <T extends IServerSpreadoutTask<T, H>, H> boolean safeShouldWork(
			IServerSpreadoutTask<T, H> nextTask,
			IServerData<?, ?> serverDataAccess, H taskDataAccess) {

		// The && short-circuits, so a null task returns false without any call; otherwise the
		// original call's result is passed through unchanged.
		return nextTask != null && nextTask.shouldWork(serverDataAccess, taskDataAccess);
	}
}
