// Stand-in for the engine's component host (not served by any registry). Loading it installs the
// managed-object agent: from then on the end of every constructor of a @Managed class registers
// the new object with ManagedObject, as the engine's runtime keeps every managed object.
package com.kabira.platform.component;

import static net.bytebuddy.matcher.ElementMatchers.isAnnotatedWith;
import static net.bytebuddy.matcher.ElementMatchers.isConstructor;

import com.kabira.platform.ManagedObject;
import com.kabira.platform.annotation.Managed;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.bytebuddy.agent.builder.AgentBuilder;
import net.bytebuddy.asm.Advice;

/**
 * Told by the engine when its component starts and ends.
 */
public abstract class Notifier {
	static {
		new AgentBuilder.Default()
				.disableClassFormatChanges()
				.with(AgentBuilder.RedefinitionStrategy.RETRANSFORMATION)
				.type(isAnnotatedWith(Managed.class))
				.transform((builder, type, loader, module, domain) -> builder.visit(Advice.to(Register.class).on(isConstructor())))
				.installOn(ByteBuddyAgent.install());
	}

	protected void postConfigurationInitialize() {
	}

	protected void postConfigurationTerminate() {
	}

	static class Register {
		@Advice.OnMethodExit
		static void exit(@Advice.This Object object) {
			ManagedObject.register(object);
		}
	}
}
