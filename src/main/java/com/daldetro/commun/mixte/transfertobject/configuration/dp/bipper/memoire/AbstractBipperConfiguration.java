/*
 * Abstract base that adds nothing to IBipperMemoryConfiguration, so subclasses supply toRaw.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.memoire;

public abstract class AbstractBipperConfiguration implements IBipperMemoryConfiguration {

}
