/*
 * Declares a module type that adds nothing to ModuleWithRunnable.
 */
package com.daldetro.session.service.session.impl;

import com.daldetro.modules.entite.module.impl.ModuleWithRunnable;

public class SessionTimeOutModule extends ModuleWithRunnable
{
}
