/*
 * Defines a module that also runs bus events asynchronously and receives, through a setter, the
 * set of surveilleurs it works with.
 */
package com.daldetro.surveillant;

import com.daldetro.commun.mixte.service.event.IBusEventAsyncExecutor;
import com.daldetro.modules.entite.module.IModule;
import com.daldetro.surveillant.entite.surveilleur.ISurveilleur;

import java.util.Set;

public interface ISurveillantGeneral extends IBusEventAsyncExecutor, IModule {

	void setSurveilleurs(final Set<ISurveilleur> surveilleurs);

}
