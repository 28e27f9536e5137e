/*
 * Handles PARALLEL ports with the SYSTEM_PORT driver, choosing the port library from the
 * factory-wide parallel library setting. getConnexion checks type and driver and requires a
 * ParallelConfiguration. It then builds an RXTX, virtual-file or javax.comm connection according
 * to that setting, provided the chosen library accepts the resource name; otherwise the next
 * handler in the chain is asked. Listing port names follows the same setting, and the virtual-file
 * case enumerates ports through RXTX.
 */
package com.daldetro.commun.technical.transport.parallel;

import com.daldetro.commun.technical.transport.AbstractTransportHandler;
import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ConnexionFactory;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.commun.technical.transport.common.EnumLibraryType;
import com.daldetro.commun.technical.transport.common.EnumSystemResourceType;
import com.daldetro.commun.technical.transport.common.JavaComm;
import com.daldetro.commun.technical.transport.common.RxTx;

import gnu.io.CommPortIdentifier;

import java.util.List;

public class ParallelHandler extends AbstractTransportHandler {

	// ////////////////////////////////////////////////////////////////////
	public ParallelHandler() {
		super(EnumConnectionType.PARALLEL,
				EnumConnectionDriver.SYSTEM_PORT, EnumSystemResourceType.LIST);
	}// ParallelHandler()

	// ////////////////////////////////////////////////////////////////////
	public ParallelHandler(AbstractTransportHandler handlerSuivant) {
		super(handlerSuivant, EnumConnectionType.PARALLEL,
				EnumConnectionDriver.SYSTEM_PORT, EnumSystemResourceType.LIST);
	}// ParallelHandler()

	// ////////////////////////////////////////////////////////////////////

	@Override
	public ISesConnexion getConnexion(
			ConnexionConfiguration transportConfiguration)
			throws ConnexionException {
		EnumConnectionType type = transportConfiguration.gimeType();
		EnumConnectionDriver driver = transportConfiguration.gimeDriver();
		String systemResourceName = transportConfiguration
				.gimeSystemResourceName();
		if (null == type || null == driver) {
			throw new ConnexionException("bad device resource",
					transportConfiguration);
		}// if
		// A configuration for another type or driver is forwarded unchanged. The resource name is
		// only checked for pairs this handler owns.
		if (!this.type.equals(type) || !this.driver.equals(driver)) {
			return invoqueSuivant(transportConfiguration);
		}// if
		if (null == systemResourceName) {
			throw new ConnexionException("bad device resource",
					transportConfiguration);
		}// if
        // The configuration must be a ParallelConfiguration for this type. Any other class is
        // reported as a ConnexionException with the cause attached.
        ParallelConfiguration parallelConfiguration = null;
        try {
            parallelConfiguration = (ParallelConfiguration) transportConfiguration.getConfiguration();
        } catch (ClassCastException ex) {
            throw new ConnexionException("bad configuration according to device resource properties", ex, transportConfiguration);
        }// try/catch
        // A null result means the configured library refused the name, or the setting is not one
        // of the three handled values. In either case the next handler decides.
        ISesConnexion connexion = createConnection(systemResourceName, parallelConfiguration, transportConfiguration);
		if (null != connexion) {
			return connexion;
		}// if
		return invoqueSuivant(transportConfiguration);
	}// getConnexion()

    private ISesConnexion createConnection(String systemResourceName,
                                           ParallelConfiguration parallelConfiguration, ConnexionConfiguration transportConfiguration)
            throws ConnexionException {
        // The setting is looked up on every call rather than stored in the handler.
        EnumLibraryType defaultLibraryType = gimeDefaultLibraryType();
        if (EnumLibraryType.RXTX.equals(defaultLibraryType)) {
            if (RxTxParallelConnexion.acceptDevice(systemResourceName)) {
            // RXTX and virtual-file connections take their timeout from the ParallelConfiguration.
            return new RxTxParallelConnexion(
                    parallelConfiguration.getTimeout(),
                    transportConfiguration.getSesDeviceResource()
                                            );
            }// if
        } else if (EnumLibraryType.VIRTUAL_FILE.equals(defaultLibraryType)) {
            if (VirtualFileParallelConnexion.acceptDevice(systemResourceName)) {
                return new VirtualFileParallelConnexion(
                        parallelConfiguration.getTimeout(),
                        transportConfiguration.getSesDeviceResource()
                );
            }// if
        } else if (EnumLibraryType.JAVA_COMM.equals(defaultLibraryType)) {
            if (JavaComParallelConnexion.acceptDevice(systemResourceName)) {
                // javax.comm connections use a fixed 1000 ms instead of the configured timeout.
                return new JavaComParallelConnexion(1000, transportConfiguration.getSesDeviceResource());
            }// if
        }// if
        return null;
    }// createConnection()

	@Override
	protected void internalUpdateSystemResourceNameList(
			EnumConnectionType type, EnumConnectionDriver driver,
			List<String> systemResourceNameList) throws ConnexionException {
        // The inherited driver check runs before the type comparison.
        checkConnectionDriverValueForConnectionType(type, driver);
		if (this.type.equals(type) && this.driver.equals(driver)) {
			// Each branch adds only ports whose type is parallel. For example, with RXTX reporting
			// serial COM1 and parallel LPT1, the list gains just LPT1.
			EnumLibraryType defaultLibraryType = gimeDefaultLibraryType();
            if (EnumLibraryType.RXTX.equals(defaultLibraryType)) {
				final java.util.List<CommPortIdentifier> commPortIdentifierList = RxTx
						.getCommPortIdentifierList();
				for (CommPortIdentifier commPortIdentifier : commPortIdentifierList) {
                    if (CommPortIdentifier.PORT_PARALLEL == commPortIdentifier.getPortType()) {
						systemResourceNameList.add(commPortIdentifier
								.getName());
					}// if
				}// for
            } else if (EnumLibraryType.JAVA_COMM.equals(defaultLibraryType)) {
                final java.util.List<javax.comm.CommPortIdentifier> commPortIdentifierList =
                        JavaComm.getCommPortIdentifierList();
                for (javax.comm.CommPortIdentifier commPortIdentifier : commPortIdentifierList) {
                    if (CommPortIdentifier.PORT_PARALLEL == commPortIdentifier.getPortType()) {
                        systemResourceNameList.add(commPortIdentifier.getName());
                    }// if
                }// for
            } else if (EnumLibraryType.VIRTUAL_FILE.equals(defaultLibraryType)) {
                // This branch lists the parallel ports RXTX sees as the candidate names.
                final java.util.List<CommPortIdentifier> commPortIdentifierList = RxTx // use RxTx to obtain systemresourcename
                        .getCommPortIdentifierList();
                for (CommPortIdentifier commPortIdentifier : commPortIdentifierList) {
                    if (CommPortIdentifier.PORT_PARALLEL == commPortIdentifier.getPortType()) {
                        systemResourceNameList.add(commPortIdentifier.getName());
                    }// if
                }// for
            }// if
		}// if
	}// internalUpdateSystemResourceNameList()

	private EnumLibraryType gimeDefaultLibraryType() {
		// valueOf needs the setting to match an EnumLibraryType constant name exactly. An unknown
		// name throws IllegalArgumentException, and null throws NullPointerException.
		return EnumLibraryType.valueOf(
				ConnexionFactory.getInstance().gimeParallelLibraryType());
	}// gimeDefaultLibraryType()

	// ////////////////////////////////////////////////////////////////////
}// ParallelHandler
